/*
 * Fills a shared base adapter with video rows for either a match or a person's videos. The
 * constructor fixes how opened videos report their origin, and every row built later receives that
 * value. addListVideo and addListVideoFromFilter wrap videos in rows and pass them to the base
 * class's addItems, and tag lookups are clamped to a non-negative position.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;

import com.ixvarel.livesoccer.client.VideoPlayerJWPlayerActivity.VideoOpenFromType;
import com.ixvarel.livesoccer.client.common.enums.data.VideoType;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.Person;
import com.ixvarel.livesoccer.client.common.model.data.Video;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.menu.MatchVideoFilterPopup.ListMatchVideoFilterItemType;
import com.ixvarel.livesoccer.client.tabsnavigation.MatchVideosFragment.MatchVideoFragmentType;

import java.util.ArrayList;
import java.util.List;

public class ListAdapterMatchVideos extends ListLiveSoccerBaseAdapter {
    private VideoOpenFromType videoOpenFromType;

    /**
     * A null or unrecognised fragment type falls back to the player-videos origin; only
     * MATCH_VIDEOS selects the match origin.
     */
    public ListAdapterMatchVideos(Context context, MatchVideoFragmentType fragmentType) {
        super(context);
        if (fragmentType == null) {
            videoOpenFromType = VideoOpenFromType.PLAYER_VIDEOS;
        }
        else {
            switch (fragmentType) {
                case PERSON_VIDEOS:
                    videoOpenFromType = VideoOpenFromType.PLAYER_VIDEOS;
                    break;
                case MATCH_VIDEOS:
                    videoOpenFromType = VideoOpenFromType.MATCH_VIDEOS;
                    break;
                default:
                    videoOpenFromType = VideoOpenFromType.PLAYER_VIDEOS;
                    break;
            }
        }
    }

    /**
     * Wraps each video, in order, with the same match, default image, fragment type and person. A
     * null list still calls addItems with an empty list.
     */
    public void addListVideo(List<Video> listVideos, Match match, String imageDefaultUrl, MatchVideoFragmentType fragmentType, Person personRemoveVideo) {
        List<ListIndicator> listItemVideos = new ArrayList<>();
        if (listVideos != null) {
            for (Video video : listVideos) {
                ListMatchVideoIndicator videoIndicator = new ListMatchVideoIndicator(personRemoveVideo, video, match, videoOpenFromType, imageDefaultUrl, fragmentType);
                listItemVideos.add(videoIndicator);
            }
        }
        addItems(listItemVideos, true);
    }

    /**
     * ALL adds every video, GOALS keeps only goal videos, and MOMENTS keeps typed videos that are
     * not goals. A video with a null type therefore appears only under ALL, and any other filter
     * passes an empty list to addItems.
     */
    public void addListVideoFromFilter(List<Video> listVideos, Match match, String imageDefaultUrl, MatchVideoFragmentType fragmentType, ListMatchVideoFilterItemType filterItemType, Person personRemoveVideo) {
        if (filterItemType == ListMatchVideoFilterItemType.ALL) {
            addListVideo(listVideos, match, imageDefaultUrl, fragmentType, personRemoveVideo);
        }
        else {
            List<ListIndicator> listItemVideos = new ArrayList<>();
            if (listVideos != null) {
                for (Video video : listVideos) {
                    if (filterItemType == ListMatchVideoFilterItemType.GOALS
                            && video.getType() == VideoType.GOAL) {
                        ListMatchVideoIndicator videoIndicator = new ListMatchVideoIndicator(personRemoveVideo, video, match, videoOpenFromType, imageDefaultUrl, fragmentType);
                        listItemVideos.add(videoIndicator);
                    }
                    else if (filterItemType == ListMatchVideoFilterItemType.MOMENTS
                            && video.getType() != null
                            && video.getType() != VideoType.GOAL) {
                        ListMatchVideoIndicator videoIndicator = new ListMatchVideoIndicator(personRemoveVideo, video, match, videoOpenFromType, imageDefaultUrl, fragmentType);
                        listItemVideos.add(videoIndicator);
                    }
                }
            }
            addItems(listItemVideos, true);
        }
    }

    @Override
    public int getPositionByTag(String key) {
        int position = super.getPositionByTag(key);
        if (position < 0) {
            position = 0;
        }
        return position;
    }
}
