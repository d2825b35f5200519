/*
 * Binds a video row with its thumbnail and a mm:ss duration, and reacts to two clicks: the row
 * starts the video player, and the share button opens a share popup with a generated link. The
 * fragment type given at construction drives both. Match videos play in match context keyed by the
 * match id and share with "m". Person videos play in person context keyed by typeId, and every
 * non-match type shares with "p". The share link is the base template with the video id, type id
 * and share type filled in, followed by a hash over those same values.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.VideoPlayerJWPlayerActivity;
import com.ixvarel.livesoccer.client.VideoPlayerJWPlayerActivity.VideoOpenFromType;
import com.ixvarel.livesoccer.client.common.enums.VideoContextType;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.Person;
import com.ixvarel.livesoccer.client.common.model.data.Video;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.listscontrollers.ListShareChoiceItemIndicator.ShareContentType;
import com.ixvarel.livesoccer.client.tabsnavigation.MatchVideosFragment.MatchVideoFragmentType;
import com.ixvarel.livesoccer.client.utils.AnalyticsUtils;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;
import com.ixvarel.livesoccer.client.utils.ShareUtils;
import com.ixvarel.livesoccer.client.utils.Utils;

/**
 * The Class ListMatchVideoIndicator.
 */
public class ListMatchVideoIndicator implements ListIndicator, View.OnClickListener {

	//LogCat tag
	private static final String TAG 								   			   = ListMatchVideoIndicator.class.getSimpleName();
	
	//Share Video Constants
	private static final String SHARE_VIDEO_LINK_BASE_URL                			   = "https://videos.example/vod/<VIDEOID>/<SHARETYPE>/<TYPEID>/app/";
	/**
	 * Placeholders that generateShareVideoLink replaces in the base template.
	 */
	private static final String SHARE_VIDEO_LINK_VIDEOID_PLACEHOLDER     			   = "<VIDEOID>";
	private static final String SHARE_VIDEO_LINK_TYPEID_PLACEHOLDER      			   = "<TYPEID>";
	private static final String SHARE_VIDEO_LINK_SHARE_TYPE_PLACEHOLDER  			   = "<SHARETYPE>";
	private static final String SHARE_VIDEO_LINK_HASH_PLACEHOLDER		 			   = "<HASH>";
	
	private VideoPlayerJWPlayerActivity.VideoOpenFromType videoOpenFromType;
	private Match    							 		      match;
	private Video    							 		      video;
	private String 										      typeId;
	private Person 										      person;
	private MatchVideoFragmentType 				              fragmentVideoType;
	
	/**
	 * Instantiates a new list match video indicator.
	 */
	public ListMatchVideoIndicator( final Video    					 video,
									final Match    					 match,
									final VideoOpenFromType    		 openFromType,
									final String 					 typeId,
									final MatchVideoFragmentType     fragmentType) {
		// Chains to the full constructor with no person.
		this(null, video, match, openFromType, typeId, fragmentType);
	}
	
	/**
	 * Instantiates a new list match video indicator.
	 */
	public ListMatchVideoIndicator( final Person 	   	 person, 
									final Video    					 video,
									final Match    					 match,
									final VideoOpenFromType    		 openFromType,
									final String 					 typeId,
									final MatchVideoFragmentType     fragmentType) {
		this.video 			   			  = video;
		this.match 			   			  = match;
		this.videoOpenFromType    		  = openFromType;
		this.typeId 			   		  = typeId;
		this.fragmentVideoType 			  = fragmentType;
		this.person 					  = person;
	}

	/* (non-Javadoc)
	 * @see com.ixvarel.livesoccer.client.interfaces.ListIndicator#createLayout(android.content.Context, android.view.View, int, int)
	 */
	@Override
	public ViewGroup createLayout(Context context, View view, int typeView, int listSize) {
		
		if ( view == null ) {
			view = LayoutInflater.from(context).inflate(R.layout.match_video_list_indicator, null);
		}
		
		LoadImagesThreadUtil.loadImageLoader(video.getImageUrl(), ((ImageView)view.findViewById(R.id.ivMatchVideoBgImage)), -1);

		// A null duration counts as 0 seconds. For example, 125 seconds gives 2 minutes and 5
		// seconds, shown as "02:05"; %02d only sets a minimum width, so 6000 seconds shows as
		// "100:00".
		int duration         = (video.getDuration()!=null?video.getDuration():0);
	    int numberOfMinutes  = duration / 60;
		int numberOfSeconds  = duration % 60;
		((TextView)view.findViewById(R.id.tvHighlightBannerCarouselDuration)).setText(String.format("%02d:%02d", numberOfMinutes, numberOfSeconds));  
		// The share button and the whole row share this listener; onClick tells them apart by view
		// id.
		view.findViewById(R.id.frameMatchVideoListShareBtn).setOnClickListener(this);
		
		view.setOnClickListener(this);
		
		return (ViewGroup)view;
	}


	/* (non-Javadoc)
	 * @see com.ixvarel.livesoccer.client.interfaces.ListIndicator#getTag()
	 */
	@Override
	public String getTag() {
		// The video id serves as the tag, or null when there is no video; setTag ignores its
		// argument.
		return (this.video!=null?this.video.getId():null);
	}

	/* (non-Javadoc)
	 * @see com.ixvarel.livesoccer.client.interfaces.ListIndicator#setTag(java.lang.String)
	 */
	@Override
	public void setTag(String tag) {
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		if ( view != null ) {
			switch( view.getId() ) {
				case R.id.layoutMatchVideoListIndicatorContainer:
					
					// Only MATCH_VIDEOS and PERSON_VIDEOS start the player; with any other or a
					// null fragment type, a row click does nothing.
					if ( fragmentVideoType == MatchVideoFragmentType.MATCH_VIDEOS ) {
						VideoPlayerJWPlayerActivity.startVideoPlayer(view.getContext(), video.getId(), videoOpenFromType, VideoContextType.MATCH, match.getMatchId());
					} else if ( fragmentVideoType == MatchVideoFragmentType.PERSON_VIDEOS ) {
						VideoPlayerJWPlayerActivity.startVideoPlayer(view.getContext(), video.getId(), videoOpenFromType, VideoContextType.PERSON, typeId);
					}
					
					
					break;
					
				case R.id.frameMatchVideoListShareBtn:
					// The analytics event is reported before the link is built, so it is sent even
					// when link generation throws. Any such exception, including the one for a
					// null fragment type, is logged and no popup appears.
					try {
						// Analytics
						AnalyticsUtils.reportEventAnalytics("SHARE_CONTENT", ShareContentType.VIDEO.name(), "Facebook");

						ShareUtils.shareLinkPopup(view.getContext(), 
		    							      ShareContentType.VIDEO, 
		    							      generateShareVideoLink(video.getId(), this.typeId, fragmentVideoType));
					} catch (Exception e ) {
						Log.e(TAG, e.getMessage(), e);
					}
					break;
			}
		}
		
	}


	/**
	 * Generate share video link.
	 *
	 * @param videoId the video id
	 * @param typeId the type id
	 * @param type the fragment type
	 * @return the string
	 * @throws Exception if the fragment type is null
	 */
	private String generateShareVideoLink( String 				  videoId, 
										   String 				  typeId,
										   MatchVideoFragmentType type ) throws Exception {
		
		if ( type == null ) {
			throw new Exception("Fragment type is null.");
		}
		
		// String.replace swaps every occurrence; the video id and type id are filled in first, and
		// the share type after the fragment type has been resolved.
		String link     = SHARE_VIDEO_LINK_BASE_URL.replace(SHARE_VIDEO_LINK_VIDEOID_PLACEHOLDER, videoId)
												   .replace(SHARE_VIDEO_LINK_TYPEID_PLACEHOLDER, typeId);

		String fragmentType;
		
		// MATCH_VIDEOS maps to "m" and every other non-null type to "p".
		if ( type == MatchVideoFragmentType.MATCH_VIDEOS ) {
			fragmentType = "m";
		} else {
			fragmentType = "p";
		}
		
		link = link.replace(SHARE_VIDEO_LINK_SHARE_TYPE_PLACEHOLDER, fragmentType);
	
		// The suffix is Utils.md5 of a fixed prefix joined with Utils.md5 of videoId +
		// fragmentType + typeId, appended directly after the template's trailing slash. For video
		// id 42, type id 7 and a match fragment, the inner input is "42m7".
		return link+Utils.md5("YOUR_SHARE_LINK_SALT"+ Utils.md5(videoId+fragmentType+typeId));
	}

	/* (non-Javadoc)
	 * @see com.ixvarel.livesoccer.client.interfaces.ListIndicator#clearMemory()
	 */
	@Override
	public void clearMemory() {
		
	}

	/* (non-Javadoc)
	 * @see com.ixvarel.livesoccer.client.interfaces.ListIndicator#getType()
	 */
	@Override
	public int getType() {
		// Returns 0 for every video row.
		return 0;
	}
}
