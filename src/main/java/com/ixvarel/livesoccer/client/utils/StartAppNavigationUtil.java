/*
 * Routes the app's start screens with one persisted flag, which reads true until onboarding
 * finishes, and shows web pages in a dialog. startAppNavigation returns false when it has already
 * started another screen, which tells the caller to stop its own navigation. It returns true
 * otherwise, including for a null activity. Until the flag is cleared, splash, tutorial and login
 * all lead to onboarding.
 */
package com.ixvarel.livesoccer.client.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.MainActivity;
import com.ixvarel.livesoccer.client.OnBoardingActivity;
import com.ixvarel.livesoccer.client.R;

public class StartAppNavigationUtil {
	public enum NavigationCurrentType{SPLASH_SCREEN,TUTORIAL_SCREEN,LOGIN_SCREEN,ONBOARDING_SCREEN}
	
	private static final String TAG = StartAppNavigationUtil.class.getSimpleName();
	private static final String SHARED_FIRST_TIME_ENTRY = "SHARED_FIRST_TIME_ENTRY";
	
	public static boolean startAppNavigation(Activity activity,NavigationCurrentType navigationCurrentType){
		boolean startNavigation = true;		
		if(activity!=null){
			//first time launch the app showing the onboarding activity
			
			switch (navigationCurrentType) {
			case SPLASH_SCREEN:
				// For example, on first launch the key is absent and the default true applies.
				// Onboarding starts, and the splash is told not to go on.
				boolean isFirtTimeEnter = SharedPreferencesUtils.getBoolean(activity.getApplicationContext(), SHARED_FIRST_TIME_ENTRY, true);
				if (isFirtTimeEnter) {
					// navigate to onboarding activity
					OnBoardingActivity.startActivity(activity);
					startNavigation = false;
				} else {
					// This branch runs only when the flag is already false, so the write leaves it
					// unchanged.
					SharedPreferencesUtils.putBoolean(activity.getApplicationContext(), SHARED_FIRST_TIME_ENTRY, false);
				}
				break;
				
			case TUTORIAL_SCREEN:
			// Both screens finish after starting the next one, so they are dropped from the back
			// stack.
			case LOGIN_SCREEN:
				//to go to onboarding
				if (SharedPreferencesUtils.getBoolean(activity.getApplicationContext(), SHARED_FIRST_TIME_ENTRY, true)){
					// navigate to Onboarding activity
					OnBoardingActivity.startActivity(activity);
					activity.finish();
				}
				else
				{
					/* navigate to main activity */
					MainActivity.startMainActivity(activity,null);
					activity.finish();
				}
				startNavigation = false;
				break;

			// Clearing the flag here ends the onboarding route for every later launch.
			case ONBOARDING_SCREEN:
				// save it into preferences
				SharedPreferencesUtils.putBoolean(activity.getApplicationContext(), SHARED_FIRST_TIME_ENTRY, false);
				// navigate to main activity 
				MainActivity.startMainActivity(activity, null);
				activity.finish();
				startNavigation = false;
				break;

			default:
				break;
			}
		}
		return startNavigation;
	}
	
	/**
	 * This overload only returns false and shows nothing.
	 */
	public static boolean showHTMLPopup(Activity activity){
		return false;
	}
	
	//Show a web page in a popup
		public static void showHTMLPopup(Context context,String openUrl,String title){
			try {
			// The dialog closes on back, on the OK button, or when a link to another page is
			// followed.
			final Dialog dialog = new Dialog(context,R.style.Theme_Dialog_Soccerway);
				dialog.setCancelable(true);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.notification_system_popup);
				//Define dialog title
				((TextView)dialog.findViewById(R.id.tvNotificationSystemTitle)).setText(title);
				final WebView mWebView = (WebView) dialog.findViewById(R.id.wvNotificationSystem);
				mWebView.getSettings().setJavaScriptEnabled(true);
				mWebView.getSettings().setDomStorageEnabled(true);
				mWebView.setWebViewClient(new WebViewClient() {
					@Override
			        public boolean shouldOverrideUrlLoading(WebView view, String url) {
			            view.loadUrl(url);
			            
			            return false;
			        }
				});
				
				mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
				
				mWebView.loadUrl(openUrl);
				mWebView.setScrollContainer(true);
				
				// links other than the opened page go to an external viewer
				mWebView.setWebViewClient(new WebViewClient()
				{
				     @Override
				     public boolean shouldOverrideUrlLoading(WebView view, String url)
				     {
				        // This client replaces the one set earlier, so it alone handles link
				        // clicks. The match against openUrl ignores case, and the dialog closes
				        // once a link is handed off to another app.
				        if(url!=null && !url.equalsIgnoreCase(openUrl)) {
				            Context c = view.getContext();
				            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))); 
				            if(dialog!=null){
				            	dialog.dismiss();
				            }
				            return true; //do not go further 
				        }
				        return false; //default
				     }   

				});
				Button btnOk = (Button) dialog.findViewById(R.id.btnNotificationSystemOk);
				btnOk.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The dismiss is guarded, so a tap after the dialog is gone does nothing.
						if(dialog!=null && dialog.isShowing()){
							try {
								dialog.dismiss();
							} catch (Exception e) {
								//not necessary to do anything more here
							}
							
						}
						
					}
				});
				
				dialog.show();
			} catch (Exception e) {
				// popup errors are ignored
			}
		}
}
