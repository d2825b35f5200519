/*
 * A user account: id, UserType, subscribed teams and favourite competitions. The id is read-only;
 * the type and both sets can be replaced whole, and the getters return the stored sets themselves,
 * so changes made through them alter this user.
 */
package com.ixvarel.livesoccer.client.common.model.user;

import com.ixvarel.livesoccer.client.common.enums.user.UserType;

import java.io.Serializable;
import java.util.Set;

public class User implements Serializable {

	private static final long serialVersionUID = -579283974636080908L;

	private String userId;
	private UserType type;
	private Set<SubscribedTeam> teamSubscriptions;
	private Set<FavoriteCompetition> favoriteCompetitions;

	public String getUserId() {
		return userId;
	}

	public UserType getType() {
		return type;
	}

	public Set<SubscribedTeam> getTeamSubscriptions() {
		return teamSubscriptions;
	}

	public Set<FavoriteCompetition> getFavoriteCompetitions() {
		return favoriteCompetitions;
	}

	public void setType(UserType type) {
		this.type = type;
	}

	public void setTeamSubscriptions(Set<SubscribedTeam> teamSubscriptions) {
		this.teamSubscriptions = teamSubscriptions;
	}

	public void setFavoriteCompetitions(Set<FavoriteCompetition> favoriteCompetitions) {
		this.favoriteCompetitions = favoriteCompetitions;
	}
}
