/*
 * Base fragment that caches one inflated layout and hands it back from onCreateView, and routes
 * live match broadcasts to per-match list controllers. Subclasses call getFragmentView or
 * setFragmentView first; if no layout is cached, onCreateView returns an empty FrameLayout
 * instead. registerUpdateMatchesReceiver registers a single local broadcast receiver on the
 * application context. For each incoming match whose id is a key in the update map, the receiver
 * updates that controller, then notifies the child callback once per broadcast. clearMemory tears
 * down the layout, the receiver and the per-match map, and the map getters recreate their maps
 * lazily afterwards.
 */
package com.ixvarel.livesoccer.client.tabsnavigation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvarel.livesoccer.client.ads.AdvertiseController;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.Update;
import com.ixvarel.livesoccer.client.interfaces.FragmentsInterface;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.listscontrollers.ListAggregateMatchIndicator;
import com.ixvarel.livesoccer.client.listscontrollers.ListMatchIndicatorBarLiveFixed;
import com.ixvarel.livesoccer.client.utils.MemoryController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This fragment is the parent of all other fragments in the application, it
 * gives us the capacity to have a common interface
 *
 */
public class BaseLiveSoccerFragment extends Fragment implements
		FragmentsInterface {
	private static final String TAG = BaseLiveSoccerFragment.class
			.getSimpleName();
	// Already Inflated Layout View
	private ViewGroup mCurrentFragmentLayout;
	// Update receivers and controllers
	private BroadcastReceiver mUpdateMatchesReceiver;
	/**
	 * Keyed by match id; the receiver only acts on matches whose id is a key here.
	 */
	private Map<String, ListMatchIndicatorBarLiveFixed> mUpdateMatchesMap;
	/**
	 * When a match id hits the per-match map, every indicator in this map receives that match,
	 * whatever its key.
	 */
	private Map<String, ListAggregateMatchIndicator> mUpdateAggregateMatchesMap;

	private IFragmentChildInterface mChildCallback;

	/**
	 * Kept so the receiver can be registered and unregistered through the same context without
	 * going through the activity.
	 */
	private Context mApplicationContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Enable the menu for the base fragment
		setHasOptionsMenu(true);
		// getActivity is null when the fragment is not attached; getFragmentView fills the context
		// in later in that case.
		if (getActivity() != null)
			mApplicationContext = getActivity().getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// getCurrentView throws when no layout is cached; the exception is swallowed so that the
		// framework still receives a view.
		try {
			return getCurrentView();
		} catch (Exception e) {
		}
		return new FrameLayout(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void clearMemory() {
		// Drawables are unbound and children removed, then the layout is detached from its parent
		// and the field nulled, so the next getFragmentView inflates a fresh layout.
		if (mCurrentFragmentLayout != null) {
			MemoryController.unbindDrawables(mCurrentFragmentLayout);
			mCurrentFragmentLayout.removeAllViews();
			if (mCurrentFragmentLayout.getParent() != null
					&& mCurrentFragmentLayout.getParent() instanceof ViewGroup) {
				((ViewGroup) mCurrentFragmentLayout.getParent())
						.removeView(mCurrentFragmentLayout);
			}
			 mCurrentFragmentLayout = null;
		}
		// Nulling the field matters because registerUpdateMatchesReceiver only creates and
		// registers a receiver while this field is null.
		if (mUpdateMatchesReceiver != null && mApplicationContext != null) {
			LocalBroadcastManager.getInstance(mApplicationContext).unregisterReceiver(
					mUpdateMatchesReceiver);
			mUpdateMatchesReceiver = null;
		}
		if (mUpdateMatchesMap != null && !mUpdateMatchesMap.isEmpty()) {
			for (ListIndicator adapter : mUpdateMatchesMap.values()) {
				adapter.clearMemory();
			}
			mUpdateMatchesMap.clear();
			mUpdateMatchesMap = null;
		}
		// After this, getFragmentView fetches the context from the activity again.
		mApplicationContext = null;
	}

	@Override
	public ViewGroup getFragmentView(int layoutView,
									 LayoutInflater parentInflater, ViewGroup viewGroup,
									 Bundle savedInstanceState) throws Exception {
		if (mApplicationContext == null && getActivity() != null) {
			mApplicationContext = getActivity().getApplicationContext();
		}
		if (mCurrentFragmentLayout != null) {
			// This is necessary to avoid duplication when fragments are
			// overlapping. When I get the fragment, the fragment can be in
			// another container and must be included in the new container when
			// used.
			if (mCurrentFragmentLayout.getParent() != null
					&& mCurrentFragmentLayout.getParent() instanceof ViewGroup) {
				((ViewGroup) mCurrentFragmentLayout.getParent())
						.removeView(mCurrentFragmentLayout);
			}
		} else if (layoutView != -1) {
			// With attachToRoot false the view is only returned, not added to viewGroup, which
			// suits onCreateView, where the framework attaches it.
			mCurrentFragmentLayout = (ViewGroup) parentInflater.inflate(
					layoutView, viewGroup, false);
		} else {
			// A value of -1 means the caller expects a layout set earlier through setFragmentView;
			// reaching this point means none was set.
			throw new Exception(
					"You should call setFragmentView() before call getFragmentView(-1,...)");
		}
		return mCurrentFragmentLayout;
	}

	public ViewGroup getCurrentView() throws Exception {
		if (mCurrentFragmentLayout != null) {
			return mCurrentFragmentLayout;
		} else {
			throw new Exception(
					"The fragment view wasn't created yet. Please call getFragmentView() before this method");
		}
	}

	public boolean isFragmentViewGenerated() {
		return mCurrentFragmentLayout != null;
	}

	/**
	 * Works like the layout step of clearMemory but leaves drawables, the receiver and the maps
	 * alone.
	 */
	public void clearLayoutView() {
		if (mCurrentFragmentLayout != null) {
			mCurrentFragmentLayout.removeAllViews();
			if (mCurrentFragmentLayout.getParent() != null
					&& mCurrentFragmentLayout.getParent() instanceof ViewGroup) {
				((ViewGroup) mCurrentFragmentLayout.getParent())
						.removeView(mCurrentFragmentLayout);
			}
			mCurrentFragmentLayout = null;
		}
	}

	@Override
	public View findViewById(int rscId) throws Exception {
		// Throws so that a missing layout can be told apart from a missing id, which returns null.
		if (mCurrentFragmentLayout == null) {
			throw new Exception(
					"Fragment layout doesn't exists. Please inflate the layout before try to find a resource. "
							+ rscId);
		}
		View view = mCurrentFragmentLayout.findViewById(rscId);

		if (view != null) {
			return view;
		} else {
			return null;
		}
	}

	@Override
	public void setFragmentView(ViewGroup fragmentLayout) {
		mCurrentFragmentLayout = fragmentLayout;
	}

	/**
	 * Reregister the receiver for the controllers on create view
	 */
	@Override
	public void registerUpdateMatchesReceiver(final IFragmentChildInterface childInterface) {
		setFragmentChildCallback(childInterface);
		// Only one receiver exists per fragment; a repeated call only replaces the child callback.
		if (mUpdateMatchesReceiver == null) {
			mUpdateMatchesReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Exits early when no controllers are registered to receive updates.
					if (getUpdateMatchesMap().isEmpty()) {
						return;
					}
					if (intent.getAction().equalsIgnoreCase(
							"BROADCAST_ACTION_UPDATE")) {
						Update update = (Update) intent
								.getSerializableExtra("UPDATE_LIVE_MATCHES_EXTRA");
						if (update == null || update.getMatches() == null) {
							return;
						}
						// The callback fires at most once per broadcast, and only if at least one
						// match id was found in the map.
						boolean hasChanged = false;
						for (Match match : update.getMatches()) {
							if (getUpdateMatchesMap().containsKey(
									match.getMatchId())) {
								getUpdateMatchesMap().get(match.getMatchId())
										.updateMatch(match);
								if (mUpdateAggregateMatchesMap != null && !mUpdateAggregateMatchesMap.isEmpty()) {
									// Iterating over a copy of the values means changes to the map
									// during updateMatch do not disturb this loop.
									Iterator<ListAggregateMatchIndicator> iterator = new ArrayList<>(mUpdateAggregateMatchesMap.values()).iterator();
									while (iterator.hasNext()) {
										ListAggregateMatchIndicator updateAggregateMatchesMap = iterator.next();
										updateAggregateMatchesMap.updateMatch(match);
									}

								}

								hasChanged = true;
							}
						}
						if (hasChanged && mChildCallback != null) {
							mChildCallback.onNotifyDataChange();
						}
                    } else if (intent
							.getAction()
							.equalsIgnoreCase(
									"BROADCAST_ACTION_UPDATE_MINUTES")) {
						// Minute updates reach only the per-match indicators, not the aggregate
						// ones. For example, a list of three matches with one mapped id gives one
						// updateMatchMinute call and one callback.
						@SuppressWarnings("unchecked")
						List<Match> updateMinutes = (List<Match>) intent
								.getSerializableExtra("UPDATE_MATCHES_MINUTES_EXTRA");
						if (updateMinutes == null) {
							return;
						}
						boolean hasChanged = false;
						for (Match match : updateMinutes) {
							if (getUpdateMatchesMap().containsKey(
									match.getMatchId())) {
								getUpdateMatchesMap().get(match.getMatchId())
										.updateMatchMinute(match);
								hasChanged = true;
							}
						}
						if (hasChanged && mChildCallback != null) {
							mChildCallback.onNotifyDataChange();
						}

                    }
                }
			};
			IntentFilter intentFilter = new IntentFilter();
			intentFilter
					.addAction("BROADCAST_ACTION_UPDATE");
			intentFilter
					.addAction("BROADCAST_ACTION_UPDATE_MINUTES");
			// Without an application context the receiver is dropped, so a later call can try to
			// register again.
			if (mApplicationContext != null)
				LocalBroadcastManager.getInstance(
						mApplicationContext).registerReceiver(
						mUpdateMatchesReceiver, intentFilter);
			else
				mUpdateMatchesReceiver = null;
		}
	}

	@Override
	public Map<String, ListMatchIndicatorBarLiveFixed> getUpdateMatchesMap() {
		// Creating the map lazily means callers never get null, including after clearMemory has
		// nulled it.
		if (mUpdateMatchesMap == null) {
			mUpdateMatchesMap = new HashMap<String, ListMatchIndicatorBarLiveFixed>();
		}
		return mUpdateMatchesMap;
	}

	@Override
	public Map<String, ListAggregateMatchIndicator> getUpdateAggregateMatchesMap() {
		if (mUpdateAggregateMatchesMap == null) {
			mUpdateAggregateMatchesMap = new HashMap<String, ListAggregateMatchIndicator>();
		}
		return mUpdateAggregateMatchesMap;
	}

	@Override
	public boolean onBaseActivityOptionClick(MenuItem item) {
		return false;
	}

	@Override
	public void setFragmentChildCallback(IFragmentChildInterface childCallback) {
		mChildCallback = childCallback;
	}

	@Override
	public void onFragmentSelected() {
		try {
			// Selecting a fragment changes the banner state; a failure is logged rather than
			// propagated.
			AdvertiseController.getInstance().displayStateChangeBanner(true);
		} catch (Exception exc) {
			Log.e(TAG, exc.getMessage(), exc);
		}
	}

	private Listener mListener;

	// --- Listener ------------------------------------------------------------

	public interface Listener {
		// Method called when the fragments have no items to show
		void notifyIsEmpty();
	}

	public final void setListener(Listener listener) {
		mListener = listener;
	}

	/**
	 * Subclasses call this when they have nothing to show; it does nothing if no listener is set.
	 */
	protected final void notifyIsEmpty() {
		if (mListener == null)
			return;
		mListener.notifyIsEmpty();
	}

	public interface IFragmentChildInterface {
		public void onNotifyDataChange();
	}
}
