/*
 * Builds the rows for a match commentary list. Each commentary element becomes a row, and period
 * markers (first half, half time, second half, full time, extra time, shootout) are inserted
 * wherever the phase implied by consecutive commentaries changes. setListCommentaries walks the
 * commentaries in reverse of their given order and asks detectGamePhase to compare each one with
 * the last row appended. Any new phase goes to addPhaseGameDetect, which first adds missing
 * earlier phases and records each phase in a per-call list so none repeats. The match status then
 * adds a closing or current-period marker, the rows are flipped back to the given order and
 * observers are notified.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvarel.livesoccer.client.common.enums.data.MatchEventType;
import com.ixvarel.livesoccer.client.common.enums.data.MatchStatus;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.MatchCommentaryElement;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.listscontrollers.ListMatchEventPeriodChangeIndicator.PhaseGameDetectType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListAdapterMatchEvents extends BaseAdapter {
    /**
     * Rows in display order once setListCommentaries returns. While that method runs they are
     * built in reversed order, and the last element is what detectGamePhase compares against.
     */
    private List<ListIndicator> listIndicators;
    private Context context;
    /**
     * Supplies the status, minute and period checks; when it is null no status-based markers are
     * added.
     */
    private Match match;

    public ListAdapterMatchEvents(Context context, Match match) {
        this.context = context;
        this.match = match;
        listIndicators = new ArrayList<ListIndicator>();
    }

    /**
     * Rebuilds every row from scratch. The given list is reversed in place while rows are built
     * and reversed again at the end, so it ends in its original order but must be mutable.
     */
    public void setListCommentaries(List<MatchCommentaryElement> listCommentaries) {
        if (listIndicators != null) {
            listIndicators.clear();
        } else {
            listIndicators = new ArrayList<ListIndicator>();
        }

        // Phases already inserted during this call; addPhaseGameDetect reads and extends it so
        // each marker appears at most once.
        List<PhaseGameDetectType> listPhaseGameDetected = new ArrayList<PhaseGameDetectType>();
        if (listCommentaries != null && !listCommentaries.isEmpty()) {
            Collections.reverse(listCommentaries);
            for (MatchCommentaryElement element : listCommentaries) {
                // Must run before the row is appended, because detectGamePhase compares with the
                // row appended last. The marker therefore precedes its commentary in building
                // order and follows it once the rows are reversed.
                PhaseGameDetectType phaseGame = detectGamePhase(element);
                if (phaseGame != PhaseGameDetectType.NONE) {
                    addPhaseGameDetect(listIndicators, listPhaseGameDetected, phaseGame);
                }
                // Every commentary gets a row, whether or not a marker was inserted before it.
                ListMatchCommentaryIndicator indicator = new ListMatchCommentaryIndicator(0, match, element, this);
                listIndicators.add(indicator);
            }
        } else {
            // Always true here since the list was cleared above; with no commentary the markers
            // come from the match alone.
            if (listIndicators.isEmpty()) {
                if (match != null
                        && match.getStatus() == MatchStatus.PLAYING) {
                    // A placeholder commentary carrying only the current match minute. For
                    // example, minute 60 gives SECOND_HALF_STARTED, which also pulls in the
                    // first-half and half-time markers, while a minute of 0 or null gives NONE and
                    // adds nothing.
                    MatchCommentaryElement emptyMatch = new MatchCommentaryElement(null, match.getMinute(), Integer.valueOf(0), "");
                    addPhaseGameDetect(listIndicators, listPhaseGameDetected, detectGamePhase(emptyMatch));
                } else if (match != null
                        && match.getStatus() == MatchStatus.PLAYED) {
                    addPhaseGameDetect(listIndicators, listPhaseGameDetected, PhaseGameDetectType.FULL_TIME_END_MATCH);
                }
            }
        }

        // A finished match ends with the end-of-match marker unless one was already detected. A
        // live match gets the marker of its reported period, which addPhaseGameDetect skips if
        // already present.
        if (match != null && match.getStatus() == MatchStatus.PLAYED && !listPhaseGameDetected.contains(PhaseGameDetectType.FULL_TIME_END_MATCH)) {
            addPhaseGameDetect(listIndicators, listPhaseGameDetected, PhaseGameDetectType.FULL_TIME_END_MATCH);
        } else if (match != null
                && match.getStatus() == MatchStatus.PLAYING) {
            PhaseGameDetectType currentPhase = detectGamePhaseByMatchPeriod(match);
            addPhaseGameDetect(listIndicators, listPhaseGameDetected, currentPhase);
        }

        // Rows were built in reversed order, so flipping them restores the order of the given
        // commentaries; the second reverse undoes the in-place change to the caller's list.
        Collections.reverse(listIndicators);
        if (listCommentaries != null) {
            Collections.reverse(listCommentaries);
        }
        notifyDataSetChanged();
    }

    public void toggleListCommentaries(boolean showAll){

    }

    /**
     * Appends a marker for newPhaseAdded after recursively appending any missing prerequisite
     * phase, so markers come in match order. For example, SECOND_HALF_STARTED on an empty list
     * adds FIRST_HALF_STARTED, HALF_TIME_STARTED, then SECOND_HALF_STARTED. The recursion ends at
     * FIRST_HALF_STARTED, which has no case and so no prerequisite. Null arguments and phases
     * already recorded are ignored.
     */
    private void addPhaseGameDetect(List<ListIndicator> listIndicatorsEvents, List<PhaseGameDetectType> listPhasesAdded, PhaseGameDetectType newPhaseAdded) {
        if (listIndicatorsEvents == null
                || listPhasesAdded == null
                || newPhaseAdded == null
                || listPhasesAdded.contains(newPhaseAdded)) {
            return;
        }

        switch (newPhaseAdded) {
            case NONE:
                // do nothing
                return;

            case HALF_TIME_STARTED:
                if (!listPhasesAdded.contains(PhaseGameDetectType.FIRST_HALF_STARTED)) {
                    addPhaseGameDetect(listIndicatorsEvents, listPhasesAdded, PhaseGameDetectType.FIRST_HALF_STARTED);
                }
                break;

            case SECOND_HALF_STARTED:
                if (!listPhasesAdded.contains(PhaseGameDetectType.HALF_TIME_STARTED)) {
                    addPhaseGameDetect(listIndicatorsEvents, listPhasesAdded, PhaseGameDetectType.HALF_TIME_STARTED);
                }
                break;

            // Both full-time kinds require the second-half marker first.
            case FULL_TIME_END_MATCH:
            case FULL_TIME:
                if (!listPhasesAdded.contains(PhaseGameDetectType.SECOND_HALF_STARTED)) {
                    addPhaseGameDetect(listIndicatorsEvents, listPhasesAdded, PhaseGameDetectType.SECOND_HALF_STARTED);
                }
                break;

            // Play went past regular time, so an existing end-of-match marker is relabelled as
            // plain full time before full time is required. Without this, the FULL_TIME check
            // would add a second full-time marker.
            case EXTRA_TIME_STARTED:
                replaceFullTimeMatchEndToFullTime(listIndicatorsEvents, listPhasesAdded);
                if (!listPhasesAdded.contains(PhaseGameDetectType.FULL_TIME)) {
                    addPhaseGameDetect(listIndicatorsEvents, listPhasesAdded, PhaseGameDetectType.FULL_TIME);
                }
                break;

            // Ensures the first extra period, which itself relabels any end-of-match marker; the
            // later call covers the case where that period was already recorded.
            case EXTRA_SECOND_TIME_STARTED:
                if (!listPhasesAdded.contains(PhaseGameDetectType.EXTRA_TIME_STARTED)) {
                    addPhaseGameDetect(listIndicatorsEvents, listPhasesAdded, PhaseGameDetectType.EXTRA_TIME_STARTED);
                }
                replaceFullTimeMatchEndToFullTime(listIndicatorsEvents, listPhasesAdded);
                break;

            // A shootout requires full time but not an extra-time marker.
            case PENALTY_SHOOTOUT_STARTED:
                replaceFullTimeMatchEndToFullTime(listIndicatorsEvents, listPhasesAdded);
                if (!listPhasesAdded.contains(PhaseGameDetectType.FULL_TIME)) {
                    addPhaseGameDetect(listIndicatorsEvents, listPhasesAdded, PhaseGameDetectType.FULL_TIME);
                }
                break;
        }
        // Period markers are built with 1 and commentary rows with 0, the two kinds behind
        // getViewTypeCount.
        ListMatchEventPeriodChangeIndicator indicator =
                new ListMatchEventPeriodChangeIndicator(1, newPhaseAdded, match);
        listIndicatorsEvents.add(indicator);
        listPhasesAdded.add(newPhaseAdded);
    }

    /**
     * Changes at most one marker in place, the first FULL_TIME_END_MATCH found, and swaps its
     * entry in the phase list; it does nothing once FULL_TIME is recorded.
     */
    private void replaceFullTimeMatchEndToFullTime(List<ListIndicator> listPhases, List<PhaseGameDetectType> listPhasesAdded) {
        if (!listPhasesAdded.contains(PhaseGameDetectType.FULL_TIME)) {
            // the match goes on after regular time, so an end-of-match marker becomes a plain full time marker
            for(ListIndicator phase : listPhases) {
                if (phase instanceof ListMatchEventPeriodChangeIndicator) {
                    ListMatchEventPeriodChangeIndicator indicator = (ListMatchEventPeriodChangeIndicator) phase;
                    if (indicator.getPhaseGameDetectType() == PhaseGameDetectType.FULL_TIME_END_MATCH) {
                        indicator.setPhaseGameDetectType(PhaseGameDetectType.FULL_TIME);
                        listPhasesAdded.remove(PhaseGameDetectType.FULL_TIME_END_MATCH);
                        listPhasesAdded.add(PhaseGameDetectType.FULL_TIME);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Maps the match's reported period to the marker for a live match; a match that is not playing
     * or has a null period gives NONE.
     */
    private PhaseGameDetectType detectGamePhaseByMatchPeriod(Match currentMatch) {
        if (currentMatch.getStatus() == MatchStatus.PLAYING
                && currentMatch.getMatchPeriod() != null) {
            switch (currentMatch.getMatchPeriod()) {
                case FIRST_HALF:
                    return PhaseGameDetectType.FIRST_HALF_STARTED;

                case HALF_TIME:
                    return PhaseGameDetectType.HALF_TIME_STARTED;

                case SECOND_HALF:
                    return PhaseGameDetectType.SECOND_HALF_STARTED;

                case EXTRA_TIME_BREAK:
                case EXTRA_TIME_FIRST_HALF:
                    return PhaseGameDetectType.EXTRA_TIME_STARTED;

                case EXTRA_TIME_SECOND_HALF:
                    return PhaseGameDetectType.EXTRA_TIME_STARTED;

                case PENALTY_SHOOTOUT:
                    return PhaseGameDetectType.PENALTY_SHOOTOUT_STARTED;

                case FULLTIME:
                    return PhaseGameDetectType.FULL_TIME_END_MATCH;

                default:
                    return PhaseGameDetectType.NONE;
            }
        } else {
            return PhaseGameDetectType.NONE;
        }
    }

    /**
     * Decides whether a marker belongs before the new commentary. With no rows yet it returns the
     * commentary's own phase. When the last row is a commentary it returns NONE for an equal phase
     * and otherwise the new phase. A last row that is a marker gives NONE.
     */
    private PhaseGameDetectType detectGamePhase(MatchCommentaryElement newCommentaryElement) {
        if (newCommentaryElement != null) {
            if (listIndicators.isEmpty()) {
                // nothing to compare with yet, so use the phase of the given commentary
                return getPhaseGameOfCommentary(newCommentaryElement);
            } else {
                // The row appended last is the most recent one in building order.
                ListIndicator indicatorAtTop = listIndicators.get(listIndicators.size() - 1);
                if (indicatorAtTop instanceof ListMatchCommentaryIndicator) {
                    MatchCommentaryElement lastAddedCommentary = ((ListMatchCommentaryIndicator) indicatorAtTop).getMatchCommentaryElement();
                    PhaseGameDetectType lastPhase = getPhaseGameOfCommentary(lastAddedCommentary);
                    PhaseGameDetectType currentPhase = getPhaseGameOfCommentary(newCommentaryElement);
                    if (lastPhase == currentPhase) {
                        return PhaseGameDetectType.NONE;
                    } else {
                        // A commentary without a usable minute is read as a break. After a
                        // second-half, extra-second-half or shootout commentary it means the match
                        // ended, and after a first-half one it means half time; other cases stay
                        // NONE.
                        if (currentPhase == PhaseGameDetectType.NONE) {
                            if (lastPhase == PhaseGameDetectType.SECOND_HALF_STARTED
                                    || lastPhase == PhaseGameDetectType.EXTRA_SECOND_TIME_STARTED
                                    || lastPhase == PhaseGameDetectType.PENALTY_SHOOTOUT_STARTED) {
                                currentPhase = PhaseGameDetectType.FULL_TIME_END_MATCH;
                            } else if (lastPhase == PhaseGameDetectType.FIRST_HALF_STARTED) {
                                currentPhase = PhaseGameDetectType.HALF_TIME_STARTED;
                            }
                        }
                        return currentPhase;
                    }
                }
            }
        }
        return PhaseGameDetectType.NONE;
    }

    /**
     * Classifies by minute: 1 to 45 is the first half, 46 to 90 the second, 91 to 105 extra time
     * and above 105 the second extra period, so minute 46 gives SECOND_HALF_STARTED. Shootout
     * event types with a positive minute take precedence over the minute, and a null, zero or
     * negative minute gives NONE.
     */
    private PhaseGameDetectType getPhaseGameOfCommentary(MatchCommentaryElement commentary) {
        if (commentary != null
                && commentary.getMinute() != null
                && commentary.getMinute().intValue() > 0) {
            if (commentary.getType() == MatchEventType.PENALTY_SHOOTOUT_GOAL
                    || commentary.getType() == MatchEventType.PENALTY_SHOOTOUT_MISSED) {
                return PhaseGameDetectType.PENALTY_SHOOTOUT_STARTED;
            }
            if (commentary.getMinute().intValue() <= 45) { //the first half ends in minute 45
                return PhaseGameDetectType.FIRST_HALF_STARTED;
            }
            if (commentary.getMinute().intValue() <= 90) { //the second half ends in minute 90
                return PhaseGameDetectType.SECOND_HALF_STARTED;
            }
            if (commentary.getMinute().intValue() > 90 && commentary.getMinute() <= 105) { //the extra time half ends in minute 105
                return PhaseGameDetectType.EXTRA_TIME_STARTED;
            }
            if (commentary.getMinute().intValue() > 105) { //the extra time second half starts after minute 105
                return PhaseGameDetectType.EXTRA_SECOND_TIME_STARTED;
            }
        }
        return PhaseGameDetectType.NONE;
    }

    @Override
    public int getCount() {
        return listIndicators.size();
    }

    @Override
    public ListIndicator getItem(int position) {
        if (listIndicators != null && position < listIndicators.size())
            return listIndicators.get(position);
        else if (listIndicators != null && listIndicators.size() > 0)
            return listIndicators.get(listIndicators.size() - 1);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Layout building is left to the row, with -1 passed through. Without a row, the recycled
        // view or else an empty View is returned.
        ListIndicator indicator = getItem(position);
        if (indicator != null)
            return indicator.createLayout(context, convertView, -1, position);
        else if (convertView != null)
            return convertView;
        else
            return new View(context);
    }

    public Match getMatch() {
        return match;
    }

    /**
     * Only replaces the reference; existing rows keep the match they were built with until
     * setListCommentaries runs again.
     */
    public void setMatch(Match match) {
        this.match = match;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }
}
