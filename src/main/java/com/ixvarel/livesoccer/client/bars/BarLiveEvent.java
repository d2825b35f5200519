/*
 * Holds one timeline marker for the live bar: its minute, the row it belongs on (1 home, 2 away),
 * its icon and whether its minute label has been drawn. It is built either from a numeric TYPE_
 * code and a minute, or from a MatchEventGroup, in which case the minute is read from the group on
 * each call. Icons get bounds at the origin with their intrinsic size, so the drawer places them
 * by translating the canvas.
 */
package com.ixvarel.livesoccer.client.bars;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.enums.data.MatchEventType;
import com.ixvarel.livesoccer.client.common.model.data.MatchEvent;
import com.ixvarel.livesoccer.client.common.model.data.MatchEventGroup;

public class BarLiveEvent {
	
	public static final int TYPE_GOAL = 1;
	public static final int TYPE_RED = 2;
	public static final int TYPE_YELLOW = 3;
	public static final int TYPE_SUBS = 4;
	public static final int TYPE_AUTOGOAL = 5;
	
	public static final int SIDE_HOME = 1;
	public static final int SIDE_AWAY = 2;
	
	private Context context;
	private int minute;
	private int side;
	private Drawable m_drawable;
	/**
	 * Set by the controller when it draws this marker's label, and read when later markers on the
	 * same row check for crowding.
	 */
	private boolean timePrinted;
	/**
	 * Only the numeric constructor fills this.
	 */
	private int type_event;
	private MatchEventGroup eventGroup;
	
	/**
	 * type must be one of the TYPE_ constants for an icon to be chosen.
	 */
	public BarLiveEvent(Context context, int minute, int type, int side){
		this.minute = minute;
		this.type_event = type;
		this.side = side;
		this.context = context;
		timePrinted = false;
		createDrawable(type);
	}
	
	public BarLiveEvent(Context context, MatchEventGroup eventGroup, int side){
		this.context = context;
		this.eventGroup = eventGroup;
		this.side = side;
		// Own goals are moved to the other team's row.
		if(eventGroup.getType().equals(MatchEventType.OWN_GOAL)){
			if(this.side == 1){
				this.side = 2;
			} else {
				this.side = 1;
			}
		}
		this.timePrinted = false;
		if(eventGroup.getEvents().get(0) != null){
			if(((MatchEvent) eventGroup.getEvents().get(0)).getType().equals(MatchEventType.OWN_GOAL)){

			}
		}
		
		createDrawableMatchEventGroup();
	}

	private void createDrawable(int type) {
		switch (type) {
		case TYPE_GOAL:
			m_drawable = context.getResources().getDrawable(R.drawable.goal_icon);
			break;

		case TYPE_RED:
			m_drawable = context.getResources().getDrawable(R.drawable.red_card_icon);
			break;
			
		case TYPE_YELLOW:
			m_drawable = context.getResources().getDrawable(R.drawable.yellow_card_icon);
			break;
		
		case TYPE_SUBS:
			m_drawable = context.getResources().getDrawable(R.drawable.substitution_icon);
			break;
			
		case TYPE_AUTOGOAL:
			m_drawable = context.getResources().getDrawable(R.drawable.auto_goal_icon);
			break;
			
		default:
			break;
		}
		Rect bounds = new Rect(0, 0, m_drawable.getIntrinsicWidth(), m_drawable.getIntrinsicHeight());
		m_drawable.setBounds(bounds);
	}
	
	public void createDrawableMatchEventGroup() {
		// Penalty and shootout goals reuse the goal icon, while missed, saved and shootout-missed
		// penalties share one icon.
		if(eventGroup.getType().equals(MatchEventType.GOAL)){
			m_drawable = context.getResources().getDrawable(R.drawable.goal_icon);
		}else if(eventGroup.getType().equals(MatchEventType.RED_CARD)){
			m_drawable = context.getResources().getDrawable(R.drawable.red_card_icon);
		}else if(eventGroup.getType().equals(MatchEventType.YELLOW_CARD)){
			m_drawable = context.getResources().getDrawable(R.drawable.yellow_card_icon);			
		}else if(eventGroup.getType().equals(MatchEventType.SUBSTITUTION)){
			m_drawable = context.getResources().getDrawable(R.drawable.substitution_icon);			
		}else if(eventGroup.getType().equals(MatchEventType.OWN_GOAL)){
			m_drawable = context.getResources().getDrawable(R.drawable.auto_goal_icon);
		}else if(eventGroup.getType().equals(MatchEventType.SECOND_YELLOW_CARD)){
			m_drawable = context.getResources().getDrawable(R.drawable.second_yellow_card_icon);			
		}else if(eventGroup.getType().equals(MatchEventType.PENALTY_GOAL) ||
				eventGroup.getType().equals(MatchEventType.PENALTY_SHOOTOUT_GOAL)){
			m_drawable = context.getResources().getDrawable(R.drawable.goal_icon);			
		}else if(eventGroup.getType().equals(MatchEventType.PENALTY_MISSED) ||
				eventGroup.getType().equals(MatchEventType.PENALTY_SAVED) ||
				eventGroup.getType().equals(MatchEventType.PENALTY_SHOOTOUT_MISSED)){
			m_drawable = context.getResources().getDrawable(R.drawable.penaltie_fail_icon);
		}
			
		
		Rect bounds = new Rect(0, 0, m_drawable.getIntrinsicWidth(), m_drawable.getIntrinsicHeight());
		m_drawable.setBounds(bounds);
	}
	
	public Drawable getM_drawable() {
		return m_drawable;
	}
	public void setM_drawable(Drawable m_drawable) {
		this.m_drawable = m_drawable;
	}
	public int getMinute() {
		// When built from a group, the group's minute is always returned and setMinute has no
		// visible effect.
		if(eventGroup != null){
			return eventGroup.getMinute();
		}
		return minute;		
	}
	public void setMinute(int minute) {
		this.minute = minute;
	}
	public int getSide() {
		return side;
	}
	public void setSide(int side) {
		this.side = side;
	}
	
	public boolean isTimePrinted() {
		return timePrinted;
	}

	public void setTimePrinted(boolean timePrinted) {
		this.timePrinted = timePrinted;
	}

	public int getType_event() {
		return type_event;
	}

	public void setType_event(int type_event) {
		this.type_event = type_event;
	}	

}
