/*
 * Serializable match record extending BaseDataDetails, holding ids, teams, status, timing,
 * lineups, events and videos. Match-specific coverage keys feed the inherited boolean helpers, and
 * those in turn drive hasMatchVisualization. That method also takes the user type, status and
 * kick-off time into account. Equality and hashing use only matchId, so two snapshots of the same
 * match count as equal. Only the events accessors are synchronized.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import com.ixvarel.livesoccer.client.common.enums.data.MatchPeriod;
import com.ixvarel.livesoccer.client.common.enums.data.MatchStatus;
import com.ixvarel.livesoccer.client.common.enums.data.WinnerType;
import com.ixvarel.livesoccer.client.common.enums.user.UserType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Match extends BaseDataDetails {

	private static final long serialVersionUID = -2572778046989281785L;

	/**
	 * A window of 300000 milliseconds, that is 5 minutes, applied on each side of the kick-off
	 * date.
	 */
	public final static long MATCHVISUALIZATION_TIME_DISPLAY = 300000;

	public static final String COVERAGE_KEY_LINEUP = "lineups";
	/**
	 * Hides the parent constant of the same name; both hold "videos", so either reference finds
	 * the same coverage entry.
	 */
	public static final String COVERAGE_KEY_VIDEOS = "videos";
	public static final String COVERAGE_KEY_PHOTOS = "photos";

	private String competitionId;

	/**
	 * Compared with epoch milliseconds from Calendar, so it is expected in that unit.
	 */
	private Long date;

	private boolean isAggregateGame;

	private String attendance;

	private List<MatchEventGroup> events;

	private Integer gameWeek;

	private String groupId;

	private Long lastUpdated;

	private MatchLineups lineups;

	private String matchId;

	private MatchPeriod matchPeriod;

	private Integer minute;
	private Integer minuteExtra;

	private ArrayList<Video> videos;

	private String roundId;

	private String seasonId;

	private MatchStatus status;

	private MatchTeam teamA;

	private MatchTeam teamB;

	private String venueId;

	private String venueName;

	private WinnerType winner;

	public String getCompetitionId() {
		return competitionId;
	}

	public void setCompetitionId(String competitionId) {
		this.competitionId = competitionId;
	}

	public Long getDate() {
		return date;
	}

	public void setDate(Long date) {
		this.date = date;
	}

	public boolean isAggregateGame() {
		return isAggregateGame;
	}

	public void setAggregateGame(boolean isAggregateGame) {
		this.isAggregateGame = isAggregateGame;
	}

	public String getAttendance() {
		return attendance;
	}

	/**
	 * Synchronized together with setEvents on this instance, which guards only the swap of the
	 * reference and not changes to the list's contents.
	 */
	public synchronized List<MatchEventGroup> getEvents() {
		return events;
	}

	public Integer getGameWeek() {
		return gameWeek;
	}

	public String getGroupId() {
		return groupId;
	}

	public MatchLineups getLineups() {
		return lineups;
	}

	public String getMatchId() {
		return matchId;
	}

	public MatchPeriod getMatchPeriod() {
		return matchPeriod;
	}

	public Integer getMinute() {
		return minute;
	}

	public Integer getMinuteExtra() {
		return minuteExtra;
	}

	public String getRoundId() {
		return roundId;
	}

	public String getSeasonId() {
		return seasonId;
	}

	public MatchStatus getStatus() {
		return status;
	}

	public MatchTeam getTeamA() {
		return teamA;
	}

	public MatchTeam getTeamB() {
		return teamB;
	}

	public String getVenueId() {
		return venueId;
	}

	public String getVenueName() {
		return venueName;
	}

	public WinnerType getWinner() {
		return winner;
	}

	public void setAttendance(String attendance) {
		this.attendance = attendance;
	}

	public synchronized void setEvents(List<MatchEventGroup> events) {
		this.events = events;
	}

	public void setGameWeek(Integer gameWeek) {
		this.gameWeek = gameWeek;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public Long getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(Long lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public void setLineups(MatchLineups lineups) {
		this.lineups = lineups;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}

	public void setMatchPeriod(MatchPeriod matchPeriod) {
		this.matchPeriod = matchPeriod;
	}

	public void setMinute(Integer minute) {
		this.minute = minute;
	}

	public void setMinuteExtra(Integer minuteExtra) {
		this.minuteExtra = minuteExtra;
	}

	public void setRoundId(String roundId) {
		this.roundId = roundId;
	}

	public void setSeasonId(String seasonId) {
		this.seasonId = seasonId;
	}

	public void setStatus(MatchStatus status) {
		this.status = status;
	}

	public void setTeamA(MatchTeam teamA) {
		this.teamA = teamA;
	}

	public void setTeamB(MatchTeam teamB) {
		this.teamB = teamB;
	}

	public void setVenueId(String venueId) {
		this.venueId = venueId;
	}

	public void setVenueName(String venueName) {
		this.venueName = venueName;
	}

	public void setWinner(WinnerType winner) {
		this.winner = winner;
	}

	/**
	 * Declared mid-class; used by hasLiveCoverage and hasVisualizationCoverage.
	 */
	public static final String COVERAGE_KEY_LIVE = "live";
	public static final String COVERAGE_KEY_VISUALIZATION = "visualization";

	public Boolean hasVideosCoverage() {
		return hasCoverageObjBoolean(COVERAGE_KEY_VIDEOS);

	}

	public boolean hasLineupsCoverage() {
		return hasCoverageObjBoolean(COVERAGE_KEY_LINEUP);
	}

	public boolean hasVisualizationCoverage() {
		return hasCoverageObjBoolean(COVERAGE_KEY_VISUALIZATION);
	}

	public ArrayList<Video> getVideos() {
		return videos;
	}

	public void setVideos(ArrayList<Video> videos) {
		this.videos = videos;
	}

    public boolean hasMatchPhotosCoverage() {
        return hasCoverageObjBoolean(COVERAGE_KEY_PHOTOS);
    }

    /**
     * Requires a non-null, non-ANONYMOUS user type, visualization coverage and a non-null status.
     * PLAYING always passes. FIXTURE passes only within 5 minutes of kick-off. For example, with a
     * date of 1000000, a current time of 1250000 lies inside [700000, 1300000] and gives true,
     * while 1400000 gives false. Every other status gives false.
     */
    public boolean hasMatchVisualization(UserType userType) {
        if(userType != null && userType != UserType.ANONYMOUS && hasVisualizationCoverage() && getStatus() != null) {
            switch (getStatus()) {
                case PLAYING:
                    return (true);
                case FIXTURE:
                    // fixtures are visualizable only within a window around the kick-off time
                    if(getDate() != null) {
                        long actual = Calendar.getInstance().getTimeInMillis();
                        long min = getDate() - (MATCHVISUALIZATION_TIME_DISPLAY);
                        long max = getDate() + (MATCHVISUALIZATION_TIME_DISPLAY);
                        return getDate() != null && (actual >= min && actual <= max);
                    }
                // A FIXTURE with a null date falls through to this branch and ends with false.
                default:
                    break;
            }
        }
        return false;
    }

	public Boolean hasOfficialCoverage() {
		Boolean aux = hasCoverageObjBoolean(COVERAGE_KEY_OFFICIAL);
		return aux != null && aux;
	}

	public Boolean hasLiveCoverage() {
		Boolean aux = hasCoverageObjBoolean(COVERAGE_KEY_LIVE);
		return aux != null && aux;
	}


    /**
     * Hashes only matchId, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((matchId == null) ? 0 : matchId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares exact classes, so an instance of a subclass never equals a Match, even with the
        // same id.
        if (getClass() != obj.getClass())
            return false;
        Match other = (Match) obj;
        // Two matches with null ids are equal to each other.
        if (matchId == null) {
            if (other.matchId != null)
                return false;
        } else if (!matchId.equals(other.matchId))
            return false;
        return true;
    }

}
