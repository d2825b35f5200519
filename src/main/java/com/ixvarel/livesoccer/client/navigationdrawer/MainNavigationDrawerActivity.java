/*
 * Base activity that puts each screen inside a drawer layout and fills the side menu. onCreate
 * installs the drawer layout and the menu adapter and registers a local receiver. A subclass then
 * sets its own layout, view or fragment, which lands in content_frame. The subclass must call
 * setNavigationDrawerType after super.onCreate, because that call sets up the action bar and
 * either builds the drawer toggle and menu or locks the drawer shut. The menu is rebuilt on later
 * resumes and whenever UPDATE_MENU_RECEIVER_ACTION is broadcast locally. A tap on an item comes
 * back through onClickItem and closes the drawer.
 */
package com.ixvarel.livesoccer.client.navigationdrawer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.core.utils.LogUtils;
import com.ixvarel.livesoccer.client.tabsnavigation.BaseLiveSoccerFragment;
import com.ixvarel.livesoccer.client.utils.AnalyticsUtils;
import com.ixvarel.livesoccer.client.utils.SharedPreferencesUtils;

/**
 * Implements the item callback so that menu rows can close the drawer after a tap.
 */
public class MainNavigationDrawerActivity extends AppCompatActivity implements NavigationDrawerListBaseAdapter.NavigationDrawerItemCallback {

    private static final String TAG = "BaseNavigationDrawerActivity";
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mActionBarDrawerToggle;
    private ExpandableListView mExpandableListView;
    private NavigationDrawerListBaseAdapter navigationDrawerListBaseAdapter;
    /**
     * Stays false until the first onResume has run, so the first resume does not rebuild a menu
     * that initNavigationDrawer has just built.
     */
    private boolean isOnResume = false;
    /**
     * Public so that senders and the receiver use the same action string; sendBroadcastUpdateMenu
     * sends it.
     */
    public static final String UPDATE_MENU_RECEIVER_ACTION = "UPDATE_MENU_RECEIVER_ACTION";
    private BroadcastReceiver updateMenuReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The setContentView(int) override below passes this ID straight to super, so the drawer
        // layout and content_frame exist before the lookups that follow.
        setContentView(R.layout.activity_base_navigation_drawer_layout);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mExpandableListView = (ExpandableListView) findViewById(R.id.expandableListDrawer);
        // The activity passes itself as the item callback; generateNavigationOptions creates the
        // adapter again if it is null.
        navigationDrawerListBaseAdapter = new NavigationDrawerListBaseAdapter(getBaseContext(), mExpandableListView, this);
        //Change the theme
        setTheme(R.style.Theme_SoccerWay);
        //Set the ActionBar Title to empty
        getSupportActionBar().setTitle("");
        //Sets the ActionBar Background
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar));
        //Allow us to show the app logo on the left side
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        //Enable the up action on the left side of action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //Sets the home button to be clickable
        getSupportActionBar().setHomeButtonEnabled(true);

        // Zero elevation removes the shadow below the action bar.
        getSupportActionBar().setElevation(0);
        // Registered once for each creation and removed again in onDestroy.
        registerUpdateMenuReceiver();

        LogUtils.d(TAG, "Activity Navigation: onCreate em: " + this.getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        // When the preference was never stored it reads as true, so the screen stays on unless the
        // user turned it off; it is checked on every resume, so a change takes effect on return.
        if (SharedPreferencesUtils.getBoolean(getApplicationContext(), "SHARED_PREFERENCES_IS_SCREEN_ALWAYS_ON", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // The menu is rebuilt only from the second resume on, only once a type has been set, and
        // only when that type is not WITHOUT_MENU; if a subclass never set a type, nothing happens
        // here.
        if (isOnResume && this.navigationDrawerType != null && !this.navigationDrawerType.equals(NavigationDrawerType.WITHOUT_MENU)) {
            generateNavigationOptions();
        }
        isOnResume = true;

        LogUtils.d(TAG, "Activity Navigation: onResume em: " + this.getClass().getSimpleName());
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        unregisterUpdateMenuReceive();
        LogUtils.d(TAG, "Activity Navigation: onDestroy em: " + this.getClass().getSimpleName());
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // An exception thrown by super.onPause is logged and not rethrown; onStart does the same
        // below.
        try {
            LogUtils.d(TAG, "Activity Navigation: onPause em: " + this.getClass().getSimpleName());
            super.onPause();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    protected void onStart() {
        try {
            LogUtils.d(TAG, "Activity Navigation: onStart em: " + this.getClass().getSimpleName());
            super.onStart();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }


    /**
     * Stays null until a subclass calls setNavigationDrawerType; onResume reads it.
     */
    private NavigationDrawerType navigationDrawerType;

    /**
     * Call this after super.onCreate, since it uses the action bar and mDrawerLayout. The argument
     * must not be null, because a switch on a null enum throws NullPointerException.
     */
    protected void setNavigationDrawerType(NavigationDrawerType navigationDrawerType) {
        this.navigationDrawerType = navigationDrawerType;

        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);

        // Configura o botão >Home< para realizar uma ação
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Exibe um LAYOUT Customizado ?
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // Configura o botão >Home< para parecer um botão
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Exibir o `title`?
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // HOME_PAGE and WITH_MENU differ only in the action bar icon, and both build the toggle
        // and the menu. WITHOUT_MENU builds no toggle, so in onOptionsItemSelected the home button
        // falls through to back.
        switch (navigationDrawerType) {
            case HOME_PAGE:
                getSupportActionBar().setIcon(R.drawable.logo_actionbar);
                initNavigationDrawer();
                break;
            case WITH_MENU:
                getSupportActionBar().setIcon(null);
                initNavigationDrawer();
                break;
            case WITHOUT_MENU:
                getSupportActionBar().setIcon(null);
                if (mDrawerLayout != null) {
                    // Locked closed, so a swipe from the edge cannot open the empty drawer.
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
                break;
            default:
                break;
        }

    }

    protected NavigationDrawerType getNavigationDrawerType() {
        return this.navigationDrawerType;
    }

    @Override
    public void setContentView(int layoutResID) {
        // onCreate passes the base layout ID and it goes straight to super. Any other ID, for
        // example a subclass's own screen layout, is inflated and added inside content_frame.
        if (R.layout.activity_base_navigation_drawer_layout == layoutResID) {
            super.setContentView(layoutResID);
        } else {
            ViewGroup viewInflateContent = (ViewGroup) getLayoutInflater().inflate(layoutResID, null);
            // Whenever a subclass sets a layout by ID, the advertise view is taken out of the
            // container. If content_frame is absent, the inflated view is dropped without an
            // error.
            if (findViewById(R.id.advertiseLayout) != null) {
                ((ViewGroup) findViewById(R.id.layoutBaseLayoutContainer)).removeView(findViewById(R.id.advertiseLayout));
            }

            if (findViewById(R.id.content_frame) != null) {
                ((FrameLayout) findViewById(R.id.content_frame)).addView(viewInflateContent);
            }
        }
    }

    /**
     * Adds the view into content_frame with no null check, so the base layout must already be set.
     */
    @Override
    public void setContentView(View view) {
        ((FrameLayout) findViewById(R.id.content_frame)).addView(view);
    }

    /**
     * The fragment replaces whatever content_frame holds. A null fragment or a missing frame is
     * ignored, and commit only schedules the transaction.
     */
    public void setContentView(BaseLiveSoccerFragment baseLiveSoccerFragment) {
        if (baseLiveSoccerFragment != null) {
            if (findViewById(R.id.content_frame) != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, baseLiveSoccerFragment).commit();
            }
        }
    }


    private void initNavigationDrawer() {
        // The menu icon is the drawer image, and the same string serves as the open and the close
        // description.
        mActionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.actionbar_menu_icon,
                R.string.navigation_drawer_title,
                R.string.navigation_drawer_title) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Invalidating after both open and close rebuilds the options menu for the new
                // drawer state.
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                supportInvalidateOptionsMenu();
                Log.d(TAG, "Analytics: MENU-OPEN");
                // Each time the drawer opens, one analytics event is sent.
                AnalyticsUtils.reportEventAnalytics("MENU", "OPEN", "");
            }
        };
        // setDrawerListener replaces any listener set before, so the toggle becomes the only one.
        mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.menu_closed_ic);
        // Makes the indicator match the current drawer state; onPostCreate repeats this after a
        // restore.
        mActionBarDrawerToggle.syncState();
        generateNavigationOptions();
    }

    /**
     * Creates the adapter again if it is missing; the generator utility then fills the adapter and
     * the list for this activity.
     */
    private void generateNavigationOptions() {
        if (navigationDrawerListBaseAdapter == null) {
            this.navigationDrawerListBaseAdapter = new NavigationDrawerListBaseAdapter(getBaseContext(), mExpandableListView, this);
        }
        NavigationDrawerOptionsGeneratorUtils.generateNavigationOptions(this, this.navigationDrawerListBaseAdapter, mExpandableListView);
    }

    @Override
    public void onClickItem() {
        closeNavigationDrawer();
    }

    /**
     * Regista um receiver local que volta a gerar as opções do menu ao receber UPDATE_MENU_RECEIVER_ACTION.
     */
    private void registerUpdateMenuReceiver() {
        // The null check stops a second registration when this is called more than once.
        if (updateMenuReceiver == null) {
            updateMenuReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // LocalBroadcastManager delivers on the main thread, so the menu can be
                    // rebuilt directly here.
                    generateNavigationOptions();
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(UPDATE_MENU_RECEIVER_ACTION);
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(updateMenuReceiver, intentFilter);
        }
    }

    /**
     * Clearing the field makes a repeat call do nothing; any exception during unregistering is
     * only logged.
     */
    private void unregisterUpdateMenuReceive() {
        try {
            if (updateMenuReceiver != null) {
                LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(updateMenuReceiver);
                updateMenuReceiver = null;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The toggle is null when the drawer was never set up, which happens with WITHOUT_MENU or
        // when no type was set.
        if (mActionBarDrawerToggle != null) {
            mActionBarDrawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mActionBarDrawerToggle != null) {
            mActionBarDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes home taps and opens or closes the drawer; without a toggle, home
        // behaves like back.
        if (mActionBarDrawerToggle != null && mActionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        } else {
            if (item.getItemId() == android.R.id.home) {
                super.onBackPressed();
                return true;
            }
            // Other items are not handled here and do not reach super.
            return false;
        }
    }

    private void closeNavigationDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawers();
        }
    }

    /**
     * Opens the left drawer, for subclasses; it does nothing if the drawer layout is missing.
     */
    protected void openNavigationDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    public enum NavigationDrawerType {
        HOME_PAGE, WITH_MENU, WITHOUT_MENU;
    }

    /**
     * Sends the action only inside the app process; each activity instance whose receiver is
     * registered rebuilds its menu.
     */
    public static void sendBroadcastUpdateMenu(Context context) {
        Intent intent = new Intent(UPDATE_MENU_RECEIVER_ACTION);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
