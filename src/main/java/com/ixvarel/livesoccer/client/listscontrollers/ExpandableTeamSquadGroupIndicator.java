/*
 * Builds the header row for one position group in the expandable team-squad list, and holds the
 * child rows of that group. A caller creates it for a PlayerPositionType and fills its children
 * with setTeamSquadComposition. The expandable adapter then reads those children back through
 * getChildItem or getChildsList. createLayout titles the row from the position and keeps the row
 * view in layoutGroup, so expandedGroup can later flip the selector without a rebuild. The
 * expanded flag is stored apart from the view, so a freshly built or recycled row shows the
 * current state, and clearMemory drops only the view reference.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.enums.data.PersonType;
import com.ixvarel.livesoccer.client.common.enums.data.PlayerPositionType;
import com.ixvarel.livesoccer.client.common.model.data.Person;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;

import java.util.ArrayList;
import java.util.List;

public class ExpandableTeamSquadGroupIndicator implements ListIndicator {

	private static final String TAG = "ExpandableTeamSquadGroupIndicator";
	/**
	 * Child rows of this group, in the order the persons were given. getListIndicators and
	 * getChildsList both return this same list object.
	 */
	private List<ListIndicator> listIndicators;
	private PlayerPositionType playerPositionType;
	/**
	 * Selector state. It stays false until expandedGroup is called, and createLayout applies it
	 * again each time it builds or reuses the row.
	 */
	private boolean expanded;
	private String id;
	private int type;
	private View layoutGroup;

	public ExpandableTeamSquadGroupIndicator(PlayerPositionType position) {
		playerPositionType = position;
		listIndicators = new ArrayList<ListIndicator>();
		expanded = false;
	}

	@Override
	public ViewGroup createLayout(Context context, View layout,
			int sublistIndex, int position) {
		// A null layout means no recycled view was offered, so the default separator row is
		// inflated.
		if (layout == null) {
			layout = LayoutInflaterUtil.layoutInflater(context,
					R.layout.expandablelist_default_separator);
		}
		// Kept even if the row lacks the title view, so expandedGroup acts on the row most
		// recently passed through here.
		layoutGroup = layout;
		if (layout != null
				&& layout.findViewById(R.id.tvExpandableListDetaultTitle) != null) {

			// Each known position maps to its own title string, and UNKNOWN is titled with the
			// coach string. Any other value leaves the title as the layout had it.
			switch (playerPositionType) {
			case ATTACKER:
				((TextView) layout
						.findViewById(R.id.tvExpandableListDetaultTitle))
						.setText(context
								.getResources()
								.getString(R.string.team_squad_attackers));
				break;
			case DEFENDER:
				((TextView) layout
						.findViewById(R.id.tvExpandableListDetaultTitle))
						.setText(context
								.getResources()
								.getString(R.string.team_squad_defenders));
				break;
			case GOALKEEPER:
				((TextView) layout
						.findViewById(R.id.tvExpandableListDetaultTitle))
						.setText(context.getResources().getString(
								R.string.team_squad_goalkeepers));
				break;
			case MIDFIELDER:
				((TextView) layout
						.findViewById(R.id.tvExpandableListDetaultTitle))
						.setText(context
								.getResources()
								.getString(R.string.team_squad_midfielders));
				break;
			case UNKNOWN:
				((TextView) layout
						.findViewById(R.id.tvExpandableListDetaultTitle))
						.setText(context.getResources().getString(
								R.string.team_squad_coach));
				break;
			default:
				break;
			}

			// Set on every call, so a recycled row does not keep another group's selector state.
			layout.findViewById(R.id.ivExpandableListDetaultSelector)
					.setSelected(expanded);
		}
		return (ViewGroup) layout;

	}

	public void setTeamSquadComposition(List<Person> persons,
			BaseExpandableListAdapter expandableListAdapter) {

		for (Person person : persons) {
			// The persons are not filtered by this group's position, so the caller must pass only
			// this group's people. Only a PLAYER whose position is UNKNOWN is skipped, and a
			// non-PLAYER with UNKNOWN is kept. Rows are appended, so a second call adds to the
			// existing children.
			if (!(person.getType().equals(PersonType.PLAYER) && person
					.getPosition().equals(PlayerPositionType.UNKNOWN))) {
				ListIndicator indicator = new ExpandableLTeamSquadChildIndicator(
						person, expandableListAdapter);
				listIndicators.add(indicator);
			}
		}

	}

	/**
	 * The state is stored, and if a row has been built since the last clearMemory, its selector is
	 * updated at once.
	 */
	public void expandedGroup(boolean expanded) {
		this.expanded = expanded;
		if (layoutGroup != null) {
			layoutGroup.findViewById(R.id.ivExpandableListDetaultSelector)
					.setSelected(expanded);
		}
	}

	/**
	 * indexChild must lie within the children list.
	 */
	public ListIndicator getChildItem(int indexChild) {
		return listIndicators.get(indexChild);
	}

	public List<ListIndicator> getChildsList() {
		return listIndicators;
	}

	public List<ListIndicator> getListIndicators() {
		return listIndicators;
	}

	public void setListIndicators(List<ListIndicator> listIndicators) {
		this.listIndicators = listIndicators;
	}

	public PlayerPositionType getPlayerPositionType() {
		return playerPositionType;
	}

	public void setPlayerPositionType(PlayerPositionType playerPositionType) {
		this.playerPositionType = playerPositionType;
	}

	public String getTag() {
		return id;
	}

	public void setTag(String tag) {
		id = tag;
	}

	public int getType() {
		return type;
	}

	@Override
	public void clearMemory() {
		// Children and the expanded state remain, and the next createLayout sets layoutGroup
		// again.
		layoutGroup = null;
	}

}
