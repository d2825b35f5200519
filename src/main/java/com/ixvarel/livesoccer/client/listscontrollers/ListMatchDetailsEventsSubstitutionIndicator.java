/*
 * Fills a substitution row, starting from the view that the parent class's createLayout returns
 * for the substitution layout id given in the constructor. It writes the names of the incoming and
 * outgoing players into the team A or team B label pair, chosen by isLeftTeam. The player names
 * come from the group's SUBSTITUTE_IN and SUBSTITUTE_OUT events through the parent's getEvent and
 * getPlayerName.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.enums.data.MatchEventType;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.MatchEventGroup;

public class ListMatchDetailsEventsSubstitutionIndicator extends ListMatchDetailsEventsBaseIndicator {


    public ListMatchDetailsEventsSubstitutionIndicator(MatchEventGroup eventGroup, Match match) {
        // The parent constructor takes the match first and the group second, the reverse of this
        // constructor's parameters.
        super(match,eventGroup, R.layout.match_details_substitution_indicator);
    }

    @Override
    public View createLayout(Context context, View view, int i, int i1) {
        View ret = super.createLayout(context, view, i, i1);
        // A null view from the parent means there is nothing to fill, so null is passed straight
        // back.
        if (ret == null){
            return null;
        }
        //now we have to populate the ret view

        String playerNameIn = extractPlayerNameIn();
        // Both labels are looked up on the same side. The other team's name labels are not touched
        // here.
        TextView txtPlayerLabelIn = extractPlayerLabelIn(ret);
        String playerNameOut = extractPlayerNameOut();
        TextView txtPlayerLabelOut = extractPlayerLabelOut(ret);

        txtPlayerLabelIn.setText(playerNameIn);
        txtPlayerLabelOut.setText(playerNameOut);

        return ret;
    }

    private TextView extractPlayerLabelIn(View view) {
        // isLeftTeam true selects team A's label ids, and false selects team B's.
        int resId = isLeftTeam() ? R.id.eventTeamAPlayerNameIn : R.id.eventTeamBPlayerNameIn;
        return (TextView) view.findViewById(resId);
    }

    private TextView extractPlayerLabelOut(View view) {
        int resId = isLeftTeam() ? R.id.eventTeamAPlayerNameOut : R.id.eventTeamBPlayerNameOut;
        return (TextView) view.findViewById(resId);
    }

    private String extractPlayerNameIn() {
        // The incoming name comes from the SUBSTITUTE_IN event, and the outgoing name below comes
        // from the SUBSTITUTE_OUT event.
        return getPlayerName(getEvent(MatchEventType.SUBSTITUTE_IN));
    }

    private String extractPlayerNameOut() {
        return getPlayerName(getEvent(MatchEventType.SUBSTITUTE_OUT));
    }
}
