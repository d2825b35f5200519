package com.ixvarel.livesoccer.client.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.PersonDetailsActivity;
import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.enums.data.MatchEventType;
import com.ixvarel.livesoccer.client.common.model.data.LineupElement;
import com.ixvarel.livesoccer.client.common.model.data.MatchEvent;
import com.ixvarel.livesoccer.client.common.model.data.MatchFormationPosition;
import com.ixvarel.livesoccer.client.core.enums.PersonPhotoSize;
import com.ixvarel.livesoccer.client.core.services.PersonService;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;

import java.util.List;

/**
 * Operations for photo and camp players in match formation.
 * Thereby the graphical responsibility of the formation screen.
 *
 */
public class MatchFormationPositionView {
	
	private static final String TAG = "MatchFormationPositionView";

	/**
	 * Width reference of the camp background.
	 */
	private static final float ORIGINAL_BACKGROUND_WIDTH = 480.0f;
	
	/**
	 * Height reference of the camp background.
	 */
	private static final float ORIGINAL_BACKGROUND_HEIGHT = 576.0f;
	/** Players number by line */
	private static final float COLUMN_NUMBER = 5.0f;
	/** Camp lines number */
	private static final float LINE_NUMBER = 6.0f;
	/** Size of the player photo background */
	private static final float PLAYER_BACKGROUND_SIZE 					= 50;
	/** Width of the player shirt image */
	private static final float PLAYER_SHIRT_WIDTH 						= 36.0f;
	/** Height of the player shirt image */
	private static final float PLAYER_SHIRT_HEIGHT						= 26.0f;
	/** Defines the x offset of the player shirt from the center */
	private static final float PLAYER_SHIRT_X_OFFSET_FROM_CENTER 		= 13.0f; 
	/** Defines the y offset of the player shirt from the top of the player photo */
	private static final float PLAYER_SHIRT_Y_OFFSET_FROM_TOP_OF_PLAYER_PHOTO 	= 12.0f;
	private static final float LATERALS_OFFSET = 0.25f;
	/** Shirt ID font size **/
	private static final int TV_NOME_TEXT_SIZE = 14;
	/** Player name top/bottom margin **/
	private static final int VERTICAL_MARGIN = 0;
	/** Player name side margins **/
	private static final int TV_NOME_MARGIN_SIZE = 2;
	
	private MatchFormationPosition position;
	/** Reference width */
	private int width;
	/** Reference height */	
	private int height;
	
	/** Tag to recognize the player view. **/
	private String tag;
	
	public String getTag() {
		return tag;
	}
	
	/** Constructor. Create an match formation position view object.
	 * @param width camp width
	 * @param height camp height
	 * @param tag string tag that identifies the player view
	 * */
	public MatchFormationPositionView(int width, int height, String tag) {
		this.width = width;
		this.height = height;
		this.tag = tag;
	}

	/** Create the player view.
	 * 
	 * @param layout layout already created
	 * @param context context
	 * @param lineupElement element with the player data
	 * @param position player position
	 * @param only2Centrals true if the line has only 2 players
	 * @param lineValues relative height of each line
	 * @return ViewGroup Layout of the player just created, or the same layout if that one parameter was not null
	 */
	public ViewGroup createLayout(ViewGroup layout, final Context context, final LineupElement lineupElement, final MatchFormationPosition position, boolean only2Centrals, List<Float> lineValues) {
		if (layout == null) {
			// Inflated only on first use; a reused layout keeps the sizes set below and only has
			// its photo reset to the placeholder.
			layout = (ViewGroup) LayoutInflaterUtil.layoutInflater(context, R.layout.match_formation_position_indicator);
			ImageView ivPlayerImage = (ImageView) layout.findViewById(R.id.matchFormationPlayerImage);
			
			/** Player image background width.
			 * As all views which each player is composed of are based in the background image size, the player views
			 * with shirt, name, events. etc, will be presented at the same proportion at the camp background.     
			 * */
			int ivPlayerImgSize = (int) (width * PLAYER_BACKGROUND_SIZE / ORIGINAL_BACKGROUND_WIDTH);
			
			// Photo is square and scales with the camp width, e.g. a 960 px wide camp gives 960 *
			// 50 / 480 = 100 px.
			ivPlayerImage.getLayoutParams().width = ivPlayerImgSize;
			ivPlayerImage.getLayoutParams().height = ivPlayerImgSize;
			View tshirt = layout.findViewById(R.id.layoutFieldPlayerShirtNumContainer);
			/** Shirt image width.
			 * Proportional width based in the PLAYER_SHIRT_WIDTH
			 * */
			int ivShirtNumWidth = (int) (width * PLAYER_SHIRT_WIDTH /ORIGINAL_BACKGROUND_WIDTH);
			if (tshirt != null) {
				tshirt.getLayoutParams().width = ivShirtNumWidth;
			}
			
			// Shirt height scales with the camp height, not width, so shirt width and height
			// follow the camp's own aspect ratio.
			int ivShirtNumHeight = (int) (height * PLAYER_SHIRT_HEIGHT /ORIGINAL_BACKGROUND_HEIGHT);
			
			if (tshirt != null) {
				tshirt.getLayoutParams().height = ivShirtNumHeight;
			}	
			
			TextView tvShirtNum = (TextView) layout.findViewById(R.id.tvFieldPlayerShirtNum);
			// Text size is given in raw pixels so it scales with the camp exactly like the images:
			// 960 px wide gives 960 * 14 / 480 = 28 px.
			tvShirtNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * TV_NOME_TEXT_SIZE / ORIGINAL_BACKGROUND_WIDTH);
			
			if (layout != null) {
				/** Set the player layout size, which has the shirt image and the player image, and will be position over the camp background image*/
				layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		} 
		/** Reset the player image to the default background. */
		else {
			ImageView imagePlayer = (ImageView) layout.findViewById(R.id.matchFormationPlayerImage);
			imagePlayer.setImageResource(R.drawable.bg_jogador_campo);
		}
		// Kept for setViewPos, which reads line and column from it; setViewPos needs createLayout
		// to have run first, and clearMemory sets it to null.
		this.position = position;
		
		/** Shows the player name */
		TextView tvPlayerName = (TextView) layout.findViewById(R.id.matchFormationPlayerName);
		/** small workaround to avoid the name wrap, with max line width as 1/5 of the camp.*/
		tvPlayerName.setMaxWidth((int)(width / COLUMN_NUMBER) - TV_NOME_MARGIN_SIZE); 

		tvPlayerName.setText(lineupElement.getPersonName());
		
		/** Shows the player shirt ID */
		TextView tvShirtNum = (TextView) layout.findViewById(R.id.tvFieldPlayerShirtNum);
		// Concatenation turns a null shirt number into the text "null"; prepareCamp then hides the
		// shirt container for that case.
		tvShirtNum.setText(lineupElement.getShirtNumber() + "");
		
		/** Loads the player photo */
		final ImageView ivPlayerImage = (ImageView) layout.findViewById(R.id.matchFormationPlayerImage);

		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, PersonDetailsActivity.class);
				intent.putExtra("PERSON_ID_EXTRA", lineupElement.getPersonId());
				intent.putExtra("PERSON_NAME_EXTRA", lineupElement.getPersonName());
				// Needed when the context passed in is not an Activity, since starting an activity
				// from any other context requires a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				v.getContext().startActivity(intent);				
			}
		});
		
		// Photo loading failures are only logged so the rest of the player view is still built.
		try {
			LoadImagesThreadUtil.loadImageRoundedLoader(ivPlayerImage.getContext(), 
					PersonService.getPersonPhotoURL(lineupElement.getPersonId(), PersonPhotoSize.Photo50x50, lineupElement.getImageURL()), 
					ivPlayerImage);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		
		prepareCamp(layout, lineupElement, only2Centrals, lineValues);
		
		return layout;
	}

	/** Sets up the events, player photo, line and column
	 * @param layout layout of the player just created
	 * @param lineupElement element with the player data
	 * @param only2Centrals true if the line has only 2 players
	 * @param lineValues relative height of each line*/
	public void prepareCamp(
			ViewGroup layout, LineupElement lineupElement, boolean only2Centrals,
			List<Float> lineValues) {
		/** Creates and align the player events icons as goal, yellow/red cards, substitutions. */
		LinearLayout layoutLineupEvents = (LinearLayout) layout
				.findViewById(R.id.matchFormationLinearLayout);
		// Cleared first so that calling this again on a reused layout does not stack event icons.
		layoutLineupEvents.removeAllViews();

		if (lineupElement.getMatchEvents() != null) {
			for (MatchEvent event : lineupElement.getMatchEvents()) {
				layoutLineupEvents.addView(new LineupEvent(event)
						.createLayout(layout.getContext()));
			}
		}		

		RelativeLayout tshirtLayout = (RelativeLayout) layout.
				findViewById(R.id.matchFormationTShirtLayout);
		
		/* reset T-Shirt offset value. */
		tshirtLayout.setX(0);
		
		// The layout is measured with unspecified size so the measured width reflects the content,
		// now that the shirt offset is back to zero.
		layout.measure(0, 0);
		
		View formatFrameContainer = layout.findViewById(R.id.matchFormationFrameContainer);
		formatFrameContainer.setMinimumWidth(0);
		
		// Position is set from the measured width, so this must follow the measure above.
		setViewPos(layout, only2Centrals, lineValues);
		
		// Measured again because positioning and the new events may have changed the layout's
		// width.
		layout.measure(0, 0);
		//adjusting the player shirt position
		float playerShirtWidthOffset = (float)(PLAYER_SHIRT_X_OFFSET_FROM_CENTER * width / ORIGINAL_BACKGROUND_WIDTH);
		int layoutWidth = layout.getMeasuredWidth();
		// Shirt is placed to the right of the layout's centre, e.g. measured width 100 on a 960 px
		// camp gives 50 + 26 = 76.
		float finalOffset = (layoutWidth / 2) + (playerShirtWidthOffset);
		
		tshirtLayout.setX(finalOffset);
		// The container is widened by the same offset so the shifted shirt is not clipped.
		formatFrameContainer.setMinimumWidth((int) (layout.getMeasuredWidth() + finalOffset));

		ImageView imagePlayer = (ImageView) layout.findViewById(R.id.matchFormationPlayerImage);
		imagePlayer.measure(0,0);
		
		View viewShirtNumTemp = layout.findViewById(R.id.layoutFieldPlayerShirtNumContainer);
		
		if (lineupElement.getShirtNumber() == null) {
			viewShirtNumTemp.setVisibility(View.GONE);
		} else {
			viewShirtNumTemp.setVisibility(View.VISIBLE);
		}
		
		viewShirtNumTemp.measure(0,0);
		
		// Vertical shirt offset scales with the camp height: 576 px high gives 12 px, 1152 px
		// gives 24 px.
		float yPLayerShirtNumOffset = (float)(PLAYER_SHIRT_Y_OFFSET_FROM_TOP_OF_PLAYER_PHOTO * height / ORIGINAL_BACKGROUND_HEIGHT);

		tshirtLayout.setY(yPLayerShirtNumOffset);
	}

	/** Set the view position according its line and column
	 * @param v view
	 * @param only2Centrals true if the line has only 2 players
	 * @param linevalue relative height of each line
	 */
	private void setViewPos(ViewGroup v, boolean only2Centrals, List<Float> linevalue) {
		if (v != null) {
			
			// The camp is split into a 6 x 5 grid; every x and y below is built from these cells.
			float heightEachLine = height / LINE_NUMBER;
			float widthEachColumn = width / COLUMN_NUMBER;
			
			v.measure(0,0);
			
			// line 0 is the goalkeeper.
			if (position.getLin() != 0) {
				
				float sumHeightObstacles = 0;
				
				// Y is the sum of the weighted heights of all lines before this one, so linevalue
				// must have at least getLin() entries.
				for (int i = 0 ; i < position.getLin(); i++){
					
					float objHeight = linevalue.get(i);
					sumHeightObstacles += (heightEachLine * objHeight);
					
				}
				
				/** Small workaround for line 2. */				
				if (position.getLin() == 2){
					// Line 2 is pulled up by three quarters of a line height; with a 576 px camp
					// that is 96 * 0.75 = 72 px.
					sumHeightObstacles = sumHeightObstacles - (heightEachLine * 0.75f); //adjusting top line
				}
				
				// setX and setY exist only from Honeycomb on; on older versions the player stays
				// unpositioned.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					v.setY(sumHeightObstacles + 0f);
				}
				

				switch (position.getCol()) {
				// central players
				case 1:
				case 3:
					// With only two central players, columns 1 and 3 are recentred across the
					// three middle columns; column 2 still uses the default placement.
					if (only2Centrals) {
						
						/** calculate center of middle fields (2 players in center)	 */			
						float widthMiddleCentrals = (3 * widthEachColumn) / 2;
						
						/** calculating x position of the lateral fields */			
						float startXLateralField = (widthMiddleCentrals / 2) - (v.getMeasuredWidth() / 2);

						// Column 1 takes the left half of the middle span and column 3 the right
						// half.
						int mul = 1;
						
						if (position.getCol() == 1){
							mul = 0;										
						}
						
						// E.g. a 480 px camp: column width 96, middle span 144, half width 72;
						// column 3 starts 144 further right than column 1.
						float nextWidth = widthMiddleCentrals * mul;
						
						float startWidth = widthEachColumn + startXLateralField;
						
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
							v.setX(nextWidth + startWidth);
						}
						
						// Returns so the fall-through into default does not overwrite the x set
						// here.
						return;
					}
				//other columns
				default:{
					// Centres the view in its column: column c starts at c * width/5.
					float startXCentralOrLateralField = (widthEachColumn / 2) - (v.getMeasuredWidth() / 2);
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						v.setX((position.getCol() * widthEachColumn) + startXCentralOrLateralField);
					}

					break;
				}
				
				}
			} else {
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					// Line 0 is centred horizontally across the whole camp, whatever its column.
					v.setX((width / 2) - (v.getMeasuredWidth() / 2));
					//Different margin only for the Goalkeeper, relative to other field players.
					v.setY(v.getContext().
							getResources().
							getDimensionPixelSize(R.dimen.match_formation_top_margin_gk));
				}
			}
		}
	}

	/** Update the photo events, set the photo when exist, the shirt, column and line
	 * @param v layout of the player
	 * @param lineupElement element with the player data
	 * @param only2Centrals true if the line has only 2 players
	 * @param lineValues relative height of each line
	 */
	public void updateEvents(ViewGroup v, LineupElement lineupElement, boolean only2Centrals, List<Float> lineValues) {
		
		LinearLayout layoutLineupEvents = (LinearLayout) v
				.findViewById(R.id.matchFormationLinearLayout);
		
		layoutLineupEvents.removeAllViews();

		if (lineupElement != null) {
			if (lineupElement.getMatchEvents() != null) {
				for (MatchEvent event : lineupElement.getMatchEvents()) {
					layoutLineupEvents.addView(new LineupEvent(event)
							.createLayout(v.getContext()));
				}
			}
		}
		
		if (lineupElement != null) {
			prepareCamp(v, lineupElement, only2Centrals, lineValues);
		}
	}

	public void clearMemory() {
		position = null;
	}
	
	/** Class responsible for query the event type and get the event icon. */
	private class LineupEvent {
		
		private MatchEvent matchEvent;
		
		public LineupEvent(MatchEvent event) {
			this.matchEvent = event;
		}
		
		public ViewGroup createLayout(Context context) {
			
			ViewGroup layoutLineupEventIndicator = (ViewGroup)
					LayoutInflaterUtil.layoutInflater(context, R.layout.formation_event_indicator);
			
			ImageView ivLineupEventIndicatorImage = (ImageView)
					layoutLineupEventIndicator.findViewById(R.id.ivLineupEventIndicatorImage);

			Drawable drawable = getDrawableTypeEvent(context);
			ivLineupEventIndicatorImage.setImageDrawable(drawable);

			// Only substitutions out show a time; every other event type clears the time text.
			if (matchEvent.getType().equals(MatchEventType.SUBSTITUTE_OUT)) {			
				
				// Extra time is shown as "minute' + extra'", e.g. 45' + 2'; a null minute still
				// prints as "null".
				if (matchEvent.getMinuteExtra() != null && matchEvent.getMinuteExtra() > 0) {					
					((TextView) layoutLineupEventIndicator.findViewById(R.id.tvLineupEventIndicatorTime)).
					setText(matchEvent.getMinute() + "' + " + matchEvent.getMinuteExtra() + "'");

				} else if (matchEvent.getMinute() != null && matchEvent.getMinute() >= 0) {
					((TextView) layoutLineupEventIndicator.findViewById(R.id.tvLineupEventIndicatorTime)).
					setText(matchEvent.getMinute() + "'");
				} else {
      				((TextView) layoutLineupEventIndicator.findViewById(R.id.tvLineupEventIndicatorTime)).
      				setText("'");
				}
			} else{
				((TextView) layoutLineupEventIndicator.findViewById(R.id.tvLineupEventIndicatorTime)).
				setText("");
			}
			return layoutLineupEventIndicator;
		}

		/** Get the event icon according its type
		 * @param context app context
		 * @return icon drawable
		 */
		private Drawable getDrawableTypeEvent(Context context){
			// Event types not listed get no icon, since null is set on the image view.
			switch (matchEvent.getType()) {
			case ASSIST:
				return context.getResources().getDrawable(R.drawable.assists_icon_campo_lineups);
			case PENALTY_SHOOTOUT_GOAL:
			case GOAL:
			case PENALTY_GOAL:
				return context.getResources().getDrawable(R.drawable.goal_icon);
			case SUBSTITUTE_OUT:
				return context.getResources().getDrawable(R.drawable.out_ico);
			case SUBSTITUTE_IN:
				return context.getResources().getDrawable(R.drawable.go_icon);	
			case PENALTY_SHOOTOUT_MISSED:	
			case PENALTY_MISSED:
			case PENALTY_SAVED:
				return context.getResources().getDrawable(R.drawable.penaltie_fail_icon);
			case OWN_GOAL:
				return context.getResources().getDrawable(R.drawable.auto_goal_icon);
			case SECOND_YELLOW_CARD:
				return context.getResources().getDrawable(R.drawable.second_yellow_card_icon);
			case YELLOW_CARD:
				return context.getResources().getDrawable(R.drawable.yellow_card_icon);	
			case RED_CARD:
				return context.getResources().getDrawable(R.drawable.red_card_icon);	
			default:
				return null;
			}
		}
	}
}
