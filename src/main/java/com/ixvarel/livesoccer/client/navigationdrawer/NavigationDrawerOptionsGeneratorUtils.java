package com.ixvarel.livesoccer.client.navigationdrawer;

import android.content.Intent;
import android.net.Uri;
import android.widget.ExpandableListView;

import com.ixvarel.livesoccer.client.AboutActivity;
import com.ixvarel.livesoccer.client.FavoriteCompetitionsActivity;
import com.ixvarel.livesoccer.client.MainActivity;
import com.ixvarel.livesoccer.client.NewsGeneralActivity;
import com.ixvarel.livesoccer.client.OfficialLeaguesCompetitionsActivity;
import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.SettingsActivity;
import com.ixvarel.livesoccer.client.TeamSubscriptionsListActivity;
import com.ixvarel.livesoccer.client.navigationdrawer.NavigationDrawerListBaseAdapter.NavigationDrawerItemCallback;
import com.ixvarel.livesoccer.client.utils.AppConfigurationsManager;
import com.ixvarel.livesoccer.client.utils.FollowUsController;
import com.ixvarel.livesoccer.client.utils.ShareUtils;

import java.io.IOException;
import java.util.List;

public class NavigationDrawerOptionsGeneratorUtils {

	/**
	 * These tags are not activity names, so these entries are never highlighted by the current
	 * screen.
	 */
	protected static final String MENU_TAG_FOLLOW_US = "MENU_TAG_FOLLOW_US";
	protected static final String MENU_TAG_SHARE_OUR_APP = "MENU_TAG_SHARE_OUR_APP";
	protected static final String MENU_TAG_SMART_TV_SETTINGS = "MENU_TAG_SMART_TV_SETTINGS";
	
	private static final String TAG = NavigationDrawerOptionsGeneratorUtils.class.getSimpleName();
	
	
	/**
	 * Rebuilds the whole menu from scratch; the order of the addGroupItem calls is the order
	 * shown, and expanded state is matched by position.
	 */
	public static void generateNavigationOptions(final MainNavigationDrawerActivity context, 
			final NavigationDrawerListBaseAdapter adapter, ExpandableListView expandableListView) {
		// Clearing first lets this run again on the same adapter without duplicating entries.
		adapter.clearList();
		
		// Live Matches
		adapter.addGroupItem(MainActivity.class.getName(), R.drawable.menu_live_matches_ic, R.drawable.menu_live_matches_ic_selected, context.getString(R.string.navigation_drawer_option_live_matches), new NavigationDrawerItemCallback() {
            @Override
            public void onClickItem() {
                final Intent i = new Intent(context, MainActivity.class);
                // Reuses an existing instance on the back stack and drops the screens above it, so
                // returning to this entry does not stack copies.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(i);
            }
        });
		
		// Liga Portugal - Competitions
        adapter.addGroupItem(OfficialLeaguesCompetitionsActivity.class.getName(), R.drawable.menu_ligaportugal_ic, R.drawable.menu_ligaportugal_ic_selected, context.getString(R.string.navigation_drawer_option_liga_portugal), new NavigationDrawerItemCallback() {
            @Override
            public void onClickItem() {
                final Intent i = new Intent(context, OfficialLeaguesCompetitionsActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(i);
            }
        });

        adapter.addGroupItem(FavoriteCompetitionsActivity.class.getName(), R.drawable.menu_competitions_ic, R.drawable.menu_competitions_ic_selected, context.getString(R.string.navigation_drawer_option_my_competitions), new NavigationDrawerItemCallback() {
            @Override
            public void onClickItem() {
                final Intent i = new Intent(context, FavoriteCompetitionsActivity.class);
                // Only avoids a new copy when this screen is already on top; deeper instances are
                // not cleared.
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(i);
            }
        });
        // Favourite competitions as its children
        QuickAccessController.generateCompetitionsChilds(context, new QuickAccessController.QuickAccessControllerCallback() {
            @Override
            public void onItemsGenerated(List<NavigationDrawerChildItemInterface> itemsGenerated) {
                for (NavigationDrawerChildItemInterface item : itemsGenerated) {
                    adapter.addChildItem(FavoriteCompetitionsActivity.class.getName(), -1, item);
                }
                adapter.notifyDataSetChanged();
            }
        });
        
        // Teams
        adapter.addGroupItem(TeamSubscriptionsListActivity.class.getName(), R.drawable.menu_teams_ic, R.drawable.menu_teams_ic_selected, context.getString(R.string.navigation_drawer_option_my_teams), new NavigationDrawerItemCallback() {
			@Override
			public void onClickItem() {
				final Intent i = new Intent(context, TeamSubscriptionsListActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(i);
			}
		});
        
        // News
        adapter.addGroupItem(NewsGeneralActivity.class.getName(), R.drawable.menu_news_ic, R.drawable.menu_news_ic_selected, context.getString(R.string.navigation_drawer_option_news), new NavigationDrawerItemCallback() {
            @Override
            public void onClickItem() {
                final Intent i = new Intent(context, NewsGeneralActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(i);
            }
        });
        
        // Settings
        adapter.addGroupItem(SettingsActivity.class.getName(), R.drawable.menu_settings_ic, R.drawable.menu_settings_ic_selected, context.getString(R.string.navigation_drawer_option_settings), new NavigationDrawerItemCallback() {
            @Override
            public void onClickItem() {
                final Intent i = new Intent(context, SettingsActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(i);
            }
        });

        // Follow Us
        adapter.addGroupItem(MENU_TAG_FOLLOW_US, R.drawable.menu_follow_us_ic, R.drawable.menu_follow_us_ic_selected, context.getString(R.string.navigation_drawer_option_follow_us), new NavigationDrawerItemCallback() {
            @Override
            public void onClickItem() {
                FollowUsController.showFollowUsPopup(context);
            }
        });

        // Share our APP
        adapter.addGroupItem(MENU_TAG_SHARE_OUR_APP, R.drawable.menu_share_app_ic, R.drawable.menu_share_app_ic_selected, context.getString(R.string.navigation_drawer_option_share_our_app), new NavigationDrawerItemCallback() {
            @Override
            public void onClickItem() {
                ShareUtils.shareAppWithFriends(context);
            }
        });
        
        // The fantasy league entry is optional; an IOException while reading the configured URI
        // only skips this entry, and the rest of the menu is still built.
        try {
			final String fantasyLeagueURI = AppConfigurationsManager.getURIFantasyLeague(context);
			// Fantasy league item is only shown when a URI is configured
			if (fantasyLeagueURI != null && fantasyLeagueURI.length() > 0) {
	        	// This tag is the same as the favourite competitions entry, so tag lookups such as
	        	// selection and saved expanded state find the favourite competitions group first.
	        	adapter.addGroupItem(FavoriteCompetitionsActivity.class.getName(), R.drawable.ic_menu_ligavirtual_off, R.drawable.ic_menu_ligavirtual_on, context.getString(R.string.navigation_drawer_option_fantasy_league), new NavigationDrawerItemCallback() {
	        		@Override
	                public void onClickItem() {
	        			// Opens the URI with whatever app handles it, outside this app's own
	        			// screens.
	        			final Intent i = new Intent(Intent.ACTION_VIEW);
	        			i.setData(Uri.parse(fantasyLeagueURI));
	        			context.startActivity(i);
	        		}
	        	});
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        // About
        adapter.addGroupItem(AboutActivity.class.getName(), R.drawable.menu_about_ic, R.drawable.menu_about_ic_selected, context.getString(R.string.navigation_drawer_option_about), new NavigationDrawerItemCallback() {
            @Override
            public void onClickItem() {
                final Intent i = new Intent(context, AboutActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(i);
            }
        });
        
        // Group tags are activity class names, so this highlights the entry of the screen hosting
        // the drawer; screens with no matching tag highlight nothing.
        adapter.selectItemFromTab(context.getClass().getName());
        
        // Attach the adapter to the list
        expandableListView.setAdapter(adapter);
        // Set after setAdapter so later notifyDataSetChanged calls can restore expanded groups on
        // this list.
        adapter.setmExpandableListView(expandableListView);
	}
	
}
