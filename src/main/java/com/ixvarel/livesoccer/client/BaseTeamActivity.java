/*
 * Shows a team's details as tabs. onCreate reads the team id and name from the intent, records the
 * visit, and sets the title. Loading runs as a chain: loadTeam fetches team and players in the
 * background, then asks NotificationsManager for the subscription with this activity as the
 * callback. showNotificationSubscription then records whether notifications are enabled, builds
 * the pager with everything loaded, and closes the progress dialog. createLayout depends on team,
 * players and subscribedTeam, so it only runs at the end of that chain.
 */
package com.ixvarel.livesoccer.client;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import com.ixvarel.livesoccer.client.common.model.data.Person;
import com.ixvarel.livesoccer.client.common.model.data.Team;
import com.ixvarel.livesoccer.client.common.model.notifications.UserCommentReplyNotification;
import com.ixvarel.livesoccer.client.common.model.user.SubscribedTeam;
import com.ixvarel.livesoccer.client.core.compact.TeamDetailsContent;
import com.ixvarel.livesoccer.client.core.services.AdminService;
import com.ixvarel.livesoccer.client.core.services.TeamService;
import com.ixvarel.livesoccer.client.interfaces.NotificationsInterface;
import com.ixvarel.livesoccer.client.navigationdrawer.MainNavigationDrawerActivity;
import com.ixvarel.livesoccer.client.navigationdrawer.QuickAccessController;
import com.ixvarel.livesoccer.client.tabsnavigation.TeamNotificationsFragment;
import com.ixvarel.livesoccer.client.tabsnavigation.TeamFragmentAdapter;
import com.ixvarel.livesoccer.client.tabsnavigation.TeamSummaryFragment;
import com.ixvarel.livesoccer.client.utils.CalendarController;
import com.ixvarel.livesoccer.client.utils.NotificationsManager;
import com.ixvarel.livesoccer.client.utils.ProgressController;

import java.util.List;

/**
 * Implements the Team Activity, which has several Fragments inside as tabs
 *
 */
public class BaseTeamActivity extends BaseLiveSoccerFragmentsActivity implements NotificationsInterface{
	private static final String TAG = BaseTeamActivity.class.getSimpleName();
	/**
	 * Passed to setDefaultTab in onCreate, before any tabs exist.
	 */
	private static final Class DEFAULT_TAB_SELECTION = TeamSummaryFragment.class;

	public static final String EXTRA_TEAM_ID	       = "TEAM_EXTRA_ID";
	private ViewPager mPager;
	private TeamFragmentAdapter mAdapter;

	private String teamId;
	private SubscribedTeam subscribedTeam;
	private Team team;
	private Class onBackPressNavigate;
	private List<Person> players;
    private boolean fromTeamNotifications;
    private boolean notificationsEnabled;


	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setTheme(R.style.Theme_SoccerWay);
		setContentView(R.layout.layout_tabs_navigation);

        teamId = getIntent().getStringExtra(EXTRA_TEAM_ID);
        // Without a team id no visit is recorded and loadTeam is never called. The screen keeps
        // only its title and no tabs are built.
        if (teamId != null) {
            QuickAccessController.processVisit(getApplicationContext(), "TYPE_TEAM", teamId);
        }
        String teamName = getIntent().getStringExtra("TEAM_EXTRA_NAME");
        fromTeamNotifications = getIntent().getBooleanExtra("TEAM_EXTRA_NOTIFICATION", false);
        setDefaultTab(DEFAULT_TAB_SELECTION, 1);
        this.setNavigationDrawerType(MainNavigationDrawerActivity.NavigationDrawerType.WITHOUT_MENU);

        // The name extra is used as a placeholder title until loadTeam replaces it with the loaded
        // team's name.
        if (teamName != null && !teamName.isEmpty()){
            this.getSupportActionBar().setTitle(teamName);
        }else{
            this.getSupportActionBar().setTitle(R.string.team_details_title);
        }

        if(teamId!=null) {
            loadTeam();
        }
	}

    @Override
    protected void onResume() {
        // Reloads scheduled matches on each resume and then refreshes the adapter's fragments.
        // mAdapter stays null until the subscription callback builds the layout.
        CalendarController.loadMatchesAgended(getApplicationContext());

        if (this.mAdapter != null) {
            this.mAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

	/**
	 * Intentionally empty; loading is shown through ProgressController instead.
	 */
	@Override
	public void setLoadingData(boolean isLoading){
	}

    /**
     * Method to create layout of this Activity.
     */
	private void createLayout(){
		mPager                      = (ViewPager) findViewById(R.id.pager);
		try{
			if (mPager != null){
				// The adapter gets the loaded team, its players, the subscription (null when not
				// subscribed), and any comment-reply extra from the intent.
				mAdapter            = new TeamFragmentAdapter(
                                        mPager,
                                        this,
										getSupportFragmentManager(),
                                        team,
                                        subscribedTeam,
                                        players,
                                        (UserCommentReplyNotification) getIntent().getSerializableExtra("USER_COMMENT_REPLY_EXTRA_OBJ"));
			}

			this.initViewPagerConfiguration(mAdapter);

            // The notifications tab opens first only when the intent asked for it and a
            // subscription exists. Otherwise the default summary tab is kept.
            if (notificationsEnabled && fromTeamNotifications) {
                openTab(TeamNotificationsFragment.class);
            }

			this.finalizedTabCreation();

		}catch(Exception ex){
            Log.e(TAG, ex.getMessage(), ex);
			// Any failure while building tabs sends the user to the error page.
			ErrorPageActivity.openErroPageActivity(this);
		}
	}

	 private void loadTeam(){
		    try{
				new AsyncTask<Void, Void, Void>(){
					@Override
					protected void onPreExecute() {
						ProgressController.startDialog(BaseTeamActivity.this);
					}

					@Override
					protected Void doInBackground(Void... arg0) {
						try{
						    // On failure the catch reports the error, closes the dialog, opens the
						    // error page with NEW_TASK (needed when starting from the application
						    // context), and finishes. team stays null, so onPostExecute does
						    // nothing.
						    TeamDetailsContent teamDetailsContent = TeamService.getTeamDetailsContent(teamId);
							team = teamDetailsContent.getTeam();
							players = teamDetailsContent.getListPlayers();
						} catch (Exception e) {
							AdminService.postError(TAG, e);
							ProgressController.stopDialog();
							Intent intent = new Intent(getApplicationContext(), ErrorPageActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							finish();
						}
						return null;
					}

			        @Override
			        protected void onPostExecute(final Void result){
						super.onPostExecute(result);
			        	// The chain continues only when the team loaded; the title switches to the
			        	// loaded team's name.
			        	if(team != null){
							getSupportActionBar().setTitle(team.getName());
                            loadSubscriptions();
			        	}
			        }
			    }.execute();
		    }catch(Exception ex){
				Intent intent = new Intent(getApplicationContext(), ErrorPageActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
		    }
	    }

    private void loadSubscriptions() {
        // Passes this activity as the NotificationsInterface, so the result arrives in
        // showNotificationSubscription.
        NotificationsManager.getTeamSubscription(getApplicationContext(), teamId, this);
    }

    @Override
    public void showNotificationSubscription(SubscribedTeam response) {
        subscribedTeam = response;

        // A null response means the user has no subscription for this team.
        if (subscribedTeam == null) {
            notificationsEnabled = false;
        } else {
            notificationsEnabled = true;
        }

        createLayout();

        // Closes the dialog opened in loadTeam's onPreExecute; only the successful load path
        // reaches here.
        ProgressController.stopDialog();
    }

    @Override
    protected void onDestroy() {
        // mAdapter is null when the layout was never built, for example with no team id or a
        // failed load.
        if (mAdapter != null) {
            mAdapter.clearMemory();
        }

        super.onDestroy();
    }
}
