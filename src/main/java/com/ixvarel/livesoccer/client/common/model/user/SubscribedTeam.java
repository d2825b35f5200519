/*
 * Records which kinds of match updates a user follows for one team, alongside the team's id, name,
 * logo and image URL. Each update kind is a Boolean flag that starts false, is read by an
 * is-method and written by a set-method. cleanAllSubscriptions turns every flag off at once and
 * leaves the team's identity fields as they were. The object is serializable, so its whole state
 * can be stored or sent in one piece.
 */
package com.ixvarel.livesoccer.client.common.model.user;

import java.io.Serializable;

public class SubscribedTeam implements Serializable{
	
	private static final long serialVersionUID = -4641527692968819087L;
	
	/**
	 * Identity fields start null. Only the setters fill them, since the no-argument constructor
	 * sets nothing.
	 */
	private String teamName;
	private String teamId;
	private String teamLogo;
	private String imageURL;
	/**
	 * Boxed flags: the initializer makes each false, but a setter given null stores null. The
	 * matching is-method then returns null, which throws if it is unboxed in a condition.
	 */
	private Boolean subscribedToGoals = false;
	private Boolean subscribedToRedCards = false;
	private Boolean subscribedToSubstitutions = false;
	private Boolean subscribedToYellowCards = false;

	// Match Timeline subscriptions
	private Boolean subscribedToEndGame = false;
	private Boolean subscribedToStartMatch = false;
	private Boolean subscribedToPeriodChange = false;
	private Boolean subscribedToTransfers = false;

	// Video subscriptions
	private Boolean subscribedToVideoGoals = false;
	private Boolean subscribedToVideoMoments = false;

	// Player subscriptions
	private Boolean subscribedToLineups = false;
	

	public SubscribedTeam() {
	}

	public Boolean isSubscribedToEndGame() {
		return subscribedToEndGame;
	}

	public void setSubscribedToEndGame(Boolean subscribedToEndGame) {
		this.subscribedToEndGame = subscribedToEndGame;
	}

	public Boolean isSubscribedToStartMatch() {
		return subscribedToStartMatch;
	}

	public void setSubscribedToStartMatch(Boolean subscribedToStartMatch) {
		this.subscribedToStartMatch = subscribedToStartMatch;
	}

	public Boolean isSubscribedToPeriodChange() {
		return subscribedToPeriodChange;
	}

	public void setSubscribedToPeriodChange(Boolean subscribedToPeriodChange) {
		this.subscribedToPeriodChange = subscribedToPeriodChange;
	}

	/**
	 * No setter checks the id; it is stored exactly as given.
	 */
	public String getTeamId() {
		return teamId;
	}

	public String getTeamName() {
		return teamName;
	}

	public Boolean isSubscribedToGoals() {
		return subscribedToGoals;
	}

	public Boolean isSubscribedToRedCards() {
		return subscribedToRedCards;
	}

	public Boolean isSubscribedToSubstitutions() {
		return subscribedToSubstitutions;
	}

	public Boolean isSubscribedToYellowCards() {
		return subscribedToYellowCards;
	}

	public Boolean isSubscribedToTransfers() {
		return subscribedToTransfers;
	}

	public void setSubscribedToTransfers(Boolean subscribedToTransfers) {
		this.subscribedToTransfers = subscribedToTransfers;
	}

	public Boolean isSubscribedToVideoGoals() {
		return subscribedToVideoGoals;
	}

	public void setSubscribedToVideoGoals(Boolean subscribedToVideoGoals) {
		this.subscribedToVideoGoals = subscribedToVideoGoals;
	}

	public Boolean isSubscribedToVideoMoments() {
		return subscribedToVideoMoments;
	}

	public void setSubscribedToVideoMoments(Boolean subscribedToVideoMoments) {
		this.subscribedToVideoMoments = subscribedToVideoMoments;
	}

	public void setSubscribedToGoals(Boolean subscribedToGoals) {
		this.subscribedToGoals = subscribedToGoals;
	}

	public void setSubscribedToRedCards(Boolean subscribedToRedCards) {
		this.subscribedToRedCards = subscribedToRedCards;
	}

	public void setSubscribedToSubstitutions(Boolean subscribedToSubstitutions) {
		this.subscribedToSubstitutions = subscribedToSubstitutions;
	}

	public void setSubscribedToYellowCards(Boolean subscribedToYellowCards) {
		this.subscribedToYellowCards = subscribedToYellowCards;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	/**
	 * The logo is read through getTeamLogo at the end of the class, apart from the other getters.
	 */
	public void setTeamLogo(String teamLogo) {
		this.teamLogo = teamLogo;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public Boolean isSubscribedToLineups() {
		return subscribedToLineups;
	}

	public void setSubscribedToLineups(Boolean subscribedToLineups) {
		this.subscribedToLineups = subscribedToLineups;
	}
	
	/**
	 * Sets all eleven subscription flags to false through their setters. Team id, name, logo and
	 * image URL are untouched, so the object still names the same team afterwards. A new flag
	 * field must also be listed here, or a reset leaves it set.
	 */
	public void cleanAllSubscriptions(){
		setSubscribedToLineups(false);
		setSubscribedToEndGame(false);
		setSubscribedToGoals(false);
		setSubscribedToPeriodChange(false);
		setSubscribedToRedCards(false);
		setSubscribedToStartMatch(false);
		setSubscribedToSubstitutions(false);
		setSubscribedToTransfers(false);
		setSubscribedToVideoGoals(false);
		setSubscribedToVideoMoments(false);
		setSubscribedToYellowCards(false);
	}

	public String getTeamLogo() {
		return teamLogo;
	}
}
