/*
 * Keeps the user's favorite competitions in step with the server. Each add and each toggle first
 * passes AuthorizationRolesController's ADD_COMPETITION check, while removal runs directly. Every
 * server change runs in an AsyncTask: UserService is called on a background thread, and
 * updateFavoriteCompetitionsLocally writes the returned list into the AsyncConfigService cache and
 * tells the drawer menu to update. The main thread then clears any loading indicator and shows a
 * toast. isFavorite reads that cache, so the toggle's direction and its reported result depend on
 * the cache write after each change. openCompetition separately fetches a CompetitionSeason and
 * starts a screen chosen by its type.
 */
package com.ixvarel.livesoccer.client.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixvarel.livesoccer.client.CupActivity;
import com.ixvarel.livesoccer.client.LeagueCompActivity;
import com.ixvarel.livesoccer.client.MixLeagueCupActivity;
import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.enums.data.CompetitionSeasonType;
import com.ixvarel.livesoccer.client.common.model.SearchValue;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.user.FavoriteCompetition;
import com.ixvarel.livesoccer.client.core.services.AsyncConfigService;
import com.ixvarel.livesoccer.client.core.services.CompetitionService;
import com.ixvarel.livesoccer.client.core.services.UserService;
import com.ixvarel.livesoccer.client.interfaces.CompetitionIndicatorInterface;
import com.ixvarel.livesoccer.client.navigationdrawer.MainNavigationDrawerActivity;

import java.io.IOException;
import java.util.List;

public class FavoriteCompetitionsController {

    private static final String TAG = FavoriteCompetitionsController.class.getSimpleName();

    /**
     * Receives the state read back from the local cache after a toggle. True means the competition
     * is now a favorite, and false also covers a failed request.
     */
    public interface ToggleCompetitionSubscriptionCallback {
        void onResult(boolean subscribed);
    }

    public static void toggleCompetitionSubscription(final Context context, final String competitionId,
                                                     final ToggleCompetitionSubscriptionCallback callback) {

        // Defaults requestNotificationPermissions to true.
        toggleCompetitionSubscription(context, competitionId, callback, true);
    }

    public static void toggleCompetitionSubscription(final Context context, final String competitionId,
                                                     final ToggleCompetitionSubscriptionCallback callback,
                                                     boolean requestNotificationPermissions) {
        // The server change runs only from onSuccess, after the authorization check passes.
        // requestNotificationPermissions is passed on to that check.
        AuthorizationRolesController.processTask(context, AuthorizationRolesController.TaskType.ADD_COMPETITION,
                new AuthorizationRolesController.Callback() {
                    @Override
                    public void onSuccess() {
                        new AsyncTask<Void, Void, Boolean>() {
                            @Override
                            protected Boolean doInBackground(Void... voids) {
                                try {
                                    List<FavoriteCompetition> favoriteCompetitions;
                                    // The direction comes from the local cache: a favorite is
                                    // removed and anything else is added. Both calls return the
                                    // server's new list, which is written to the cache before the
                                    // result is read.
                                    if (isFavorite(context, competitionId)) {
                                        favoriteCompetitions = UserService.removeFavoriteId(competitionId);
                                    } else {
                                        favoriteCompetitions = UserService.addFavoriteId(competitionId);
                                    }
                                    FavoriteCompetitionsController.updateFavoriteCompetitionsLocally(context, favoriteCompetitions);
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage(), e);
                                    return false;
                                }
                                // Re-reads the cache rather than inverting the starting state, so
                                // the result matches the list the server sent. Example: the
                                // competition is not a favorite, addFavoriteId returns a list that
                                // contains it, the cache is updated, and this returns true, so the
                                // added toast shows.
                                return isFavorite(context, competitionId);
                            }

                            @Override
                            protected void onPostExecute(Boolean subscribed) {
                                if (callback != null) {
                                    callback.onResult(subscribed);
                                }

                                if (subscribed) {
                                    ToastUtil.displayToast(context, ToastUtil.ToastType.COMPETITION_ADDED);
                                } else {
                                    ToastUtil.displayToast(context, ToastUtil.ToastType.COMPETITION_REMOVED);
                                }

                                super.onPostExecute(subscribed);
                            }
                        }.execute();
                    }

                    // Nothing runs here. The toggle happens only through onSuccess.
                    @Override
                    public void onStartLoginScreen() {

                    }
                },requestNotificationPermissions
        );
    }

    /**
     * Copies the season's name, area id and competition id into a new FavoriteCompetition and
     * hands it to the overload below, which sends only the competition id to the server. An
     * exception while copying is logged and nothing is added.
     */
    public static void addFavoriteCompetition(final Context context, CompetitionSeason competitionSeason,
                                              CompetitionIndicatorInterface competitionIndicatorInterface) {
        try {
            FavoriteCompetition favoriteCompetition = new FavoriteCompetition();
            favoriteCompetition.setCompetitionName(competitionSeason.getCompetitionName());
            favoriteCompetition.setAreaId(competitionSeason.getAreaId());
            favoriteCompetition.setCompetitionId(competitionSeason.getCompetitionId());
            addFavoriteCompetition(context, favoriteCompetition, competitionIndicatorInterface);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }


    public static void addFavoriteCompetition(final Context context, final FavoriteCompetition favoriteCompetition,
                                              final CompetitionIndicatorInterface competitionIndicatorInterface) {

        // Uses the same authorization gate as the toggle, then runs an add with the loading
        // indicator on for the life of the task.
        AuthorizationRolesController.processTask(context, AuthorizationRolesController.TaskType.ADD_COMPETITION, new AuthorizationRolesController.Callback() {
            @Override
            public void onSuccess() {
                try {
                    new AsyncTask<Void, Void, Boolean>() {

                        protected void onPreExecute() {
                            // onPreExecute runs on the main thread before doInBackground, so the
                            // indicator shows before the network call starts.
                            competitionIndicatorInterface.refreshView(true);
                            super.onPreExecute();
                        }

                        @Override
                        protected Boolean doInBackground(Void... voids) {
                            try {
                                // The competition id is turned into a string for the server call,
                                // and the returned list replaces the local favorites.
                                List<FavoriteCompetition> favoriteCompetitions = UserService.addFavoriteId(String.valueOf(favoriteCompetition.getCompetitionId()));

                                FavoriteCompetitionsController.updateFavoriteCompetitionsLocally(context, favoriteCompetitions);

                                return true;
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage(), e);
                            }
                            return false;
                        }

                        @Override
                        protected void onPostExecute(Boolean boo) {
                            // The indicator goes off on both outcomes, and only a true result gets
                            // the added toast.
                            competitionIndicatorInterface.refreshView(false);

                            if (boo) {
                                ToastUtil.displayToast(context, ToastUtil.ToastType.COMPETITION_ADDED);
                            }
                        }


                    }.execute();
                } catch (Exception e) {

                }
            }

            @Override
            public void onStartLoginScreen() {

            }
        });
    }

    /**
     * Passes a null indicator. The three-argument version checks for null before each refreshView
     * call.
     */
    public static void removeFavoriteCompetition(final Context context, String competitionId) {
        removeFavoriteCompetition(context, competitionId, null);
    }

    /**
     * Unlike the add paths, removal skips the authorization check and starts the task at once.
     */
    public static void removeFavoriteCompetition(final Context context, String competitionId,
                                                 final CompetitionIndicatorInterface competitionIndicatorInterface) {

        // The parameter is not final, so it is copied into a final local that the anonymous task
        // can capture.
        final String compId = competitionId;

        new AsyncTask<Void, Void, Boolean>() {

            protected void onPreExecute() {
                if (competitionIndicatorInterface != null) {
                    competitionIndicatorInterface.refreshView(true);
                }
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    List<FavoriteCompetition> favoriteCompetitions = UserService.removeFavoriteId(compId);
                    FavoriteCompetitionsController.updateFavoriteCompetitionsLocally(context, favoriteCompetitions);
                    return true;
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // Loading is cleared whether or not the removal succeeded. The toast appears only
                // on success.
                if (competitionIndicatorInterface != null) {
                    competitionIndicatorInterface.refreshView(false);
                }

                if (aBoolean) {
                    ToastUtil.displayToast(context, ToastUtil.ToastType.COMPETITION_REMOVED);
                }

                super.onPostExecute(aBoolean);
            }
        }.execute();
    }

    /**
     * Follows the same flow as adding a FavoriteCompetition, but the competition id comes from the
     * search result's value id.
     */
    public static void addFavoriteCompetitionFromSearch(final Context context, final SearchValue searchValue, final CompetitionIndicatorInterface competitionIndicatorInterface) {
        AuthorizationRolesController.processTask(context, AuthorizationRolesController.TaskType.ADD_COMPETITION, new AuthorizationRolesController.Callback() {
            @Override
            public void onSuccess() {

                try {
                    new AsyncTask<Void, Void, Boolean>() {

                        protected void onPreExecute() {
                            competitionIndicatorInterface.refreshView(true);
                            super.onPreExecute();
                        }

                        @Override
                        protected Boolean doInBackground(Void... voids) {
                            try {
                                List<FavoriteCompetition> favoriteCompetitions = UserService.addFavoriteId(String.valueOf(searchValue.getValueId()));

                                FavoriteCompetitionsController.updateFavoriteCompetitionsLocally(context, favoriteCompetitions);

                                return true;
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage(), e);
                            }
                            return false;
                        }

                        @Override
                        protected void onPostExecute(Boolean boo) {
                            competitionIndicatorInterface.refreshView(false);

                            if (boo) {
                                ToastUtil.displayToast(context, ToastUtil.ToastType.COMPETITION_ADDED);
                            }
                        }


                    }.execute();
                } catch (Exception e) {

                }
            }

            @Override
            public void onStartLoginScreen() {

            }
        });
    }

    /**
     * Answers from the local cache in AsyncConfigService, not the server, so it is only as current
     * as the last updateFavoriteCompetitionsLocally call.
     */
    public static boolean isFavorite(Context context, String competitionId) {
        return AsyncConfigService.getInstance(context).isFavoriteCompetition(competitionId);
    }

    /**
     * Must run after every server change to favorites, so the local list and drawer menu match the
     * server. A null list is the answer to a failed request: the local list is kept and the caller
     * gets the failure.
     */
    private static void updateFavoriteCompetitionsLocally(Context context, List<FavoriteCompetition> favoriteCompetitions) throws IOException {
        if (favoriteCompetitions == null) {
            throw new IOException("The server did not change the favorites");
        }
        AsyncConfigService.getInstance(context).updateFavoriteCompetitionListLocally(favoriteCompetitions);

        MainNavigationDrawerActivity.sendBroadcastUpdateMenu(context);
    }

    /**
     * Fetches the competition season off the main thread while a progress dialog shows, then opens
     * the screen for its type.
     */
    public static void openCompetition(final Context context, final String competitionId, final boolean openTabTeams) {
        new AsyncTask<Void, Void, Void>() {
            // Written in doInBackground and read in onPostExecute, and AsyncTask makes the
            // background write visible on the main thread. It stays null when the fetch throws.
            private CompetitionSeason competitionSeason;

            @Override
            protected void onPreExecute() {
                ProgressController.startDialog(context);
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    this.competitionSeason = CompetitionService.getCompetitionSeasonByCompetitionId(competitionId);

                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // The progress dialog is stopped before any branch, so it closes on success and on
                // failure alike.
                ProgressController.stopDialog();

                if (competitionSeason != null) {
                    // A friendly season opens nothing and shows no message.
                    if (!competitionSeason.getType().equals(CompetitionSeasonType.FRIENDLY)) {

                        Class<?> activityToCall = null;
                        // A type other than CUP, LEAGUE or MIXED_LEAGUE_CUP leaves activityToCall
                        // null, so no screen opens.
                        switch (competitionSeason.getType()) {
                            case CUP:
                                activityToCall = CupActivity.class;
                                break;
                            case LEAGUE:
                                activityToCall = LeagueCompActivity.class;
                                break;
                            case MIXED_LEAGUE_CUP:
                                activityToCall = MixLeagueCupActivity.class;
                                break;
                        }
                        if (activityToCall != null) {
                            Intent intent = new Intent(context, activityToCall);
                            // These extra keys are literal strings rather than ConstantsSoccerWay
                            // constants, so a receiver has to use the same text.
                            intent.putExtra("EXTRA_COMPETITION_OBJ", competitionSeason);
                            intent.putExtra("EXTRA_COMPETITION_OPEN_TAB_TEAMS", openTabTeams);
                            // NEW_TASK is needed because context may not be an Activity, and
                            // starting an activity from a non-Activity context requires this flag.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                } else {
                    // A null season means the fetch threw or returned nothing, and the user gets a
                    // long toast.
                    Toast.makeText(context, R.string.search_failed_message, Toast.LENGTH_LONG).show();
                }
                super.onPostExecute(aVoid);
            }
        }.execute();
    }
}
