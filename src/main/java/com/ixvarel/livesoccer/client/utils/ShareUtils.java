package com.ixvarel.livesoccer.client.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.enums.data.MatchStatus;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.listscontrollers.ListShareChoiceItemIndicator.ShareContentType;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;

public class ShareUtils {
	public static final String TAG = ShareUtils.class.getSimpleName();
	/**
	 * These are placeholder markers inside the string-resource patterns. replaceFirst treats each
	 * marker as a regular expression and swaps only its first match.
	 */
	private static final String SHARE_PATTERN_CONTENT_KEY = "_CONTENT_MESSAGE";
	private static final String SHARE_PATTERN_EXTRA_KEY = "_EXTRA_MESSAGE";
	private static final String SHARE_PATTERN_EXTRA2_KEY = "_EXTRA_MESSAGE2";
	
	/**
	 * Start intent to share the app to other apps. 
	 */
	public static void shareAppWithFriends(Context context){
		AnalyticsUtils.reportEventAnalytics("SHARE_OUR_APP", "", "");
		//The application share text is stored within the String resources
		
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.share_app_text));
		
		Intent finalShareIntent = Intent.createChooser(shareIntent, context.getResources().getString(R.string.share_app_dialog_title));
		// FLAG_ACTIVITY_NEW_TASK lets the chooser start from a non-Activity context, such as the
		// application context.
		finalShareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(finalShareIntent);
	}
	
	public static void shareViewImagePopup(Context context,View view, ShareContentType type,Match match,String content){
		
		 StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		 String message = generateShareMessage(context, type, content);
		 Uri shareUri = ShareUtils.getUriFromViewBitmap(context, view, match, type);
		 // A null Uri means saveBitmap returned an empty path, so the user gets a toast instead of
		 // a chooser.
		 if(shareUri==null){
			 Toast.makeText(context, R.string.share_failed_message, Toast.LENGTH_SHORT).show();
		 }else{
			 Intent shareIntent = new Intent(Intent.ACTION_SEND);		    	 
			 shareIntent.setType("image/png");
			 shareIntent.putExtra(Intent.EXTRA_TEXT, message);
		     shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
		     shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		     context.startActivity(Intent.createChooser(shareIntent, "Share Image"));
		 }
	}
	
	public static void shareLinkPopup(Context context,ShareContentType type,String link){
		Intent shareIntent = new Intent(Intent.ACTION_SEND);		    	 
		 shareIntent.setType("text/plain");
		 shareIntent.putExtra(Intent.EXTRA_TEXT, link);
		
	     shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	     // Unlike the app and image shares, no chooser is wrapped around this intent.
	     context.startActivity(shareIntent);
	}
	
	/**
	 * Picks a pattern by type, fills its extra placeholders, then fills the content placeholder.
	 * Invite messages fill both _EXTRA_MESSAGE and _EXTRA_MESSAGE2. Every other type fills only
	 * _EXTRA_MESSAGE, so a second-extra marker in the default pattern would stay in the text.
	 */
	private static String generateShareMessage(Context context,ShareContentType type,String content){
		String result = "";
		switch (type) {		
		case MATCH_INVITE_FRIENDS:{
			
			result =  context.getResources().getString(R.string.invite_friends_message_pattern);
			result = result.replaceFirst(SHARE_PATTERN_EXTRA_KEY, context.getResources().getString(R.string.invite_friends_message_extra));
			result = result.replaceFirst(SHARE_PATTERN_EXTRA2_KEY, context.getResources().getString(R.string.invite_friends_message_extra1));
			break;
		}
		default:{
			result = context.getResources().getString(R.string.share_message_pattern);
			result = result.replaceFirst(SHARE_PATTERN_EXTRA_KEY, context.getResources().getString(R.string.share_message_extra));
			break;
		}
		}
		
		// content is quoted so that a '$' or '\' in it is inserted literally.
		result = result.replaceFirst(SHARE_PATTERN_CONTENT_KEY, Matcher.quoteReplacement(content));
		return result;
	}
	
	/*Metodo creado para generar mensaje de compartir*/
	public static String messageCreatorMatchInfo(Match match){
		String result = "";
		// Builds a one-line match summary, or an empty string for a null match. For example, a
		// fixture with a date gives "TeamA 18:30 TeamB" and one without gives "TeamA - TeamB". A
		// played or live match with totals 2 and 1 gives "TeamA 2 - 1 TeamB". Any other status
		// puts its enum name between the teams.
		if(match!=null){
			switch (match.getStatus()) {
			case FIXTURE:
				if(match.getDate()!=null){
					// The time comes from the epoch milliseconds in getDate, formatted in the
					// device's default time zone.
					SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
					result = match.getTeamA().getTeamName()+" "+formatter.format(new Date(match.getDate().longValue())) + " "+match.getTeamB().getTeamName();
				}else{
					result = match.getTeamA().getTeamName()+" - " +match.getTeamB().getTeamName();
				}
				break;
			
			case PLAYED:
				result = match.getTeamA().getTeamName()+" "+
						MatchUtils.getTotalScoreTeamA(match) + "" +
						" - " +
						MatchUtils.getTotalScoreTeamB(match) + " " +
						match.getTeamB().getTeamName();						
				break;
			case PLAYING:
				result = match.getTeamA().getTeamName()+" "+
						MatchUtils.getTotalScoreTeamA(match) + "" +
						" - " +
						MatchUtils.getTotalScoreTeamB(match) + " " +
						match.getTeamB().getTeamName();						
				break;
			default:
				result = match.getTeamA().getTeamName()+" "+
						match.getStatus().toString()+" "+
						match.getTeamB().getTeamName();
				break;
			}
			
			
		}
		return result;
	}
	
	public static Uri getUriFromViewBitmap(Context context,View view,Match match,ShareContentType type){
		// A null return means the captured image could not be saved.
		Bitmap bitmapImage = getBitmapImageWithMatchHeader(context,view, match, type);
		return shareBitmap(context, bitmapImage);
	}
	
	public static Bitmap getBitmapImageWithMatchHeader(Context context,View view,Match match,ShareContentType type){
		Bitmap bitmapOfView = ShareUtils.getBitmapFromView(view);
		
		// Without a match or a type there is nothing to put in a header, so the plain capture is
		// returned.
		if (match == null || type == null) {
			return bitmapOfView;
		}
		
		// Only statistics, commentary and notification shares get the match header; every other
		// type keeps the bare capture.
		switch (type) {
		case MATCH_STATS:
		case MATCH_EVENT_COMMENTARY:
		case MATCH_EVENT_NOTIFICATION:			
			bitmapOfView = getImageWithMatchHeader(context, bitmapOfView, match);
			break;
		default:
			
			break;
		}
		
		return bitmapOfView;
		
	}
	
	
	

	public static Bitmap getImageWithMatchHeader(Context context,
			Bitmap bitmapImage, Match match) {
		// Fills the inflated header layout with team names and final scores, puts the capture in
		// its image view, and renders the whole group. If inflation gives null or rendering
		// returns null, the original capture is returned unchanged.
		ViewGroup shareViewGroup = (ViewGroup) LayoutInflaterUtil
				.layoutInflater(context, R.layout.share_match_header);
		if (shareViewGroup != null) {
			// initialize and set team names
			if (match.getTeamA() != null) {
				((TextView) shareViewGroup
						.findViewById(R.id.tvShareMatchHeaderFirstTeamName))
						.setText(match.getTeamA().getTeamName());
				((TextView) shareViewGroup
						.findViewById(R.id.tvMatchEventsHeaderResultIndicatorFirstTeam))
						.setText(match.getTeamA().getFinalScore());
				// A live match gets the playing-now background behind each score.
				if (match.getStatus().equals(MatchStatus.PLAYING)) {
					FrameLayout frameScoreIndicator = ((FrameLayout) shareViewGroup.findViewById(R.id.frameMatchEventsHeaderResultIndicatorFirstTeam));
					frameScoreIndicator.setBackgroundResource(R.drawable.playing_now_bg);
				}
			}

			if (match.getTeamB() != null) {
				((TextView) shareViewGroup
						.findViewById(R.id.tvShareMatchHeaderSecondTeamName))
						.setText(match.getTeamB().getTeamName());
				((TextView) shareViewGroup
						.findViewById(R.id.tvMatchEventsHeaderResultIndicatorSecondTeam))
						.setText(match.getTeamB().getFinalScore());
				if (match.getStatus().equals(MatchStatus.PLAYING)) {
					FrameLayout frameScoreIndicator = ((FrameLayout) shareViewGroup.findViewById(R.id.frameMatchEventsHeaderIndicatorSecondTeam));
					frameScoreIndicator.setBackgroundResource(R.drawable.playing_now_bg);
				}
			}
			
			
			
			// generate image with header
			((ImageView) shareViewGroup
					.findViewById(R.id.ivShareMatchHeaderImageContainer))
					.setImageBitmap(bitmapImage);
			// This manual layout gives the group the size that generateBitmapFromView reads back;
			// a freshly inflated group would otherwise report zero width and height. For example,
			// a 720×1000 capture with a 120 px header dimension gives a 720×1120 image.
			shareViewGroup
					.layout(0,
							0,
							bitmapImage.getWidth(),
							context.getResources()
									.getDimensionPixelSize(
											R.dimen.share_match_header_height)
									+ bitmapImage.getHeight());

			// take screen shot of view group with match header in it
			Bitmap bitmapImageWithMatchHeader = generateBitmapFromView(shareViewGroup);
			if (bitmapImageWithMatchHeader != null) {
				bitmapImage = bitmapImageWithMatchHeader;
			}
		}
		return bitmapImage;
	}

	public static Bitmap generateBitmapFromView(View view) {
		int width = view.getWidth();
		int height = view.getHeight();

		// EXACTLY specs force the view and its children to measure to the current size. The layout
		// call then places the children at that size before drawing.
		int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
				View.MeasureSpec.EXACTLY);
		int measuredHeight = View.MeasureSpec.makeMeasureSpec(height,
				View.MeasureSpec.EXACTLY);

		// Cause the view to re-layout
		view.measure(measuredWidth, measuredHeight);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

		// createBitmap rejects a zero or negative size, so the view must already have been laid
		// out.
		Bitmap generatedBitmap = Bitmap.createBitmap(width,
				height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(generatedBitmap);
		view.draw(canvas);
		return generatedBitmap;
	}
	
	public static Bitmap getBitmapFromView(View layoutView){
		if(layoutView!=null)
			layoutView.setPressed(false);
		// The separator and the share popup layout are hidden only while drawing. Both are set
		// visible again afterwards, so the on-screen view ends visible.
		View view = layoutView.findViewById(R.id.greyBarSeparator);
		if(layoutView.findViewById(R.id.layoutNotificationPopupShare) != null)
			layoutView.findViewById(R.id.layoutNotificationPopupShare).setVisibility(View.INVISIBLE);
		if(view!=null)
			view.setVisibility(View.GONE);
		Bitmap bitmapReturn = getDrawedBitmap(layoutView);
		if(view!=null)
			view.setVisibility(View.VISIBLE);
		if(layoutView.findViewById(R.id.layoutNotificationPopupShare) != null)
			layoutView.findViewById(R.id.layoutNotificationPopupShare).setVisibility(View.VISIBLE);
		return bitmapReturn;
	}
	
	public static Bitmap getDrawedBitmap(View v){
		   // The width comes from the last layout, but the height comes from the last measure
		   // pass.
		   int width = Math.round(v.getWidth());
		   int height = Math.round(v.getMeasuredHeight());
		   Bitmap b = Bitmap.createBitmap((width),
		                                          (height), Bitmap.Config.ARGB_8888);
		   Canvas c = new Canvas();
		   c.setBitmap(b);
		   v.draw(c);
		   return b;
		}
	public static Uri shareBitmap( Context activity,Bitmap b ) {
		Uri uri = null;
	    Intent i = new Intent(Intent.ACTION_SEND);		    
	    i.setType("image/*"); 
	    // saveBitmap returns an empty string on failure, which leaves the Uri null.
	    String sharePath = saveBitmap(activity, b);	
	    if(sharePath!=null && !sharePath.equalsIgnoreCase("")){
	    	uri = Uri.parse( "file://" + sharePath );
	    }
	    return uri;
	}
	public static String saveBitmap(Context activity,Bitmap bitmap) {

		String filePath = activity.getExternalCacheDir().getAbsolutePath();
		// Creates the temp folder under the external cache when it does not yet exist.
		if(!new File(filePath + "/temp").exists())
			new File(filePath + "/temp").mkdirs();
		
		filePath = activity.getExternalCacheDir().getAbsolutePath() + "/temp/shareimg.png";
		File imagePath = new File(filePath);
		try {
			OutputStream fout = Files.newOutputStream(imagePath.toPath());
			// PNG is lossless, so the quality value of 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);

			fout.flush();
			fout.close();
			// The path is returned only after the stream is flushed and closed, so the file is
			// complete before a Uri is built from it.
			return filePath;

		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return "";
	}
}
