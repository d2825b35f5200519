/*
 * Renders one player row of a match lineup list from a LineupElement: the name, a photo, an
 * optional shirt number and one small indicator per match event. Tapping the row opens the
 * player's detail screen. createLayout binds either a recycled view or a newly inflated one, and
 * hands the event strip to createListEvents. createListEvents wraps each MatchEvent in an inner
 * LineupEvent the first time and reuses those wrappers on later binds. Each LineupEvent inflates
 * its own view and chooses an icon and a minute label from its event.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.PersonDetailsActivity;
import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.LineupElement;
import com.ixvarel.livesoccer.client.common.model.data.MatchEvent;
import com.ixvarel.livesoccer.client.core.enums.PersonPhotoSize;
import com.ixvarel.livesoccer.client.core.services.PersonService;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.interfaces.ListIndicatorPhoto;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class ListLineupIndicator implements ListIndicator, ListIndicatorPhoto {

	private static final String TAG = "ListLineupIndicator";

	private LineupElement lineupElement;

	/**
	 * Built on the first bind from the element's match events and kept afterwards. It stays null
	 * while the element has no event list.
	 */
	private List<LineupEvent> listLineupEvents;

	private int typeView;

	/**
	 * Optional; refreshViews does nothing when it is null.
	 */
	private BaseAdapter baseAdapter;

	public ListLineupIndicator(LineupElement lineupElement, int typeView,
			BaseAdapter baseAdapter) {
		super();
		this.lineupElement = lineupElement;
		this.typeView = typeView;
		this.baseAdapter = baseAdapter;
	}

	@Override
	public ViewGroup createLayout(final Context context, View viewTMP,
			int position, int type) {

		// A null view means the adapter has nothing to recycle, so a new row is inflated.
		// Otherwise the name, events, photo, shirt number and click listener are all set again
		// below, so nothing from the previously bound row is kept.
		if (viewTMP == null) {
			viewTMP = (ViewGroup) LayoutInflaterUtil.layoutInflater(context,
					R.layout.list_lineup_indicator);
		}

		((TextView) viewTMP.findViewById(R.id.tvListLineupPlayerName))
				.setText(lineupElement.getPersonName());

		createListEvents(context,
				(ViewGroup) viewTMP.findViewById(R.id.layoutListLineupEventsContainer));

		// Load the image
		((ImageView) viewTMP.findViewById(R.id.ivListLineupPlayer))
				.setVisibility(View.INVISIBLE);
		// The photo view is made invisible before the load is requested. The URL comes from
		// PersonService using the person id, the 50x50 size and the element's own image URL.
		LoadImagesThreadUtil.loadImageLoader(
				PersonService.getPersonPhotoURL(lineupElement.getPersonId(),
						PersonPhotoSize.Photo50x50,
						lineupElement.getImageURL()),
				((ImageView) viewTMP.findViewById(R.id.ivListLineupPlayer)),
				-1);
		// Visibility is set explicitly on both branches because a recycled row may still carry the
		// visibility chosen for another player.
		if (lineupElement.getShirtNumber() != null) {
			viewTMP.findViewById(R.id.layoutListPlayerShirtNumContainer).setVisibility(View.VISIBLE);
			((TextView) viewTMP.findViewById(R.id.tvListPlayerShirtNum))
					.setText(lineupElement.getShirtNumber().toString());
		}
		else {
			viewTMP.findViewById(R.id.layoutListPlayerShirtNumContainer).setVisibility(View.GONE);
		}

		// lineupElement is read when the tap happens, so the player bound at click time is opened.
		// FLAG_ACTIVITY_NEW_TASK allows the start from a context that is not an Activity.
		viewTMP.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PersonDetailsActivity.class);
				intent.putExtra("PERSON_ID_EXTRA",
						lineupElement.getPersonId());
				intent.putExtra("PERSON_NAME_EXTRA",
						lineupElement.getPersonName());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});

		return (ViewGroup) viewTMP;
	}

	private void createListEvents(Context context, ViewGroup viewTMP)
	{

		// The container is emptied on every bind so that a recycled row does not pile up
		// indicators from earlier binds.
		viewTMP.removeAllViews();

		// Wrappers are created only once. Later binds reuse them even if setLineupElement has
		// since replaced the element.
		if (listLineupEvents == null && lineupElement.getMatchEvents() != null)
		{
			listLineupEvents = new ArrayList<ListLineupIndicator.LineupEvent>();
			for (MatchEvent event : lineupElement.getMatchEvents()) {
				listLineupEvents.add(new LineupEvent(event));
			}
		}

		if (listLineupEvents != null)
		{
			for (LineupEvent event : listLineupEvents) {
				// Each wrapper inflates a fresh view on every bind, so no view is added to a
				// second parent.
				ViewGroup created = event.createLayout(context);
				viewTMP.addView(created);
			}
		}

	}

	@Override
	public int getType() {
		return typeView;
	}

	public LineupElement getLineupElement() {
		return lineupElement;
	}

	public void setLineupElement(LineupElement lineupElement) {
		this.lineupElement = lineupElement;
	}

	@Override
	public void refreshViews() {
		if (baseAdapter != null) {
			baseAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void clearMemory() {

	}

	@Override
	public String getTag() {
		// Constant tag; setTag ignores its argument.
		return "0";
	}

	@Override
	public void setTag(String tag) {

	}

	private class LineupEvent
	{
		private ViewGroup view;
		private MatchEvent matchEvent;

		public LineupEvent(MatchEvent matchEvent) {
			super();
			this.matchEvent = matchEvent;
		}

		/**
		 * Label examples: minute 45 with extra 2 gives "45' + 2'". Minute 30 with no extra, or an
		 * extra of 0, gives "30'". A null or negative minute without extra gives a lone "'".
		 */
		public ViewGroup createLayout(final Context context)
		{
			view = (ViewGroup) LayoutInflaterUtil.layoutInflater(context,
					R.layout.lineup_event_indicator);

			((ImageView)view.findViewById(R.id.ivLineupEventIndicatorImage)).setImageDrawable(getDrawableTypeEvent(context));

			if (matchEvent.getMinuteExtra() != null && matchEvent.getMinuteExtra() > 0) {
				((TextView)view.findViewById(R.id.tvLineupEventIndicatorTime)).setText(matchEvent.getMinute() + "' + " + matchEvent.getMinuteExtra() + "'");
			}
			else if (matchEvent.getMinute() != null && matchEvent.getMinute() >= 0){
				((TextView)view.findViewById(R.id.tvLineupEventIndicatorTime)).setText(matchEvent.getMinute() + "'");
			}
			else{
				((TextView)view.findViewById(R.id.tvLineupEventIndicatorTime)).setText("'");
			}
			return view;
		}

		private Drawable getDrawableTypeEvent(Context context)
		{
			Drawable drawable = null;

			// Types not listed fall to default and yield null, which leaves the image view with no
			// drawable.
			switch (matchEvent.getType()) {
				case ASSIST:
					drawable = context.getResources().getDrawable(R.drawable.assists_icon);
					break;
				case GOAL:
				case PENALTY_GOAL:
				case PENALTY_SHOOTOUT_GOAL:
					drawable = context.getResources().getDrawable(R.drawable.goal_icon);
					break;
				case OWN_GOAL:
					drawable = context.getResources().getDrawable(R.drawable.auto_goal_icon);
					break;
				case PENALTY_SHOOTOUT_MISSED:
				case PENALTY_MISSED:
				case PENALTY_SAVED:
					drawable = context.getResources().getDrawable(R.drawable.penaltie_fail_icon);
					break;
				case SUBSTITUTE_IN:
					drawable = context.getResources().getDrawable(R.drawable.go_icon);
					break;
				case SUBSTITUTE_OUT:
					drawable = context.getResources().getDrawable(R.drawable.out_ico);
					break;
				case YELLOW_CARD:
					drawable = context.getResources().getDrawable(R.drawable.yellow_card_icon);
					break;
				case RED_CARD:
					drawable = context.getResources().getDrawable(R.drawable.red_card_icon);
					break;
				case SECOND_YELLOW_CARD:
					drawable = context.getResources().getDrawable(R.drawable.second_yellow_card_icon);
					break;
				default:
					drawable = null;
					break;
			}

			return drawable;
		}

	}

}
