package com.ixvarel.livesoccer.client.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.LineupElement;
import com.ixvarel.livesoccer.client.common.model.data.MatchFormation;
import com.ixvarel.livesoccer.client.common.model.data.MatchFormation.MatchFormationTeamType;
import com.ixvarel.livesoccer.client.common.model.data.MatchFormationPosition;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Operations for the general positioning of the match formation.
 * The player position is based in the camp background image size.
 * See MatchFormationPositionView.setViewPos(ViewGroup v, boolean only2Centrals, List<Float> linevalue).
 */
public class MatchFormationView extends FrameLayout implements ListIndicator,
		OnGlobalLayoutListener {
  
	/** 
	 * Aspect ratio of the camp/pitch/field background image/drawable.
	 * */
	private static final float BACKGROUND_ASPECT_RATIO = 0.82f;

	/** Pitch/camp background image/drawable height. See BACKGROUND_ASPECT_RATIO. **/
	private static final int ORIGINAL_BACKGROUND_HEIGHT = 576;
	
	/** Tag of the view element which contains the match formation name. */
	private static final String TV_FORMATION_TAG = "tvFormation";
	
	/** Formation label Y position, measured from the top, relative to ORIGINAL_BACKGROUND_HEIGHT. */
	private static final int ORIGINAL_FORMATION_Y_TRANSLATION = 8;
	
	/** Width of the formation label, as a fraction of the view width. */
	private static final float PERCENTAGE_TAM_FORMATION = 0.39f;
	
	private int width;
	private int height;
	private HashMap<String, MatchFormationPositionView> matchFormationPositionViewHashMap;

	/** Lineup elements of the selected team. */
	private List<LineupElement> listLineupElements;
	private String formation;
	private List<MatchFormationPosition> listPlayerFormationPos;	
	private boolean changedTeam;
	
	/**
	 * View type returned by getType().
	 * */
	private int typeView;
	
	private MatchFormation matchFormation;

	public void setMatchFormation(MatchFormation matchFormation) {
		this.matchFormation = matchFormation;
	}

	/**	The team number. Can be TEAM_A(1) or TEAM_B(2).*/
	public enum TeamNumber {
		/**
		 * Numeric team values 1 and 2 are exposed through getTeam().
		 */
		TEAM_A(1), TEAM_B(2);
		private TeamNumber(int i) {
			team = i;
		}
		private int team;
		public int getTeam(){
			return team;
		}
	}
	

	public MatchFormationView(Context context, MatchFormation mFormation, int typeView) {
		super(context);
		this.typeView = typeView;
		this.matchFormation = mFormation;
		this.setBackgroundResource(R.drawable.lineups_bg);		
		matchFormationPositionViewHashMap = new HashMap<String, MatchFormationPositionView>();
	}
	
	/**
	 * Switch the team A and B lists and resets view.
	 * 
	 * @param e_team_s shall be TEAM_A or TEAM_B from {@link MatchFormationTeamType}
	 * */
	public void switchTeam(MatchFormationTeamType e_team_s) {
		// The position views belong to the old team; the map is emptied so lookups by person id
		// only find the new team's players.
		matchFormationPositionViewHashMap.clear();
		matchFormationPositionViewHashMap = new HashMap<String, MatchFormationPositionView>();
		if (e_team_s == MatchFormationTeamType.TEAM_A){		
			listPlayerFormationPos = matchFormation.getPositionsTeamA();			
			listLineupElements = matchFormation.getLineups().getTeamA();
			formation = matchFormation.getFormationTeamA();
			
		}else{
			listPlayerFormationPos = matchFormation.getPositionsTeamB();
			listLineupElements = matchFormation.getLineups().getTeamB();
			formation = matchFormation.getFormationTeamB();
			
		}
		// The next createLayout call with a recycled view rebuilds the players from the new lists
		// and clears this flag.
		changedTeam  = true;
	}
	
	public List<LineupElement> getListLineupElements(){
		return listLineupElements;
	}
	
	public boolean isChangedTeam() {
		return changedTeam;
	}

	public String getFormation() {
		return formation;
	}

	/** Setup the enclosing view with the new player, acquiring all the necessary parameters to the view creation*/
	public void setPlayer(String tag,
			MatchFormationPosition mMatchFormationPosition,
			LineupElement lineupElement) {
		// Positions with no person id or no matching lineup element are skipped and get no view.
		if (mMatchFormationPosition.getPersonId() != null) {
			if (lineupElement != null) {				
					
				/** Instantiate new playerview and add it to hashmapping list */
				
				MatchFormationPositionView positionView = new MatchFormationPositionView(width, height, tag);
				
				// Keyed by person id, so a duplicate id replaces the earlier position view in the
				// map.
				matchFormationPositionViewHashMap.put(lineupElement.getPersonId(), positionView);
				
				ViewGroup layout = positionView.createLayout(
						findChildByTag(tag),
						getContext(), 
						lineupElement, 
						mMatchFormationPosition,
						hasOnly2Centrals(mMatchFormationPosition.getLin()),
						getLineValue());
				
				// Only a newly inflated layout is tagged and added; a reused child is already in
				// this view.
				if (findChildByTag(tag) == null) {
					layout.setTag(tag);
					this.addView(layout);
				}
			}
		}
	}

	
	private ViewGroup findChildByTag(String tag) {
		for (int i = 0; i < this.getChildCount(); i++) {
			// Child tags are compared by equals; the formation label is tagged too, so player tags
			// must differ from it.
			if(this.getChildAt(i).getTag() != null && this.getChildAt(i).getTag().equals(tag)){
				return (ViewGroup) this.getChildAt(i);
			};
		}
		return null;
	}
	
	
	@Override
	public View createLayout(Context context, View convertView, int groupPosition,
			int childPosition) {
		View ret = convertView;
		if(convertView == null){
			
			TextView tvFormation = new TextView(context);
			tvFormation.setGravity(Gravity.CENTER);
			tvFormation.setTextColor(getResources().getColor(R.color.match_formation_text_color));
			 				
			/** FontSizeSelection */
			int fontSize = 0;
			fontSize= context.getResources().getDimensionPixelSize(
					R.dimen.match_formation_formation_text_size);
			tvFormation.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
			tvFormation.setLayoutParams(layoutParams);
			tvFormation.setBackgroundResource(R.drawable.bg_tatica_lineups);
			
			tvFormation.setTag(TV_FORMATION_TAG);
			this.addView(tvFormation);
			
			// Players are laid out only after the first layout pass, once this view has a real
			// width.
			this.getViewTreeObserver().addOnGlobalLayoutListener(this);
			// A fresh view is set up by onGlobalLayout, so no separate team change is pending.
			changedTeam = false;
			
			ret = this;
		}else if(changedTeam){
			setTeam(this.listPlayerFormationPos);
			changedTeam = false;
		}
		
		//Update the formation view, only when available.
		View tv = this.findViewWithTag(TV_FORMATION_TAG);
				
		if(tv != null){
			if(formation != null && formation.length() > 0){				
				((TextView)tv).setText(formation);
				tv.setVisibility(View.VISIBLE);
			}else{
				tv.setVisibility(View.GONE);
			}			
		}
		
		return ret;
	}

	@Override
	public int getType() {
		return typeView;
	}
	
	/**
	 * Find lineup element by matching provided person id.
	 * 
	 * @param personId
	 *            match person id
	 * @return player lineup element
	 */
	public LineupElement findLineupElementById(String personId) {
		// Throws if the list is null or an element has a null person id; returns null when nothing
		// matches.
		for (LineupElement lineupElement : listLineupElements) {
			if (lineupElement.getPersonId().equals(personId))
				return lineupElement;
		}

		return null;
	}
	
	
	public void setTeam(List<MatchFormationPosition> listFormPos){
		for (int i = 0; i < listFormPos.size(); i++) {
			setPlayer(String.valueOf(i), 
					listFormPos.get(i), 
					findLineupElementById(listFormPos.get(i).getPersonId()));
					
		}
	}

	@Override
	public void onGlobalLayout() {
		ViewTreeObserver obs = this.getViewTreeObserver();
		this.measure(0, 0);
		this.width = this.getWidth();		

		// Height follows the background aspect ratio, e.g. 410 px wide gives 410 / 0.82 = 500 px.
		int newHeight = (int) (this.width / BACKGROUND_ASPECT_RATIO);
		if (height != newHeight) {
			height = newHeight;
			this.setMinimumHeight(height);
		}
		// Integer math: with a height of 500 the label moves down 8 * 500 / 576 = 6 px.
		int translationTextHeight = ORIGINAL_FORMATION_Y_TRANSLATION * height / ORIGINAL_BACKGROUND_HEIGHT;
		
		TextView tvFormation = (TextView) this.findViewWithTag(TV_FORMATION_TAG);
		
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {			
			if (tvFormation != null) {
				tvFormation.setY(translationTextHeight);
				tvFormation.setWidth((int)(this.getWidth() * PERCENTAGE_TAM_FORMATION));				
			}
		}
		
		// Width and height must be set above before the players are built, since their sizes
		// derive from them.
		this.setTeam(listPlayerFormationPos);
		
		// The listener runs once; later team changes go through createLayout instead.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) { //removeGlobalOnLayoutListener is deprecated from API 16
			obs.removeOnGlobalLayoutListener(this);
		} else {
		    obs.removeGlobalOnLayoutListener(this);
		}
	}

	/** Check if the line has only 2 players
	 * @param line
	 * @return boolean true if the line has only 2 players
	 */
	public boolean hasOnly2Centrals(int line){
		int count = 0;
		for (MatchFormationPosition position : listPlayerFormationPos) {
			if (position.getLin() == line) {
				// Only columns 1 to 3 count as central; a count of exactly two triggers the
				// two-centre placement.
				if (position.getCol() == 1 || position.getCol() == 2 || position.getCol() == 3) 
					count++;
			}
		}
		if (count == 2)
			return true;
		else
			return false;
	}
	
	/**	Line heights according the line order. */
	private static final Float LINE_0_VALUE = (Float)0.25f;
	/**
	 * Each line defaults to a quarter of a line height; line 2 defaults to zero.
	 */
	private static final Float LINE_1_VALUE = (Float)LINE_0_VALUE;
	private static final Float LINE_2_VALUE = (Float)0f;
	private static final Float LINE_3_VALUE = (Float)LINE_1_VALUE;
	private static final Float LINE_4_VALUE = (Float)LINE_3_VALUE;
	private static final Float LINE_5_VALUE = (Float)LINE_4_VALUE;
	private static final Float LINE_6_VALUE = (Float)LINE_5_VALUE;
	
	public List<Float> getLineValue(){
		ArrayList<Float> listLineHeight = new ArrayList<Float>();
		//default values
		listLineHeight.add(LINE_0_VALUE);
		listLineHeight.add(LINE_1_VALUE);
		listLineHeight.add(LINE_2_VALUE);
		listLineHeight.add(LINE_3_VALUE);
		listLineHeight.add(LINE_4_VALUE);
		listLineHeight.add(LINE_5_VALUE);
		listLineHeight.add(LINE_6_VALUE);
		//replacing the default values according to specific formation
		for (MatchFormationPosition position : listPlayerFormationPos) {
			// Any line holding a player gets a full line height; line 2 always keeps its default.
			// A line index above 6 throws.
			if (position.getLin()!= 2)
				listLineHeight.set(position.getLin(), 1f);
		}
		return listLineHeight;
	}
	
	public List<MatchFormationPosition> getListPlayerFormationPos() {
		return listPlayerFormationPos;
	}
	
	/** Update the event icons of the players
	 * @param mFormation match formation data
	 * @param e_team_s team to update
	 */
	public void updateEvents(MatchFormation mFormation, MatchFormationTeamType e_team_s){

		matchFormation = mFormation;
		if (e_team_s == MatchFormationTeamType.TEAM_A){		
			listLineupElements = mFormation.getLineups().getTeamA();
			listPlayerFormationPos = mFormation.getPositionsTeamA();
		}else{
			listLineupElements = mFormation.getLineups().getTeamB();
			listPlayerFormationPos = mFormation.getPositionsTeamB();
		}
		
		for (int i = 0; i < listPlayerFormationPos.size(); i++) {
			// Positions without a view in the map (not laid out yet or skipped) are not updated.
			MatchFormationPositionView positionView = matchFormationPositionViewHashMap.get(listPlayerFormationPos.get(i).getPersonId());
			if (positionView == null)
				continue;
			positionView.updateEvents(
					findChildByTag(positionView.getTag()),
					findLineupElementById(listPlayerFormationPos.get(i).getPersonId()),
					hasOnly2Centrals(listPlayerFormationPos.get(i).getLin()),getLineValue());
		}
	}
	
	public ViewGroup findViewGroupByPlayerId(String playerId){
		return findChildByTag(matchFormationPositionViewHashMap.get(playerId).getTag());
	}
	
	@Override
	public void clearMemory() {
	}

	@Override
	public String getTag() {
		// Always "0" and setTag ignores its argument, so this view's tag cannot change.
		return "0";
	}

	@Override
	public void setTag(String tag) {
	}
}
