/*
 * Describes a serializable offer: an action to take, the reward for it, and display texts for the
 * call to action, description, name and duration.
 */
package com.ixvarel.livesoccer.client.common.model.subscription;

import java.io.Serializable;

public class Offer implements Serializable{

	private static final long serialVersionUID = 4117068088691761341L;
	private Action action;
	private Reward reward;
	/**
	 * These are free display texts. None is checked, so any may be null or empty.
	 */
	private String callToAction;
	private String description;
	private String name;
	private String durationDescription;
	
	/**
	 * This is the only constructor, so every field must be supplied at creation. There is no
	 * no-argument form, and the setters can replace any value later.
	 */
	public Offer(Action action, Reward reward, String callToAction, String description,
			String name, String durationDescription){
		this.action = action;
		this.reward = reward;
		this.callToAction = callToAction;
		this.description = description;
		this.name = name;
		this.durationDescription = durationDescription;
	}

	public Action getAction() {
		return action;
	}

	public void setAction(Action action) {
		this.action = action;
	}

	public Reward getReward() {
		return reward;
	}

	public void setReward(Reward reward) {
		this.reward = reward;
	}

	public String getCallToAction() {
		return callToAction;
	}

	public void setCallToAction(String callToAction) {
		this.callToAction = callToAction;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDurationDescription() {
		return durationDescription;
	}

	public void setDurationDescription(String durationDescription) {
		this.durationDescription = durationDescription;
	}

	/**
	 * Static accessor for the class's serialization version constant. It reads no instance state.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
