/*
 * Error screen that other screens open when loading fails, and which checks the network as soon as
 * it appears. checkConnection runs ApplicationStart.verifyConnection off the main thread. For any
 * status other than CONNECTED it shows the no-connection popup with a callback that runs the check
 * again, so the user can retry as often as needed. openErroPageActivity is the shared way to reach
 * this screen: it starts it in a new task and finishes the calling activity.
 */
package com.ixvarel.livesoccer.client;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.ixvarel.livesoccer.client.core.enums.ConnectionStatusEnum;
import com.ixvarel.livesoccer.client.navigationdrawer.MainNavigationDrawerActivity;
import com.ixvarel.livesoccer.client.utils.ApplicationStart;

import java.util.concurrent.Callable;

public class ErrorPageActivity extends BaseLiveSoccerActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.error_page);
		setNavigationDrawerType(MainNavigationDrawerActivity.NavigationDrawerType.WITHOUT_MENU);
		getSupportActionBar().setTitle(R.string.error_page_title_activity);
		checkConnection();

	}

	private void checkConnection() {
		AsyncTask<Void, Void, ConnectionStatusEnum> task = new AsyncTask<Void, Void, ConnectionStatusEnum>() {

			@Override
			protected ConnectionStatusEnum doInBackground(Void... arg0) {
				ConnectionStatusEnum cse = ApplicationStart.verifyConnection();
				return cse;
			}

			@Override
			protected void onPostExecute(ConnectionStatusEnum cse) {
				if (!cse.equals(ConnectionStatusEnum.CONNECTED)) {

					// Each retry starts a fresh task, and no popup appears once the status comes
					// back CONNECTED.
					final Callable<Boolean> callBackCheckConnection = new Callable<Boolean>() {
						@Override
						public Boolean call() throws Exception {
							checkConnection();
							return true;
						}
					};

					ApplicationStart.showPopupNoConnectionOnSplash(cse, callBackCheckConnection, ErrorPageActivity.this);
				}
				super.onPostExecute(cse);
			}
		};

		task.execute();
	}

	public static void openErroPageActivity(Activity activity) {
		Intent intent = new Intent(activity.getApplicationContext(), ErrorPageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		// Finishing the caller removes the failed screen, so it does not stay behind this one.
		activity.finish();
	}
}
