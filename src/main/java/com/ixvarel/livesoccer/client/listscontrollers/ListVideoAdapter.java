/*
 * Feeds a horizontal RecyclerView of video cards for one match. Each card shows the video's image
 * with a progress bar, its type as an uppercased label, and its minute or a full-time label.
 * Tapping a card opens VideoPlayerJWPlayerActivity with the video id and the match id. The adapter
 * keeps the caller's list object itself, so updateVideos clears and refills that same list before
 * notifying the view.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.VideoPlayerJWPlayerActivity;
import com.ixvarel.livesoccer.client.common.enums.VideoContextType;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.Video;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;
import com.ixvarel.livesoccer.client.utils.VideoUtils;

import java.util.ArrayList;
import java.util.List;

public class ListVideoAdapter extends RecyclerView.Adapter<ListVideoAdapter.ViewHolder> {

    private Context context;
    /**
     * Same list instance the caller passed in; updateVideos mutates it in place, so the caller
     * sees the changes too.
     */
    private ArrayList<Video> videoArrayList;
    private Match match;

    public ListVideoAdapter(Context ctx, ArrayList<Video> videoObjects, Match m) {
        context = ctx;
        videoArrayList = videoObjects;
        match = m;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_list_video, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Video video = videoArrayList.get(position);
        LoadImagesThreadUtil.loadImageLoader(video.getImageUrl(), viewHolder.imBackgound, viewHolder.progressBar);
        // The label text comes from VideoUtils for the video type and is uppercased with the
        // default locale.
        viewHolder.tvCardTitle.setText(VideoUtils.getStringVideoType(viewHolder.tvCardTitle.getContext(), video.getType()).toUpperCase());
        // A null minute shows the full-time string resource; otherwise a minute of 23 is shown as
        // "23'".
        if (video.getMinute() == null) {
            viewHolder.tvCardTime.setText(R.string.match_period_indication_full_time);
        } else {
            viewHolder.tvCardTime.setText(video.getMinute() + "'");
        }

        // The adapter position is stored as a String tag and parsed back on click, so the listener
        // looks up the item this card was last bound to.
        viewHolder.rlCardListVideo.setTag(String.valueOf(position));
        viewHolder.rlCardListVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer indexPosition = Integer.parseInt((String) v.getTag());
                Video clickedItem = videoArrayList.get(indexPosition);
                VideoPlayerJWPlayerActivity.startVideoPlayer(context, clickedItem.getId(), VideoPlayerJWPlayerActivity.VideoOpenFromType.MATCH_VIDEOS, VideoContextType.MATCH, match.getMatchId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoArrayList.size();
    }

    /**
     * Replaces all items and redraws every card through notifyDataSetChanged, since no per-item
     * change is computed.
     */
    public void updateVideos(List<Video> newVideos) {
        videoArrayList.clear();
        videoArrayList.addAll(newVideos);
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imBackgound;
        TextView tvCardTitle;
        TextView tvCardTime;
        RelativeLayout rlCardListVideo;
        ProgressBar progressBar;

        ViewHolder(View v) {
            super(v);

            imBackgound = v.findViewById(R.id.im_backgound);
            tvCardTitle = v.findViewById(R.id.tv_card_title);
            tvCardTime = v.findViewById(R.id.tv_card_time);
            rlCardListVideo = v.findViewById(R.id.rl_card_list_video);
            progressBar = v.findViewById(R.id.progress_bar);
        }
    }
}
