/*
 * Each checkbox is tied by bind to one boolean preference: its state is read with a default at
 * start and written back on every change. Two of them also act at once. The auto-refresh box
 * starts or stops the live-match pollers, and the limited-cache box rebuilds the image loader and
 * shows the cache size again.
 */
package com.ixvarel.livesoccer.client;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.ixvarel.livesoccer.client.navigationdrawer.MainNavigationDrawerActivity;
import com.ixvarel.livesoccer.client.services.UpdateLiveMatchesServiceDammy;
import com.ixvarel.livesoccer.client.utils.FileUtil;
import com.ixvarel.livesoccer.client.utils.LiveMatchesServicesController;
import com.ixvarel.livesoccer.client.utils.SharedPreferencesUtils;

/**
 * The drawer's "Settings": the preferences the app reads (screen always on, notification sound,
 * automatic refresh of live matches, limited image cache) and the size of the image cache.
 */
public class SettingsActivity extends BaseLiveSoccerActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_layout);
		setNavigationDrawerType(MainNavigationDrawerActivity.NavigationDrawerType.WITH_MENU);
		getSupportActionBar().setTitle(R.string.navigation_drawer_option_settings);

		// The third argument is the state shown when the preference was never saved.
		bind(R.id.cbSettingsScreenOn, "SHARED_PREFERENCES_IS_SCREEN_ALWAYS_ON", true);
		bind(R.id.cbSettingsNotificationsSound, "SHARED_PREFERENCES_ACTIVATE_NOTIFICATIONS_SOUND", true);
		bind(R.id.cbSettingsAutoRefresh, "SHARED_PREFERENCES_REFRESH_INTERVAL_ENABLE_KEY", true);
		bind(R.id.cbSettingsLimitedCache, "SHARED_PREFERENCES_LIMITED_CACHE", false);
		showCacheSize();
	}

	private void bind(final int id, final String key, boolean defaultValue) {
		CompoundButton button = (CompoundButton) findViewById(id);
		// The saved state is set before the listener is attached, so this first setChecked does
		// not trigger the side effects below.
		button.setChecked(SharedPreferencesUtils.getBoolean(getApplicationContext(), key, defaultValue));
		button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferencesUtils.putBoolean(getApplicationContext(), key, isChecked);
				// The id decides which extra action follows the save, so bind stays the same for
				// every box.
				if (id == R.id.cbSettingsAutoRefresh) {
					if (isChecked) {
						// The pollers restart from the last timestamp the main screen stored.
						LiveMatchesServicesController.startServices(getApplicationContext(), UpdateLiveMatchesServiceDammy.timeStamp);
					} else {
						LiveMatchesServicesController.stopServices(getApplicationContext());
					}
				} else if (id == R.id.cbSettingsLimitedCache) {
					// The image loader is a singleton configured once, so it is destroyed before
					// being set up again to pick up the new limited-cache setting.
					ImageLoader.getInstance().destroy();
					LiveSoccerApplication.initImageLoader(getApplicationContext());
					showCacheSize();
				}
			}
		});
	}

	private void showCacheSize() {
		((TextView) findViewById(R.id.tvSettingsCacheSize)).setText(getString(R.string.settings_cache_size,
				FileUtil.dirSizeString(StorageUtils.getCacheDirectory(getApplicationContext()))));
	}
}
