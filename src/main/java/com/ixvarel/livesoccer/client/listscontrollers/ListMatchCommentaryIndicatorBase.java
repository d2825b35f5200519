/*
 * Binds one MatchCommentaryElement to a commentary row: an icon for its type, a minute text built
 * by MatchUtils, the commentary text and a background for its type. A long press opens a share
 * popup. A newly inflated view stores a view holder in its tag, and recycled views reuse that
 * holder. The play-video frame is hidden on every bind; a subclass may show it again. An exception
 * during binding is logged, and the view is returned as far as it got.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.MatchCommentaryElement;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;
import com.ixvarel.livesoccer.client.utils.MatchUtils;
import com.ixvarel.livesoccer.client.utils.ShareUtils;

public class ListMatchCommentaryIndicatorBase implements ListIndicator {

	public static final String TAG = "ListMatchCommentaryIndicator";

	/**
	 * Protected so subclasses can read the element and match after binding.
	 */
	protected MatchCommentaryElement matchCommentaryElement;
	private ListAdapterMatchEvents listAdapterMatchEvents;
	private int typeView;
	protected Match match;

	/**
	 * Holds the holder of the view bound last; each createLayout overwrites it and clearMemory
	 * drops it.
	 */
	private ListMatchCommentaryViewHolder viewHolder;

	public ListMatchCommentaryIndicatorBase(int typeView, Match match,
			MatchCommentaryElement matchCommentaryElement,
			ListAdapterMatchEvents listAdapterMatchEvents) {
		this.matchCommentaryElement = matchCommentaryElement;
		this.listAdapterMatchEvents = listAdapterMatchEvents;
		this.typeView = typeView;
		this.match = match;
	}

	@Override
	public ViewGroup createLayout(final Context context, View paramView,
			int index, int typeView) {
		try {
			// A recycled view must come from this same layout. A view with another tag fails the
			// cast, which the catch block below logs.
			if (paramView == null) {
				paramView = LayoutInflaterUtil
						.layoutInflater(
								context,
								R.layout.match_details_event_indicator);
				viewHolder = new ListMatchCommentaryViewHolder();

				viewHolder.minuteEvent = (TextView) paramView
						.findViewById(R.id.tvMatchDetailsEventIndicatorMinute);
				viewHolder.eventCommentary = (TextView) paramView
						.findViewById(R.id.tvMatchDetailsEventIndicatorDescription);
				viewHolder.eventTypeIcon = (ImageView) paramView
						.findViewById(R.id.ivMatchDetailsEventIndicatorIcon);
				paramView.setTag(viewHolder);
			} else {
				viewHolder = (ListMatchCommentaryViewHolder) paramView.getTag();
			}

			viewHolder.eventTypeIcon
					.setImageResource(MatchUtils
							.getMatchCommentaryTypeIconRes(matchCommentaryElement
									.getType()));

			viewHolder.minuteEvent.setText(MatchUtils
					.getMinuteCommentaryCompose(matchCommentaryElement));

			viewHolder.eventCommentary.setText(matchCommentaryElement
					.getText());
			// Long press opens sharing for the match taken from the events adapter. Returning
			// true consumes the press so no click follows on release.
			paramView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View view) {
					ShareUtils
							.shareViewImagePopup(
									context,
									view,
									ListShareChoiceItemIndicator.ShareContentType.MATCH_EVENT_COMMENTARY,
									listAdapterMatchEvents.getMatch(),
									matchCommentaryElement.getText());
					return true;
				}
			});

			// Set on every bind because a recycled view may still carry the goal background from
			// another element.
			paramView.setBackgroundResource(getBgColorTypeEvent(matchCommentaryElement));
			paramView.findViewById(
					R.id.frameListMatchIndicatorPlayVideo).setVisibility(
					View.GONE);

		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return (ViewGroup) paramView;
	}

	/**
	 * Returns the background drawable for the type of the event; goals get
	 * their own background.
	 */
	public int getBgColorTypeEvent(MatchCommentaryElement matchCommentaryElement) {
		int res = 0;
		// A null element and every non-goal type get the plain selector; the four goal kinds share
		// the goal selector.
		if (matchCommentaryElement != null) {
			switch (matchCommentaryElement.getType()) {
			case GOAL:
			case OWN_GOAL:
			case PENALTY_GOAL:
			case PENALTY_SHOOTOUT_GOAL:
				res = R.drawable.list_match_event_goal_background_selector;
				break;
			default:
				res = R.drawable.bg_item_selector;
				break;
			}
		} else {
			res = R.drawable.bg_item_selector;
		}
		return res;
	}

	@Override
	public int getType() {
		// Fixed at construction and reported to the adapter's getItemViewType; the typeView
		// argument of createLayout is not used.
		return typeView;
	}

	private class ListMatchCommentaryViewHolder {
		TextView minuteEvent;
		ImageView eventTypeIcon;
		TextView eventCommentary;
	}

	@Override
	public void clearMemory() {
		viewHolder = null;

	}

	@Override
	public String getTag() {
		// With no tag, getPositionByTag in the adapter never finds these rows.
		return null;
	}

	@Override
	public void setTag(String key) {

	}

	public MatchCommentaryElement getMatchCommentaryElement() {
		return matchCommentaryElement;
	}

}
