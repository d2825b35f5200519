/*
 * Holds one league statistics group, such as top scorers or cards. The group title comes from the
 * statistics type. Each player statistics entry becomes a child row, and clearMemory passes
 * through to every row.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.widget.BaseExpandableListAdapter;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.enums.data.PlayerStatsType;
import com.ixvarel.livesoccer.client.common.model.data.PlayerSeasonStatsElement;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;

import java.util.ArrayList;
import java.util.List;

public class ExpandableLeagueStatsGroupIndicator extends ExpandableListGroupIndicator {

	private List<ListIndicator> listIndicatores;
	private PlayerStatsType playerStatsType;

	public ExpandableLeagueStatsGroupIndicator(PlayerStatsType playerStatsType) {
		// The title resource is picked from the statistics type before the superclass is built,
		// which is why getResTitle is static.
		super(getResTitle(playerStatsType), true);

		this.playerStatsType = playerStatsType;
		listIndicatores = new ArrayList<ListIndicator>();
	}

	public ExpandableLeagueStatsGroupIndicator(
			PlayerStatsType playerStatsType,
			List<PlayerSeasonStatsElement> list,
			BaseExpandableListAdapter expandableListAdapter) {
		super(getResTitle(playerStatsType), true);

		this.playerStatsType = playerStatsType;
		listIndicatores = new ArrayList<ListIndicator>();
		// Fills the rows at construction time; a null list leaves the group empty.
		setListPlayers(list, expandableListAdapter);
	}

	/**
	 * Replaces all rows with one per player, in input order. A null list keeps the current rows.
	 */
	public void setListPlayers(List<PlayerSeasonStatsElement> statsList, BaseExpandableListAdapter expandableListAdapter) {
		if (statsList != null) {
			listIndicatores.clear();
			for (PlayerSeasonStatsElement player : statsList) {
				listIndicatores.add(new ListPlayerStatisticsIndicator(player, expandableListAdapter));
			}
		}
	}

	private static int getResTitle(PlayerStatsType playerStatsType) {
		switch (playerStatsType) {
		case GOALS:
			return R.string.league_statistics_goals;
		case ASSISTS:
			return R.string.league_statistics_assists;
		case RED_CARDS:
			return R.string.league_statistics_reds;
		case YELLOW_CARDS:
			return R.string.league_statistics_yellows;
		// Any type other than the four listed yields -1, and that value is passed to the
		// superclass as the title id.
		default:
			return -1;
		}
	}

	/**
	 * Releases each row's resources; the rows themselves stay in the list.
	 */
	@Override
	public void clearMemory() {
		if(listIndicatores != null) {
			for(ListIndicator listIndicator : listIndicatores) {
				listIndicator.clearMemory();
			}
		}
	}
	
	public List<ListIndicator> getListIndicatores() {
		return listIndicatores;
	}

	public void setListIndicatores(List<ListIndicator> listIndicatores) {
		this.listIndicatores = listIndicatores;
	}

	public PlayerStatsType getPlayerStatsType() {
		return playerStatsType;
	}

	public void setPlayerStatsType(PlayerStatsType playerStatsType) {
		this.playerStatsType = playerStatsType;
	}
}
