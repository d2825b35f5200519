/*
 * Builds the navigation drawer's child rows for favorite competitions and subscribed teams,
 * ordered by entities kept in the quick-access visit database. Each generate method runs its
 * lookup on an AsyncTask background thread, then on the main thread turns up to five entries into
 * clickable rows plus exactly one trailing row, which is "display all" when more than five exist
 * and "add" otherwise. The lookup methods first rewrite the current items of their type through
 * mergeAllQuickItems, then read the stored entities back and keep only those whose id matches a
 * current item. processVisit records a visit on its own thread, independent of the generate calls.
 */
package com.ixvarel.livesoccer.client.navigationdrawer;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvarel.livesoccer.client.FavoriteCompetitionsActivity;
import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.TeamActivity;
import com.ixvarel.livesoccer.client.TeamSubscriptionsListActivity;
import com.ixvarel.livesoccer.client.common.model.user.FavoriteCompetition;
import com.ixvarel.livesoccer.client.common.model.user.SubscribedTeam;
import com.ixvarel.livesoccer.client.core.services.AsyncConfigService;
import com.ixvarel.livesoccer.client.db.QuickAccessVisitDBHelper;
import com.ixvarel.livesoccer.client.db.QuickAccessVisitEntity;
import com.ixvarel.livesoccer.client.utils.FavoriteCompetitionsController;
import com.ixvarel.livesoccer.client.utils.SearchCompetitionsNavigationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickAccessController {

	public static final String TAG = QuickAccessController.class.getSimpleName();

	/**
	 * Row cap per section; a list longer than this gets a "display all" row instead of an "add"
	 * row.
	 */
	private static final int MAX_COMPETITIONS_ITEMS = 5;
	private static final int MAX_TEAMS_ITEMS = 5;

	/**
	 * Receives the finished row list on the main thread, once per generate call made with a
	 * non-null context.
	 */
	public static interface QuickAccessControllerCallback {
		void onItemsGenerated(List<NavigationDrawerChildItemInterface> itemsGenerated);
	}

	/**
	 * synchronized only serializes creating and starting the task, because execute returns at once
	 * and the work and the callback happen later. A null context does nothing and the callback is
	 * never called.
	 */
	public static synchronized void generateCompetitionsChilds(final Context context, final QuickAccessControllerCallback callback) {

		if (context != null) {

			AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

				// Written in doInBackground and read in onPostExecute; AsyncTask makes the
				// background result visible to the main-thread callback.
				List<FavoriteCompetition> listFavoriteCompetitionsSorted = null;

				@Override
				protected Void doInBackground(Void... params) {

					listFavoriteCompetitionsSorted = getFavoriteCompetitionsVisitedOrdered(context);
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {

					List<NavigationDrawerChildItemInterface> itemsOrdered = new ArrayList<NavigationDrawerChildItemInterface>();
					// Example: 7 competitions give rows for the first 5, then "display all"
					// because 7 > 5. Exactly 5 give 5 rows, then "add". An empty or null list
					// gives only the "add" row.
					if (listFavoriteCompetitionsSorted != null && !listFavoriteCompetitionsSorted.isEmpty()) {
						int count = 0;
						for (final FavoriteCompetition favoriteCompetition : listFavoriteCompetitionsSorted) {
							if (count < MAX_COMPETITIONS_ITEMS) {
								NavigationDrawerChildCompetitionIndicator competitionIndicator = new NavigationDrawerChildCompetitionIndicator(favoriteCompetition,
										new NavigationDrawerListBaseAdapter.NavigationDrawerItemCallback() {
											@Override
											public void onClickItem() {
												FavoriteCompetitionsController.openCompetition(context, String.valueOf(favoriteCompetition.getCompetitionId()), false);
											}
										});
								itemsOrdered.add(competitionIndicator);
								count++;
							} else {
								break;
							}
						}
					}
					if (listFavoriteCompetitionsSorted != null && listFavoriteCompetitionsSorted.size() > MAX_COMPETITIONS_ITEMS) {
						NavigationDrawerChildIndicator childIndicator = new NavigationDrawerChildIndicator(
								0, R.drawable.menu_ver_todas_ic,
								context.getString(R.string.navigation_drawer_child_option_display_all), new NavigationDrawerListBaseAdapter.NavigationDrawerItemCallback() {
									@Override
									public void onClickItem() {
										Intent intent = new Intent(context, FavoriteCompetitionsActivity.class);
										// NEW_TASK lets the activity start even when context is
										// not an Activity, such as an application context.
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										context.startActivity(intent);
									}
								});
						itemsOrdered.add(childIndicator);
					} else {
						NavigationDrawerChildIndicator childIndicator = new NavigationDrawerChildIndicator(0,
								R.drawable.menu_add_ic, context.getString(R.string.navigation_drawer_child_option_add_competition), new NavigationDrawerListBaseAdapter.NavigationDrawerItemCallback() {
									@Override
									public void onClickItem() {
										SearchCompetitionsNavigationUtils.startSearchMoreCompetitions(context);
									}
								});
						itemsOrdered.add(childIndicator);
					}

					// With a null callback the rows are built and then discarded.
					if (callback != null) {
						callback.onItemsGenerated(itemsOrdered);
					}

					super.onPostExecute(result);
				}
			};
			task.execute();
		}
	}

	/**
	 * Blocking; run it off the main thread, as generateCompetitionsChilds does. Example: current
	 * favorites {A, B, C} and stored order [C, X, A] give [C, A]. X is skipped as no longer a
	 * favorite, and B is left out because no stored entity names it.
	 */
	public static List<FavoriteCompetition> getFavoriteCompetitionsVisitedOrdered(Context context) {
		List<FavoriteCompetition> listOrdered = new ArrayList<FavoriteCompetition>();
		List<FavoriteCompetition> listRawData = AsyncConfigService.getInstance(context).getListFavoriteCompetitions();
		List<QuickAccessVisitEntity> listEntitiesSorted = QuickAccessVisitDBHelper.getInstance(context).getListTypeEntitiesSorted("TYPE_COMPETITION");

		// Save the current favorite competitions again so they are merged
		// with the previous visits
		mergeAllQuickItems(context, "TYPE_COMPETITION");
		// Only this second read is used, so the ordering reflects the merge just written.
		listEntitiesSorted = QuickAccessVisitDBHelper.getInstance(context).getListTypeEntitiesSorted("TYPE_COMPETITION");

		// Keyed by competition id; if two favorites share an id, the later one wins.
		Map<String, FavoriteCompetition> mapCompetitions = new HashMap<String, FavoriteCompetition>();
		for (FavoriteCompetition auxCompetition : listRawData) {
			mapCompetitions.put(auxCompetition.getCompetitionId(), auxCompetition);
		}

		if (listEntitiesSorted != null) {
			for (QuickAccessVisitEntity quickAccessVisitEntity : listEntitiesSorted) {
				FavoriteCompetition auxFavoriteCompetition = mapCompetitions.get(quickAccessVisitEntity.getTypeId());
				if (auxFavoriteCompetition != null) {
					listOrdered.add(auxFavoriteCompetition);
				}
			}
		} else {
			// Without stored entities the favorites keep the order the config service returns.
			listOrdered.addAll(listRawData);
		}

		return listOrdered;
	}

	/**
	 * Team counterpart of generateCompetitionsChilds, with the same five-row cap, trailing row
	 * rule and null handling.
	 */
	public static synchronized void generateTeamChilds(final Context context, final QuickAccessControllerCallback callback) {

		if (context != null) {
			AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

				List<SubscribedTeam> listSubscribedTeamsSorted = null;

				@Override
				protected Void doInBackground(Void... params) {

					listSubscribedTeamsSorted = getSubscribedTeamVisitedSorted(context);
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {

					List<NavigationDrawerChildItemInterface> itemsOrdered = new ArrayList<NavigationDrawerChildItemInterface>();
					if (listSubscribedTeamsSorted != null && !listSubscribedTeamsSorted.isEmpty()) {
						int count = 0;
						for (final SubscribedTeam subscribedTeam : listSubscribedTeamsSorted) {
							if (count < MAX_TEAMS_ITEMS) {
								NavigationDrawerChildTeamIndicator teamIndicator = new NavigationDrawerChildTeamIndicator(subscribedTeam, new NavigationDrawerListBaseAdapter.NavigationDrawerItemCallback() {
									@Override
									public void onClickItem() {

										Intent intent = new Intent(context, TeamActivity.class);
										// Both extras are passed as strings; the id goes through
										// String.valueOf.
										intent.putExtra("TEAM_EXTRA_NAME", subscribedTeam.getTeamName());
										intent.putExtra("TEAM_EXTRA_ID", String.valueOf(subscribedTeam.getTeamId()));
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										context.startActivity(intent);
									}
								});
								itemsOrdered.add(teamIndicator);
								count++;
							} else {
								break;
							}
						}
					}

					// Example: 6 teams give 5 team rows plus "display all"; 3 teams give 3 rows
					// plus "add team".
					if (listSubscribedTeamsSorted != null && listSubscribedTeamsSorted.size() > MAX_TEAMS_ITEMS) {
						NavigationDrawerChildIndicator childIndicator = new NavigationDrawerChildIndicator(0,
								R.drawable.menu_ver_todas_ic, context.getString(R.string.navigation_drawer_child_option_display_all), new NavigationDrawerListBaseAdapter.NavigationDrawerItemCallback() {
									@Override
									public void onClickItem() {
										Intent intent = new Intent(context, TeamSubscriptionsListActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										context.startActivity(intent);
									}
								});
						itemsOrdered.add(childIndicator);
					} else {

						NavigationDrawerChildIndicator childIndicator = new NavigationDrawerChildIndicator(0,
								R.drawable.menu_add_ic, context.getString(R.string.navigation_drawer_child_option_add_team), new NavigationDrawerListBaseAdapter.NavigationDrawerItemCallback() {

									@Override
									public void onClickItem() {
										SearchCompetitionsNavigationUtils.startSearchMoreTeams(context);
									}
								});
						itemsOrdered.add(childIndicator);
					}

					if (callback != null) {
						callback.onItemsGenerated(itemsOrdered);
					}
					super.onPostExecute(result);

				}
			};
			task.execute();
		}
	}

	/**
	 * Same matching as getFavoriteCompetitionsVisitedOrdered, but for teams. The lookup map is
	 * built from getSubscribedTeamsListLocally, while the merge writes entities from
	 * getListTeamsSubscribed.
	 */
	public static List<SubscribedTeam> getSubscribedTeamVisitedSorted(Context context) {

		List<SubscribedTeam> listOrdered = new ArrayList<SubscribedTeam>();
		List<SubscribedTeam> listRawData = AsyncConfigService.getInstance(context).getSubscribedTeamsListLocally();
		List<QuickAccessVisitEntity> listEntitiesSorted = QuickAccessVisitDBHelper.getInstance(context).getListTypeEntitiesSorted("TYPE_TEAM");

		// Save the current subscribed teams again so they are merged
		// with the previous visits
		mergeAllQuickItems(context, "TYPE_TEAM");
		listEntitiesSorted = QuickAccessVisitDBHelper.getInstance(context).getListTypeEntitiesSorted("TYPE_TEAM");

		Map<String, SubscribedTeam> mapCompetitions = new HashMap<String, SubscribedTeam>();
		for (SubscribedTeam auxSubscribedTeam : listRawData) {
			mapCompetitions.put(auxSubscribedTeam.getTeamId(), auxSubscribedTeam);
		}

		// Stored order wins; a null result falls back to the locally stored subscription order.
		if (listEntitiesSorted != null) {
			for (QuickAccessVisitEntity quickAccessVisitEntity : listEntitiesSorted) {
				SubscribedTeam auxSubscribedTeam = mapCompetitions.get(quickAccessVisitEntity.getTypeId());
				if (auxSubscribedTeam != null) {
					listOrdered.add(auxSubscribedTeam);
				}
			}
		} else {
			listOrdered.addAll(listRawData);
		}

		return listOrdered;
	}

	/**
	 * Passes the current list of items of the given type to the database.
	 */
	public static void mergeAllQuickItems(Context context, String type) {

		List<QuickAccessVisitEntity> listEntities = new ArrayList<QuickAccessVisitEntity>();
		// type must be non-null. It is matched case-insensitively against the two known type
		// strings.
		if (type.equalsIgnoreCase("TYPE_COMPETITION")) {
			List<FavoriteCompetition> listFavoriteCompetitions = AsyncConfigService.getInstance(context).getListFavoriteCompetitions();
			if (listFavoriteCompetitions != null) {
				for (FavoriteCompetition favoriteCompetition : listFavoriteCompetitions) {
					QuickAccessVisitEntity temQuickAccessVisitEntity = new QuickAccessVisitEntity(type, favoriteCompetition.getCompetitionId());
					listEntities.add(temQuickAccessVisitEntity);
				}
			}

		} else if (type.equalsIgnoreCase("TYPE_TEAM")) {
			List<SubscribedTeam> listTeamsSubscribed = AsyncConfigService.getInstance(context).getListTeamsSubscribed();
			if (listTeamsSubscribed != null) {
				for (SubscribedTeam subscribedTeam : listTeamsSubscribed) {
					QuickAccessVisitEntity teamEntity = new QuickAccessVisitEntity(type, subscribedTeam.getTeamId());
					listEntities.add(teamEntity);
				}
			}
		}

		// Runs for every type; for an unrecognised type, or a null item list, the list passed here
		// is empty.
		QuickAccessVisitDBHelper.getInstance(context).insertListEntities(type, listEntities);

	}

	/**
	 * Returns at once. The increment runs on a new plain thread, so callers get no completion or
	 * ordering signal relative to generate calls.
	 */
	public static void processVisit(final Context context, final String type, final String typeId) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					QuickAccessVisitDBHelper.getInstance(context).incrementVisit(type, typeId);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		}).start();
	}
}
