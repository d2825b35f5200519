/*
 * Manages the user's team notification subscriptions. It reads them, adds, removes or toggles them
 * on the server through UserService, and copies each list the server returns into
 * AsyncConfigService so later local checks see the new state. Network work runs in
 * AsyncTask.doInBackground, while NotificationsInterface calls, AddTeamCallback results and toasts
 * run in onPreExecute and onPostExecute on the main thread. The add and toggle paths first go
 * through AuthorizationRolesController.processTask and start their task only from its onSuccess
 * callback. Synchronous helpers read AsyncConfigService to set selected or bold state on views,
 * and cancelNotification clears a posted match notification together with its stored entries.
 */
package com.ixvarel.livesoccer.client.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.common.model.data.Team;
import com.ixvarel.livesoccer.client.common.model.user.SubscribedTeam;
import com.ixvarel.livesoccer.client.core.services.AsyncConfigService;
import com.ixvarel.livesoccer.client.core.services.UserService;
import com.ixvarel.livesoccer.client.core.utils.LogUtils;
import com.ixvarel.livesoccer.client.db.NotificationStackDBHelper;
import com.ixvarel.livesoccer.client.interfaces.NotificationsInterface;
import com.ixvarel.livesoccer.client.listscontrollers.ListSearchTeamItem;
import com.ixvarel.livesoccer.client.listscontrollers.ListTeamCompetitionIndicator;

import java.lang.ref.WeakReference;
import java.util.List;

public class NotificationsManager {

    private static final String TAG = NotificationsManager.class.getSimpleName();

    /**
     * Looks the team up in the locally cached subscription list off the main thread, comparing the
     * id text without regard to case, and passes the result to showNotificationSubscription. An
     * unknown team yields a placeholder with an empty name and every alert flag off, so the
     * interface always receives a non-null team. A null interface means nothing is delivered.
     */
    public static void getTeamSubscription(final Context context, final String teamId, final NotificationsInterface notificationsInterface) {

        try {
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

                private SubscribedTeam subscribedTeam;

                @Override
                protected Void doInBackground(Void... params) {
                    List<SubscribedTeam> currentSubscribedTeams = AsyncConfigService.getInstance(context).getListTeamsSubscribed();

                    if (currentSubscribedTeams != null) {
                        for (SubscribedTeam tmp : currentSubscribedTeams) {
                            if (String.valueOf(tmp.getTeamId()).equalsIgnoreCase(teamId)) {
                                subscribedTeam = tmp;
                                break;
                            }
                        }
                    }

                    if (subscribedTeam == null) {
                        subscribedTeam = new SubscribedTeam();
                        subscribedTeam.setTeamName("");
                        subscribedTeam.setTeamId(teamId);
                        subscribedTeam.setSubscribedToPeriodChange(false);
                        subscribedTeam.setSubscribedToYellowCards(false);
                        subscribedTeam.setSubscribedToStartMatch(false);
                        subscribedTeam.setSubscribedToEndGame(false);
                        subscribedTeam.setSubscribedToGoals(false);
                        subscribedTeam.setSubscribedToRedCards(false);
                        subscribedTeam.setSubscribedToSubstitutions(false);
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    try {
                        // Runs on the main thread after the lookup. Any exception thrown by the
                        // interface is swallowed.
                        if (notificationsInterface != null && subscribedTeam != null) {
                            notificationsInterface.showNotificationSubscription(subscribedTeam);
                        }
                    } catch (Exception e) {

                    }
                }
            };
            task.execute();
        } catch (Exception e) {

        }
    }

    /**
     * Marks the row view selected, and the indicator too when one is given, when the team is in
     * the local subscription cache, and unselected otherwise. The view is held weakly, so nothing
     * happens once it has been collected. Because it touches the view, call it on the main thread.
     */
    public static final void turnViewSubscribedTeam(Context context, String teamId, WeakReference<View> reference, ListTeamCompetitionIndicator listTeamIndicator) {


        if (reference != null) {
            View view = reference.get();
            if (view != null) {
                AsyncConfigService mAsyncConfigService = AsyncConfigService.getInstance(context);

                if (mAsyncConfigService.isTeamSubscribed(teamId)) {
                    view.setSelected(true);
                    if (listTeamIndicator != null) listTeamIndicator.setSelected(true);
                } else {
                    view.setSelected(false);
                    if (listTeamIndicator != null) listTeamIndicator.setSelected(false);
                }
            }
        }
    }

    /**
     * Follows the same rule as turnViewSubscribedTeam, applied to a search result item.
     */
    public static void turnViewSubscribedTeamOnSearch(Context context, String teamId, WeakReference<View> reference, ListSearchTeamItem listTeamIndicator) {
        if (reference != null) {
            View view = reference.get();
            if (view != null) {
                AsyncConfigService mAsyncConfigService = AsyncConfigService.getInstance(context);
                if (mAsyncConfigService.isTeamSubscribed(teamId)) {
                    view.setSelected(true);
                    if (listTeamIndicator != null) listTeamIndicator.setSelected(true);
                } else {
                    view.setSelected(false);
                    if (listTeamIndicator != null) listTeamIndicator.setSelected(false);
                }
            }
        }
    }

    /**
     * Use the simplified version instead.
     */
    @Deprecated
    public static void addTeamSubscription(final Context context, final SubscribedTeam subscribedTeam,
                                           final NotificationsInterface notificationsInterface) {
        // The whole add runs only after processTask reports success. The login-screen callback is
        // left empty, so nothing here runs on that path.
        AuthorizationRolesController.processTask(context, AuthorizationRolesController.TaskType.ADD_TEAM_NOTIFY, new AuthorizationRolesController.Callback() {
            @Override
            public void onSuccess() {
                try {

                    AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        protected Boolean doInBackground(Void... params) {
                            try {
                                // Read before the server call, so it is true only when the team
                                // was not yet subscribed, and the added toast appears only for new
                                // subscriptions. Any exception makes the task return false, which
                                // suppresses the toast, but the passed team is still shown.
                                boolean changeIcon = !AsyncConfigService.getInstance(context).isTeamSubscribed(String.valueOf(subscribedTeam.getTeamId()));
                                List<SubscribedTeam> list = UserService.addTeamSubscription(subscribedTeam);

                                // Caches the list the server returned so that isTeamSubscribed and
                                // the view helpers reflect the change.
                                updateSubscribedTeamsLocally(context, list);

                                return changeIcon;
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage(), e);
                            }

                            return false;
                        }

                        @Override
                        protected void onPostExecute(Boolean changeIcon) {
                            try {
                                if (subscribedTeam != null && notificationsInterface != null) {
                                    notificationsInterface.showNotificationSubscription(subscribedTeam);
                                }
                                if (changeIcon) {
                                    ToastUtil.displayToast(context, ToastUtil.ToastType.TEAM_NOTIFICATIONS_ADDED);
                                }
                            } catch (Exception e) {

                            }
                        }
                    };

                    task.execute();
                } catch (Exception e) {

                }
            }

            @Override
            public void onStartLoginScreen() {

            }
        });
    }


    /**
     * Use the simplified version instead.
     */
    @Deprecated
    public static void addTeamSubscription(final Context context,
                                           final String teamId,
                                           final String teamName,
                                           final String image,
                                           final NotificationsInterface notificationsInterface, final boolean isOnboarding) {
        AuthorizationRolesController.processTask(context, AuthorizationRolesController.TaskType.ADD_TEAM_NOTIFY, new AuthorizationRolesController.Callback() {
            @Override
            public void onSuccess() {
                try {

                    AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        protected void onPreExecute() {
                            // The loading state is set before the background work and cleared in
                            // onPostExecute, even when the server call failed.
                            if (notificationsInterface != null) {
                                notificationsInterface.setLoadingData(true);
                            }

                            super.onPreExecute();
                        }
                        @Override
                        protected Boolean doInBackground(Void... params) {
                            try {
                                // Follows the same rule as the other overload: true only if the
                                // team was not subscribed before the call.
                                boolean changeIcon = !AsyncConfigService.getInstance(context).isTeamSubscribed(teamId);
                                List<SubscribedTeam> list = UserService.addTeamSubscription(teamId, teamName, image);

                                updateSubscribedTeamsLocally(context, list);

                                return changeIcon;
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage(), e);
                            }

                            return false;
                        }

                        @Override
                        protected void onPostExecute(Boolean changeIcon) {
                            try {
                                if (notificationsInterface != null) {
                                    notificationsInterface.setLoadingData(false);
                                }
                                // Reads the team again from the cache that was just updated, so
                                // the interface shows the settings stored from the server's reply
                                // rather than the passed fields.
                                getTeamSubscription(context, teamId, notificationsInterface);
                                if (changeIcon) {
                                    ToastUtil.displayToast(context, ToastUtil.ToastType.TEAM_NOTIFICATIONS_ADDED);
                                }
                            } catch (Exception e) {

                            }
                        }
                    };

                    task.execute();
                } catch (Exception e) {

                }
            }

            @Override
            public void onStartLoginScreen() {

            }
        });
    }


    @Deprecated
    public static void addTeamSpecificSubscription(final Context context, final Team team,
                                                   final NotificationsInterface notificationsInterface, final SubscribedTeam specificSubscribedTeam) {
        // Sends alert settings chosen by the caller for one team. The passed SubscribedTeam is
        // filled with the team's id, name and image on the background thread, so the caller's
        // object is changed in place.
        AuthorizationRolesController.processTask(context, AuthorizationRolesController.TaskType.ADD_TEAM_NOTIFY, new AuthorizationRolesController.Callback() {
            @Override
            public void onSuccess() {
                try {

                    AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
                        SubscribedTeam subscribedTeam;

                        @Override
                        protected void onPreExecute() {
                            if (notificationsInterface != null) {
                                notificationsInterface.setLoadingData(true);
                            }

                            super.onPreExecute();
                        }

                        @Override
                        protected Boolean doInBackground(Void... params) {
                            try {
                                specificSubscribedTeam.setTeamId(team.getTeamId());
                                specificSubscribedTeam.setTeamName(team.getName());
                                specificSubscribedTeam.setImageURL(team.getImageURL());
                                List<SubscribedTeam> list = UserService.addTeamSubscription(specificSubscribedTeam);

                                updateSubscribedTeamsLocally(context, list);

                                // Picks this team's entry from the server's list for display. If
                                // no entry matches, showNotificationSubscription is skipped.
                                if (list != null) {
                                    for (SubscribedTeam entry : list) {
                                        if (entry.getTeamId().equals(team.getTeamId())) {
                                            subscribedTeam = entry;
                                            break;
                                        }
                                    }
                                }

                                // Success here means only that no exception occurred, so the added
                                // toast shows even when the team was already subscribed.
                                return true;
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage(), e);
                            }

                            return false;
                        }

                        @Override
                        protected void onPostExecute(Boolean changeIcon) {
                            try {
                                if (notificationsInterface != null) {
                                    notificationsInterface.setLoadingData(false);
                                }

                                if (subscribedTeam != null && notificationsInterface != null) {
                                    notificationsInterface.showNotificationSubscription(subscribedTeam);
                                }

                                if (changeIcon) {
                                    ToastUtil.displayToast(context, ToastUtil.ToastType.TEAM_NOTIFICATIONS_ADDED);
                                }
                            } catch (Exception e) {

                            }
                        }
                    };

                    task.execute();
                } catch (Exception e) {

                }
            }

            @Override
            public void onStartLoginScreen() {

            }
        });
    }

    /**
     * Simplified version.
     */
    public static void toggleTeamSimplex(final Context context, final String teamId, final String teamName, final String image, final AddTeamCallback callback) {
        // Passes true as isOnBoarding to processTask.
        toggleTeamSimplex(context, teamId, teamName, image, callback, true);
    }

    public static void toggleTeamSimplex(final Context context, final String teamId, final String teamName, final String image, final AddTeamCallback callback, boolean isOnBoarding) {
        // Flips the team's subscription. The local cache decides whether to remove or add, the
        // server's resulting list replaces the cache, and the cache is read again so the callback
        // and the toast report the new state. For example, a subscribed team is removed, and the
        // callback receives false along with the removed toast. On an exception the task returns
        // false, so the callback gets false and the removed toast is shown.
        AuthorizationRolesController.processTask(context, AuthorizationRolesController.TaskType.ADD_TEAM_NOTIFY, new AuthorizationRolesController.Callback() {
            @Override
            public void onSuccess() {
                AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        try {
                            List<SubscribedTeam> list;

                            if (isSubscripted(context, teamId)) {
                                list = UserService.removeTeamSubscription(teamId);
                            } else {
                                list = UserService.addTeamSubscription(teamId, teamName, image);
                            }

                            updateSubscribedTeamsLocally(context, list);
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage(), e);
                            return false;
                        }

                        return isSubscripted(context, teamId);
                    }

                    @Override
                    protected void onPostExecute(Boolean isSubscripted) {
                        if (callback != null) {
                            callback.onResult(isSubscripted);
                        }


                        if (isSubscripted) ToastUtil.displayToast(context, ToastUtil.ToastType.TEAM_NOTIFICATIONS_ADDED);
                        else ToastUtil.displayToast(context, ToastUtil.ToastType.TEAM_NOTIFICATIONS_REMOVED);

                        super.onPostExecute(isSubscripted);
                    }
                };

                task.execute();
            }

            @Override
            public void onStartLoginScreen() {

            }
        }, isOnBoarding);
    }

    /**
     * Reads only the local AsyncConfigService state, with no server call. This class refreshes
     * that state after each server change.
     */
    public static boolean isSubscripted(final Context context, final String teamId) {
        AsyncConfigService mAsyncConfigService = AsyncConfigService.getInstance(context);
        return mAsyncConfigService.isTeamSubscribed(teamId);
    }


    /**
     * Removes the subscription without the processTask check. removed becomes true only after both
     * the server call and the cache update succeed. In that case the interface receives null to
     * signal that no subscription remains, and the removed toast appears.
     */
    public static void removeTeamSubscription(final Context context,
                                              final String teamId,
                                              final NotificationsInterface notificationsInterface, boolean isProfile) {
        try {
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

                private boolean removed = false;

                @Override
                protected void onPreExecute() {
                    if (notificationsInterface != null) {
                        notificationsInterface.setLoadingData(true);
                    }
                    super.onPreExecute();
                }

                @Override
                protected Void doInBackground(Void... params) {
                    LogUtils.d(TAG, "REMOVE team subscription: " + teamId);
                    try {
                        List<SubscribedTeam> list = UserService.removeTeamSubscription(teamId);
                        updateSubscribedTeamsLocally(context, list);

                        removed = true;
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    try {
                        if (notificationsInterface != null) {
                            notificationsInterface.setLoadingData(false);
                        }
                        if (removed && notificationsInterface != null) {
                            notificationsInterface.showNotificationSubscription(null);
                        }
                        if (removed) {
                            ToastUtil.displayToast(context, ToastUtil.ToastType.TEAM_NOTIFICATIONS_REMOVED);
                        }
                        super.onPostExecute(result);
                    } catch (Exception e) {

                    }
                }
            };

            task.execute();
        } catch (Exception e) {

        }
    }


    /**
     * Sets bold text when the team is in the local subscription cache and normal weight otherwise.
     * Failures are logged.
     */
    public static void verifyTeamMatchIsSubscribed(Context context, TextView textView, String teamId) {
        try {
            AsyncConfigService mAsyncConfigService = AsyncConfigService.getInstance(context);

            if (mAsyncConfigService.isTeamSubscribed(teamId)) {
                textView.setTypeface(null, Typeface.BOLD);
            } else {
                textView.setTypeface(null, Typeface.NORMAL);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Every successful server change passes through here, so AsyncConfigService holds the list the
     * server returned.
     */
    private static void updateSubscribedTeamsLocally(Context context, List<SubscribedTeam> list) {
        AsyncConfigService asyncConfigService = AsyncConfigService.getInstance(context);
        asyncConfigService.updateSubscribedTeamsListLocally(list);
    }

    /**
     * Clears everything kept for a match. It cancels the posted notification whose id is the hash
     * of the match id, then deletes the match's rows in the notification stack database and,
     * through NotificationsManagerVariantHelper, in the video stack.
     */
    public static void cancelNotification(Context context, String matchId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(matchId.hashCode());
        NotificationStackDBHelper.getInstance(context).deleteMatchIdEntries(matchId);
        NotificationsManagerVariantHelper.cancelNotification(context, matchId);
    }

    /**
     * Receives the subscription state read after a toggle, which is true when the team is now
     * subscribed.
     */
    public interface AddTeamCallback {
        void onResult(boolean isSubscripted);
    }
}
