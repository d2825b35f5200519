/*
 * Builds one expandable-list child row for a match that shows one of three things, chosen by the
 * action given at construction: its video list, a no-videos message, or the live bar with the
 * match's events. The match and the video list are held here. updateEventsBarLive, updateVideos
 * and updateMinutesBarLive change them, and createLayout reads them each time the row is bound.
 * createLayout also records the row's latest group and child positions and keeps the found videos
 * controller, so later video updates can reach its adapter.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.bars.BarLiveController;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.Video;
import com.ixvarel.livesoccer.client.interfaces.BaseAdapterMatchChildsBarLiveFixed;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;

import java.util.ArrayList;
import java.util.Collections;

public class ListBarLiveOrVideoIndicator implements ListIndicator {

	/**
	 * Replaced by updateEventsBarLive and partly overwritten by updateMinutesBarLive; createLayout
	 * reads it to fill the videos controller or the live bar.
	 */
	private Match match;
	/**
	 * This is the same list object passed to the constructor, and updateVideos clears and refills
	 * it in place, so the caller's list changes too.
	 */
	private ArrayList<Video> videos;
	/**
	 * Null until createLayout has run; updateVideos checks this before forwarding to the adapter.
	 */
	private ListVideosController videosController;
	private ListMatchIndicatorBase.BarLiveOrVideoTypeAction barLiveOrVideoTypeAction;
	private int groupPosition;
	private int childPosition;
	private ListMatchIndicatorBase listMatchIndicatorBarLiveFixed;
	private int typeView;

	public ListBarLiveOrVideoIndicator(ArrayList<Video> videosP,
			ListMatchIndicatorBase.BarLiveOrVideoTypeAction barLiveOrVideoTypeActionP,
			ListMatchIndicatorBase listMatchIndicatorBarLiveFixedP,
			Match matchP, int typeView,
			BaseAdapterMatchChildsBarLiveFixed adapterMatchChildsBarLiveFixed,int groupPosition, int childPosition) {
		videos = videosP;
		barLiveOrVideoTypeAction = barLiveOrVideoTypeActionP;
		match = matchP;
		this.typeView = typeView;
		listMatchIndicatorBarLiveFixed = listMatchIndicatorBarLiveFixedP;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	public int getType() {
		return typeView;
	}

	/**
	 * Reuses vi when one is given and otherwise inflates the bar-live background layout; the root
	 * is cast to ViewGroup, so the layout's root must be one.
	 */
	public ViewGroup createLayout(Context context, View vi, int groupPositionP,
			int childPositionP) {
		ViewGroup vig = null;
		View v = vi;
		if (v == null) {
			View li = LayoutInflaterUtil.layoutInflater(context,
					R.layout.layout_background_barlive);
			v = li;
		}
		groupPosition = groupPositionP;
		childPosition = childPositionP;
		FrameLayout flBarLive = (FrameLayout) v.findViewById(R.id.fl_barlive);
		videosController = (ListVideosController) v
				.findViewById(R.id.lvc_videos);
		TextView tvNotVideos = (TextView) v.findViewById(R.id.tv_not_videos);
		// VIDEO_REQUEST shows only the video list, VIDEOS_EMPTY shows only the no-videos text, and
		// any other action shows only the live bar.
		if (barLiveOrVideoTypeAction == ListMatchIndicatorBase.BarLiveOrVideoTypeAction.VIDEO_REQUEST) {
			flBarLive.setVisibility(View.GONE);
			videosController.setVisibility(View.VISIBLE);
			tvNotVideos.setVisibility(View.GONE);
			videosController.initView(videos, match);
		} else if (barLiveOrVideoTypeAction == ListMatchIndicatorBase.BarLiveOrVideoTypeAction.VIDEOS_EMPTY) {
			flBarLive.setVisibility(View.GONE);
			videosController.setVisibility(View.GONE);
			tvNotVideos.setVisibility(View.VISIBLE);
		} else {
			flBarLive.setVisibility(View.VISIBLE);
			videosController.setVisibility(View.GONE);
			tvNotVideos.setVisibility(View.GONE);
			BarLiveController barLive = (BarLiveController) v
					.findViewById(R.id.regularprogressbar);
			// The bar view is looked up by id, and this step is skipped when the layout has none.
			if (barLive != null) {
				barLive.setMatch(match, true);
				barLive.addEventCollection(match.getEvents(), match.getTeamA()
						.getTeamId(), match.getTeamB().getTeamId());
			}
		}

		vig = (ViewGroup) v;

		return vig;
	}

	public void clearMemory() {

	}

	/**
	 * Método para actualizar el bar live, desde el exterior.
	 * @param matchP
	 */
	public void updateEventsBarLive(Match matchP) {
		match = matchP;
	}
	
	/**
	 * Método para actualizar los videos desde el exterior.
	 * @param arrVideos
	 */
	public void updateVideos(ArrayList<Video> arrVideos){
		videos.clear();
		// A null argument leaves the list empty rather than failing in addAll.
		videos.addAll(arrVideos != null ? arrVideos : Collections.<Video> emptyList());
		
		if(videosController != null && videosController.getListVideoAdapter() != null){
			videosController.getListVideoAdapter().updateVideos(arrVideos);
		}
	}
	

	/**
	 * Método para actualizar el bar live, desde el exterior.
	 * @param matchP
	 */
	public void updateMinutesBarLive(Match matchP) {
		
		// Only non-null fields are copied, and they go onto the held Match object itself, so
		// anything else that references that object sees the new minute, period and extra minute.
		// Nothing happens if either match is null.
		if (matchP != null && match != null) {
			if (matchP.getMinute() != null) {
				match.setMinute(matchP.getMinute());
			}

			if (matchP.getMatchPeriod() != null) {
				match.setMatchPeriod(matchP.getMatchPeriod());
			}

			if (matchP.getMinuteExtra() != null) {
				match.setMinuteExtra(matchP.getMinuteExtra());
			}
		}
	}

	@Override
	public String getTag() {
		return null;
	}

	@Override
	public void setTag(String tag) {
	}

	public int getGroupPosition() {
		return groupPosition;
	}

	public void setGroupPosition(int groupPosition) {
		this.groupPosition = groupPosition;
	}

	public int getChildPosition() {
		return childPosition;
	}

	public void setChildPosition(int childPosition) {
		this.childPosition = childPosition;
	}
	
	public ListMatchIndicatorBase getListMatchIndicatorBarLiveFixed(){
		return listMatchIndicatorBarLiveFixed;
	}

}
