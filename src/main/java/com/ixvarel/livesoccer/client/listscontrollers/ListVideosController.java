/*
 * Custom FrameLayout that inflates a layout holding a RecyclerView. On initView it lays the
 * match's videos out horizontally with a ListVideoAdapter and tints the list background by match
 * status. initView must run first: only then does getListVideoAdapter return an adapter and
 * setColorMatchStatus reach the RecyclerView, since both fields are set only there.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.enums.data.MatchStatus;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.Video;

import java.util.ArrayList;

public class ListVideosController extends FrameLayout {

    private ListVideoAdapter listVideoAdapter;
    private RecyclerView mRecyclerView;

    public ListVideosController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated views become children of this FrameLayout and
        // findViewById on it finds them.
        LayoutInflater.from(context).inflate(R.layout.layout_list_videos, this, true);
    }

    public ListVideoAdapter getListVideoAdapter() {
        return listVideoAdapter;
    }

    public void initView(ArrayList<Video> videoArrayList, Match match) {
        mRecyclerView = findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        listVideoAdapter = new ListVideoAdapter(getContext(), videoArrayList, match);
        mRecyclerView.setAdapter(listVideoAdapter);
        setColorMatchStatus(match);
    }


    public void setColorMatchStatus(Match match) {
        // The background is red only while the match is PLAYING; a null match or any other status
        // gets the primary color.
        if (match != null && match.getStatus() == MatchStatus.PLAYING) {
            mRecyclerView.setBackgroundColor(getResources().getColor(R.color.generic_red));
        } else {
            mRecyclerView.setBackgroundColor(getResources().getColor(R.color.primary));
        }
    }
}
