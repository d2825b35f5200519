/*
 * Describes how two teams line up: a formation label and a list of field positions per team, plus
 * the lineups those positions are checked against. hasGraphicFormation decides whether one team's
 * positions can be drawn on a field grid, and hasLineups decides whether any starting lineup
 * exists at all.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import android.os.Build;

import java.io.Serializable;
import java.util.List;

public class MatchFormation implements Serializable {

	private String formationTeamA;

	private String formationTeamB;

	private List<MatchFormationPosition> positionsTeamA;

	private List<MatchFormationPosition> positionsTeamB;

	private MatchLineups lineups;

	/**
	 * Selects which side's positions and lineup hasGraphicFormation reads.
	 */
	public enum MatchFormationTeamType {
		TEAM_A, TEAM_B
	}

	public String getFormationTeamA() {
		return formationTeamA;
	}

	public void setFormationTeamA(String formationTeamA) {
		this.formationTeamA = formationTeamA;
	}

	public String getFormationTeamB() {
		return formationTeamB;
	}

	public void setFormationTeamB(String formationTeamB) {
		this.formationTeamB = formationTeamB;
	}

	public List<MatchFormationPosition> getPositionsTeamA() {
		return positionsTeamA;
	}

	public void setPositionsTeamA(List<MatchFormationPosition> positionsTeamA) {
		this.positionsTeamA = positionsTeamA;
	}

	public List<MatchFormationPosition> getPositionsTeamB() {
		return positionsTeamB;
	}

	public void setPositionsTeamB(List<MatchFormationPosition> positionsTeamB) {
		this.positionsTeamB = positionsTeamB;
	}

	public MatchLineups getLineups() {
		return lineups;
	}

	public void setLineups(MatchLineups lineups) {
		this.lineups = lineups;
	}

	/**
	 * 
	 * @return true only if the given team has 11 positions inside the field
	 *         grid and each of them matches an element of that team's lineup
	 */
	public boolean hasGraphicFormation(MatchFormationTeamType teamType) {

		List<MatchFormationPosition> positions = null;
		List<LineupElement> lineups = null;

		if (teamType == MatchFormationTeamType.TEAM_A) {
			positions = getPositionsTeamA();
			lineups = getLineups() != null ? getLineups().getTeamA() : null;
		} else if (teamType == MatchFormationTeamType.TEAM_B) {
			positions = getPositionsTeamB();
			lineups = getLineups() != null ? getLineups().getTeamB() : null;
		} else {
			return false;
		}

		// A drawable formation needs exactly eleven positions; ten or twelve give false, as does a
		// missing list.
		if (positions == null || lineups == null || positions.size() != 11) {
			return false;
		}

		// Devices below API level 11 always get false, whatever the data holds.
		if (Build.VERSION.SDK_INT < 11) {
			return false;
		}

		// Every position must find its person in the lineup. The inner loop scans the whole
		// lineup, so a null personId on the position or on any lineup element ends the check with
		// false, even if another element would match.
		for (final MatchFormationPosition matchFormationPosition : positions) {
			boolean isElemFound = false;
			for (final LineupElement lineupElement : lineups) {
				if (matchFormationPosition.getPersonId() != null && lineupElement.getPersonId() != null) {
					if (matchFormationPosition.getPersonId().equals(lineupElement.getPersonId())) {
						// The matched position must lie in columns 0 to 4 and rows 0 to 6; col 5
						// or lin 7, for example, returns false at once.
						if (matchFormationPosition.getCol() <= 4 && matchFormationPosition.getCol() >= 0 && matchFormationPosition.getLin() <= 6
								&& matchFormationPosition.getLin() >= 0) {
							isElemFound = true;
						} else {
							return false;
						}
					} else {
						// keep cycling for other possible hits
					}
				} else {
					return false;
				}
			}
			// A single position whose personId matches no lineup element fails the whole team.
			if (!isElemFound) {
				return false;
			}
		}

		return true;
	}

	/**
	 * True when lineups exist and either team A or team B has at least one element; the bench
	 * lists are not consulted.
	 */
	public boolean hasLineups() {

		return getLineups() != null
				&& ((getLineups().getTeamA() != null && !getLineups().getTeamA().isEmpty() || (getLineups().getTeamB() != null && !getLineups().getTeamB()
						.isEmpty())));

	}
}
