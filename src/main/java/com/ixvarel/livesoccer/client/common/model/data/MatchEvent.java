/*
 * Holds one timed incident of a match, such as a goal: the minute, any added minute, the person
 * involved, a name and an optional image. Instances are plain serializable values filled by
 * constructor or setters. checkIsGoalEvent classifies an event by its type, and MatchEventGroup
 * copies its minute and minuteExtra from the first events added to it.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import com.ixvarel.livesoccer.client.common.enums.data.MatchEventType;

import java.io.Serializable;

public class MatchEvent implements Serializable {

	private static final long serialVersionUID = 8671339424466200763L;
	private String personName;

	private Integer minute;

	private Integer minuteExtra;

	private String name;

	private String personId;

	private MatchEventType type;
	
	private String imageURL;

	public MatchEvent() {
		super();
	}

	/**
	 * personId comes before personName in this signature, unlike the field order, so callers must
	 * pass arguments in the signature's order.
	 */
	public MatchEvent( Integer minute, Integer minuteExtra, String name, String personId, String personName, MatchEventType type, String imageURL) {
		super();
		this.personName = personName;
		this.minute = minute;
		this.minuteExtra = minuteExtra;
		this.name = name;
		this.personId = personId;
		this.type = type;
		this.imageURL = imageURL;
	}

	/**
	 * Delegates with a null imageURL, for events that carry no image.
	 */
	public MatchEvent( Integer minute, Integer minuteExtra, String name, String personId, String personName, MatchEventType type) {
		this( minute, minuteExtra, name, personId, personName, type, null);
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public Integer getMinute() {
		return minute;
	}

	public Integer getMinuteExtra() {
		return minuteExtra;
	}

	public String getName() {
		return name;
	}

	public String getPersonId() {
		return personId;
	}

	public MatchEventType getType() {
		return type;
	}

	public void setMinute(Integer minute) {
		this.minute = minute;
	}

	public void setMinuteExtra(Integer minuteExtra) {
		this.minuteExtra = minuteExtra;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public void setType(MatchEventType type) {
		this.type = type;
	}
	
	

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	/**
	 * True only for GOAL, OWN_GOAL, PENALTY_GOAL and PENALTY_SHOOTOUT_GOAL; a null type or any
	 * other type gives false. Enum constants are compared by identity, which is exact for enums.
	 */
	public boolean checkIsGoalEvent() {
		return getType() == MatchEventType.GOAL || getType() == MatchEventType.OWN_GOAL || getType() == MatchEventType.PENALTY_GOAL
				|| getType() == MatchEventType.PENALTY_SHOOTOUT_GOAL;
	}

}
