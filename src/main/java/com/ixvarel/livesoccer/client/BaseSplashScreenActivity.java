/*
 * Shows the splash screen and decides where the app goes next. If the app is already running and
 * this launch comes from a notification, onCreate builds an intent for the notification's
 * destination, finishes, and skips startup. Otherwise it shows the splash layout and waits for the
 * async config service to finish before calling initApp. On the main thread, initApp loads
 * configurations, runs the daily visualization-DB cleanup, posts any stored campaign data, then
 * checks connection and minimum version before calling startApp. loadliveMatches fetches live
 * matches in the background and then launches MainActivity, carrying over the notification extras.
 * The flags in ApplicationStart and StackActivitiesController decide, across launches, whether
 * onCreate takes the forward path.
 */
package com.ixvarel.livesoccer.client;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.MatchEventGroup;
import com.ixvarel.livesoccer.client.common.model.data.Update;
import com.ixvarel.livesoccer.client.core.enums.ConnectionStatusEnum;
import com.ixvarel.livesoccer.client.core.pushnotifications.PushNotificationsServiceResponse;
import com.ixvarel.livesoccer.client.core.services.AdminService;
import com.ixvarel.livesoccer.client.core.services.AsyncConfigService;
import com.ixvarel.livesoccer.client.core.services.MatchService;
import com.ixvarel.livesoccer.client.core.services.UserService;
import com.ixvarel.livesoccer.client.db.VisualizationTimerDBHelper;
import com.ixvarel.livesoccer.client.utils.AnalyticsUtils;
import com.ixvarel.livesoccer.client.utils.AppConfigurationsManager;
import com.ixvarel.livesoccer.client.utils.ApplicationStart;
import com.ixvarel.livesoccer.client.utils.NotificationIntentGeneratorUtil;
import com.ixvarel.livesoccer.client.utils.SharedPreferencesUtils;
import com.ixvarel.livesoccer.client.utils.StackActivitiesController;
import com.ixvarel.livesoccer.client.utils.VersionControllerUtil;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Splash screen activity that starts the app or forwards notification intents.
 */
public class BaseSplashScreenActivity extends BaseLiveSoccerCleanActivity {
    private static final String TAG = "SplashActivity";
    private static final String LAST_DATABASE_CLEAN_KEY = "lastDatabaseCleanKey";
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, one day. It fits in int, so the multiplication does not
     * overflow before widening to long.
     */
    private static final long DATABASE_CLEANUP_FREQUENCY = 1000 * 60 * 60 * 24;

    /**
     * Written by loadliveMatches' doInBackground and read in its onPostExecute. It stays null if
     * the fetch throws, and null is still put in the extra.
     */
    private Update update;
    /**
     * Defaults to true. When false, a notification launch into a running app just finishes, and
     * loadliveMatches forwards none of the original intent's extras.
     */
    private boolean allowToOpenNotifs = true;

    protected void onCreate(Bundle savedInstanceState) {
        // Resets the flag that onBackPressed sets, so onDestroy marks the app as started unless
        // the user backs out again.
        ApplicationStart.setFinishApp(false);

        //App already running and opened from a notification: forward directly
        if ((StackActivitiesController.isMainActivityOpened() || StackActivitiesController.isAppStarted()) && getIntent() != null
            && getIntent().getBooleanExtra("is_from_notification", false)) {
            // The branches are tried in order: URL-scheme action, event-group extra, video
            // notification type, bare match id, then notification-system extra. An intent matching
            // none leaves i null and falls through to super.onCreate with no layout set and no
            // startup begun.
            if (isAllowToOpenNotifs()) {
                Intent i = null;
                if (getIntent().getAction() != null && getIntent().getAction().equals("URL_SCHEME_APP_NAVIGATION_ACTION")) {
                    i = NotificationIntentGeneratorUtil.generateIntent(getApplicationContext(), getIntent(), NotificationIntentGeneratorUtil.NotificationIntentDestinationType.FINAL_DESTINATION);
                } else if (getIntent().getSerializableExtra("MATCH_EXTRA_EVENT_GROUP") != null) {
                    i = new Intent(getApplicationContext(), MatchNotificationActivity.class);
                    MatchEventGroup eventGroup = (MatchEventGroup) getIntent().getSerializableExtra("MATCH_EXTRA_EVENT_GROUP");
                    i.putExtra("MATCH_EXTRA_ID", eventGroup.getMatchid());
                    i.putExtra("MATCH_EXTRA_EVENT_GROUP", eventGroup);

                    AnalyticsUtils.reportEventAnalytics("MATCH_NOTIFICATIONS_OPENED", eventGroup.getType().name(), "MatchId: " + eventGroup.getMatchid());
                } else if (getIntent().getStringExtra("NOTIFICATION_TYPE_ACTION") != null && getIntent().getStringExtra("NOTIFICATION_TYPE_ACTION").equalsIgnoreCase("com.pushnotifications.PushNotificationsHandler.NEW_VIDEO_MATCH_NOTIFICATION_ACTION")) {
                    i = NotificationIntentGeneratorUtil.generateIntent(getApplicationContext(), getIntent(), NotificationIntentGeneratorUtil.NotificationIntentDestinationType.FINAL_DESTINATION);
                } else if (getIntent().getStringExtra("MATCH_EXTRA_ID") != null){
                    String matchId = getIntent().getStringExtra("MATCH_EXTRA_ID");
                    // -1 is the default when the notification carries no numeric id.
                    long matchNotificationId = getIntent().getLongExtra("notification_match_id", -1L);
                    i = new Intent(getApplicationContext(), MatchNotificationActivity.class);
                    i.putExtra("notification_match_id", matchNotificationId);
                    i.putExtra("MATCH_EXTRA_ID", matchId);
                    // Copied as-is; it is null if the notification did not request a tab.
                    i.putExtra("EXTRA_TAB_NAVIGATION_OPEN", getIntent().getSerializableExtra("EXTRA_TAB_NAVIGATION_OPEN"));

                    AnalyticsUtils.reportEventAnalytics("INTERNAL_NOTIFICATIONS_OPENED", getIntent().getStringExtra("NOTIFICATION_TYPE_ACTION"), "MatchId: " + matchId);
                } else if(getIntent().getSerializableExtra("NOTIFICATION_FROM_NOTIFICATION_SYSTEM") != null) {
                    //should open main activity from stack to redirect to correct tab
                    Intent intent = new Intent(getApplicationContext(), StackActivitiesController.getClassName());
                    intent.putExtra("NOTIFICATION_FROM_NOTIFICATION_SYSTEM", getIntent().getSerializableExtra("NOTIFICATION_FROM_NOTIFICATION_SYSTEM"));
                    // SINGLE_TOP reuses the running main activity if it is already on top instead
                    // of stacking a new copy, so it can switch to the right tab.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    // finish and startActivity only schedule work. super.onCreate must still run
                    // before returning, or Android rejects the activity for not calling through.
                    finish();
                    startActivity(intent);
                    super.onCreate(savedInstanceState);
                    return;
                }

                if (i != null) {
                    i.putExtra("is_from_notification", true);
                    finish();

                    startActivity(i);
                    // Clears the flag from this activity's own intent so it no longer reads as a
                    // notification launch.
                    getIntent().removeExtra("is_from_notification");
                    super.onCreate(savedInstanceState);
                    return;
                }
            } else {
                // Notification opening is disabled, so the splash closes without forwarding;
                // execution still reaches super.onCreate below.
                finish();
            }

        } else {
            setContentView(R.layout.splash_screen);
            // Only this fresh-start path sets the splash layout and starts the init chain.
            startPushGatewayServices();
        }

        super.onCreate(savedInstanceState);
    }

	@Override
	protected void onStart(){
        try {
            // Analytics failures are logged so they cannot break the lifecycle callback.
            AnalyticsUtils.onStart(this);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
		super.onStart();
	}

	@Override
	protected void onStop(){
		super.onStop();
        try {
            AnalyticsUtils.onStop(this);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
	}

    /**
     * Start of push notifications gateway service
     */
    private void startPushGatewayServices() {
        try {
            // While the config service is still initializing, initApp is deferred to its
            // completion callback; otherwise it runs now. The catch also calls initApp, so a
            // failure here cannot leave the splash stuck.
            if (AsyncConfigService.getInstance(getApplicationContext()).isServiceIsInit()) {
                AsyncConfigService.getInstance(getApplicationContext()).setConfigServiceListener(
                        new AsyncConfigService.AsyncConfigServiceHandler() {
                            @Override
                            public void onServiceFinished(PushNotificationsServiceResponse response) {
                                initApp();
                            }
                        });
            } else {
                initApp();
            }

        } catch (Exception exc) {
            Log.e(TAG, exc.getMessage(), exc);
            initApp();
        }
    }

    /**
     * Loads the configurations and starts the app on the main thread
     */
    private void initApp(){
        try{
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            ExecutorService mExecutor = Executors.newSingleThreadExecutor();
            // The single worker only posts the Runnable back to the main looper, so the whole body
            // below runs on the main thread.
            mExecutor.execute(()->{
                mainHandler.post(new Runnable(){
                    @Override
                    public void run(){
                        // Stays NOT_CONNECTED only if both config loading and verifyConnection say
                        // so.
                        ConnectionStatusEnum connectionStatus = ConnectionStatusEnum.NOT_CONNECTED;

                        // Loading application configurations; if we already have the configurations
                        // we return a CONNECTED status
                        try {
                            // Configurations that are already available count as CONNECTED without
                            // a network check. A false result or an exception falls back to
                            // verifyConnection.
                            if (AppConfigurationsManager.loadConfigurations(getApplicationContext())) {
                                connectionStatus = ConnectionStatusEnum.CONNECTED;
                            } else {
                                connectionStatus = ApplicationStart.verifyConnection();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage(), e);
                            connectionStatus = ApplicationStart.verifyConnection();
                        }
                        //Delete old visualization events
                        shouldCleanVisualizationTimerDB();
                        //post campaign
                        shouldPostCampaign();

                        if (connectionStatus == ConnectionStatusEnum.CONNECTED) {
                            // The version check runs only when connected. Below the minimum
                            // version, the update popup is shown and startApp is never called.
                            if (VersionControllerUtil.checkIsMinVersion(getApplicationContext())) {
                                try
                                {
                                    startApp();
                                }
                                catch (Exception e)
                                {
                                    // A startApp failure is reported and shown as the
                                    // no-connection popup. Its retry restarts the whole chain from
                                    // startPushGatewayServices.
                                    AdminService.postError(TAG, e);

                                    ApplicationStart.showPopupNoConnectionOnSplash(connectionStatus, new Callable<Boolean>(){
                                        @Override
                                        public Boolean call() throws Exception {
                                            startPushGatewayServices();
                                            return true;
                                        }
                                    }, BaseSplashScreenActivity.this);
                                }
                            } else {
                                VersionControllerUtil.showPopupHaveToUpdate(BaseSplashScreenActivity.this);
                            }
                        } else {
                            // Retrying re-enters startPushGatewayServices, which waits for the
                            // config service again and then re-runs initApp.
                            ApplicationStart.showPopupNoConnectionOnSplash(connectionStatus, new Callable<Boolean>() {
                                @Override
                                public Boolean call() throws Exception {
                                    startPushGatewayServices();
                                    return true;
                                }
                            }, BaseSplashScreenActivity.this);
                        }
                    }
                });
            });
        } catch(Exception ex){
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    public void shouldPostCampaign() {
        // A null default means no campaign is pending. The key is removed right after
        // postUserCampaign returns, so the stored value is only posted once.
        String campaignData = SharedPreferencesUtils.getString(getApplicationContext(), "USER_CAMPAIGN_DATA", null);
        if (campaignData != null) {
            UserService.postUserCampaign(getApplicationContext(), campaignData);
            SharedPreferencesUtils.removeSharedPreferencesItem(getApplicationContext(), "USER_CAMPAIGN_DATA");
        }
    }

    /**
     * Re-runs the initialization once the config service finishes, if it is still initializing
     */
    protected void startApp() throws Exception {
        // Here startApp only defers initApp until the config service finishes. If the service is
        // no longer initializing, it does nothing. It is protected and declared to throw, and
        // initApp handles its exceptions.
        if (AsyncConfigService.getInstance(getApplicationContext())
                .isServiceIsInit()) {
            AsyncConfigService
                    .getInstance(getApplicationContext())
                    .setConfigServiceListener(
                            new AsyncConfigService.AsyncConfigServiceHandler() {
                                @Override
                                public void onServiceFinished(
                                        PushNotificationsServiceResponse response) {
                                    initApp();
                                }
                            });
        }
    }

    /**
     * Returns true when a cleanup ran. -1 means no cleanup has ever been recorded. Example: a last
     * clean 25 h ago gives 90,000,000 > 86,400,000, so it cleans; exactly 24 h does not, because
     * the test is strict. A negative difference (clock set back) also skips, until the clock
     * passes the stored time by a day.
     */
    public boolean shouldCleanVisualizationTimerDB(){
        long lastDatabaseCleanTime = SharedPreferencesUtils.getLong(this, LAST_DATABASE_CLEAN_KEY, -1);

        if (lastDatabaseCleanTime == -1) {
            cleanVisualizationTimerDataBaseRoutine();
            return true;
        } else {
            Date currentDate = new Date();
            long timeDiff = currentDate.getTime() - lastDatabaseCleanTime;
            if(timeDiff >= 0 && timeDiff > DATABASE_CLEANUP_FREQUENCY) {
                cleanVisualizationTimerDataBaseRoutine();
                return true;
            }
            return false;
        }
    }

    /**
     * The timestamp is saved even when the helper instance is null, so the next attempt waits a
     * full day either way.
     */
    private void cleanVisualizationTimerDataBaseRoutine() {
        //Clean Data from DB
        VisualizationTimerDBHelper visualizationDb = VisualizationTimerDBHelper.getInstance(this);
        if(visualizationDb != null) {
            visualizationDb.cleanDataRoutine(this);
        }
        // Save the time of this cleanup
        SharedPreferencesUtils.putLong(this, LAST_DATABASE_CLEAN_KEY, new Date().getTime());
    }

    /**
     * Fetches live matches off the main thread. The launch intent is built in onPostExecute, so it
     * runs after the fetch whether the fetch succeeded or not.
     */
    protected void loadliveMatches(){
        try{
            new AsyncTask<Void, Void, Void>(){
                List<CompetitionSeason> listCompetitionSeasons	= null;

                @Override
                protected Void doInBackground(Void... arg0){
                    try{
                        update =  MatchService.getLiveMatches("1");
                    }catch(Exception ex){
                        Log.e(TAG, ex.getMessage(), ex);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    Intent i = new Intent(BaseSplashScreenActivity.this, MainActivity.class);
                    // NEW_TASK together with finish below makes MainActivity the start of the
                    // app's task after the splash.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("START_FROM_SPLASH", true);
                    i.putExtra("UPDATE_OBJ_EXTRA", update);
                    if (isAllowToOpenNotifs()) {

                        if (getIntent() != null && getIntent().getExtras() != null) {
                            // Copies every original extra and the action first. The branches below
                            // then add to this intent or replace it.
                            i.putExtras(getIntent().getExtras());
                            i.setAction(getIntent().getAction());
                        }

                        if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equalsIgnoreCase("URL_SCHEME_APP_NAVIGATION_ACTION")) {
                            // This replacement intent drops the update and START_FROM_SPLASH
                            // extras set above.
                            i = NotificationIntentGeneratorUtil.generateIntent(getApplicationContext(), getIntent(), NotificationIntentGeneratorUtil.NotificationIntentDestinationType.FINAL_DESTINATION);
                        }
                        else if (getIntent().getBooleanExtra("is_from_notification", false)) {
                            if (getIntent().getSerializableExtra("MATCH_EXTRA_EVENT_GROUP") != null) {
                                MatchEventGroup eventGroup = (MatchEventGroup) getIntent().getSerializableExtra("MATCH_EXTRA_EVENT_GROUP");
                                i.putExtra("MATCH_EXTRA_ID", eventGroup.getMatchid());
                                i.putExtra("MATCH_EXTRA_EVENT_GROUP", eventGroup);
                                AnalyticsUtils.reportEventAnalytics("MATCH_NOTIFICATIONS_OPENED", eventGroup.getType().name(), "MatchId: " + eventGroup.getMatchid());
                            } else if (getIntent().getStringExtra("NOTIFICATION_TYPE_ACTION") != null && getIntent().getStringExtra("NOTIFICATION_TYPE_ACTION").equalsIgnoreCase("com.pushnotifications.PushNotificationsHandler.NEW_VIDEO_MATCH_NOTIFICATION_ACTION")) {
                                i = NotificationIntentGeneratorUtil.generateIntent(getBaseContext(), getIntent(), NotificationIntentGeneratorUtil.NotificationIntentDestinationType.FINAL_DESTINATION);
                            } else if (getIntent().getStringExtra("MATCH_EXTRA_ID") != null){
                                String matchId = getIntent().getStringExtra("MATCH_EXTRA_ID");
                                i.putExtra("notification_match_id", getIntent().getLongExtra("notification_match_id", -1L));
                                i.putExtra("MATCH_EXTRA_ID", matchId);
                                AnalyticsUtils.reportEventAnalytics("INTERNAL_NOTIFICATIONS_OPENED", getIntent().getStringExtra("NOTIFICATION_TYPE_ACTION"), "MatchId: " + matchId);
                            }
                            // Added to whichever intent i holds at this point, including the one
                            // regenerated for video notifications.
                            i.putExtra("is_from_notification", true);
                        } else if(getIntent().getSerializableExtra("NOTIFICATION_FROM_NOTIFICATION_SYSTEM") != null) {
                            i.putExtra("NOTIFICATION_FROM_NOTIFICATION_SYSTEM", getIntent().getSerializableExtra("NOTIFICATION_FROM_NOTIFICATION_SYSTEM"));
                            // SINGLE_TOP lets an existing top instance handle the notification
                            // instead of a new one being stacked.
                            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        }
                    }
                    // If i ends up null, nothing is started but the splash still finishes.
                    if (i != null) {
                        startActivity(i);
                    }
                    BaseSplashScreenActivity.this.finish();
                }
            }.execute();
        }catch(Exception ex){
            Log.e(TAG, ex.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // Marks a user exit so onDestroy does not record the app as started.
        ApplicationStart.setFinishApp(true);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Any destruction other than a back press (such as finishing after forwarding) marks the
        // app as started. Later notification launches then take the direct-forward path in
        // onCreate.
        if (!ApplicationStart.isFinishApp()) {
            StackActivitiesController.setAppStarted(true);
        }
        super.onDestroy();
    }

    public boolean isAllowToOpenNotifs() {
        return allowToOpenNotifs;
    }

    public void setAllowToOpenNotifs(boolean allowToOpenNotifs) {
        this.allowToOpenNotifs = allowToOpenNotifs;
    }
}
