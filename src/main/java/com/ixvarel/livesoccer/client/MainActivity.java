/*
 * Supplies the base main screen with highlight videos fetched from VideosService.
 */
package com.ixvarel.livesoccer.client;

import android.util.Log;

import com.ixvarel.livesoccer.client.common.model.VideoHighlight;
import com.ixvarel.livesoccer.client.core.services.VideosService;

import java.io.IOException;
import java.util.List;

public class MainActivity extends BaseMainActivity {

    @Override
    protected List<VideoHighlight> getHighlightListVideos() {
        try {
            return VideosService.getHighlightVideos();
        } catch (IOException e) {
            // An IOException is logged under the inherited TAG, and null is returned in place of a
            // list.
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
    }
}
