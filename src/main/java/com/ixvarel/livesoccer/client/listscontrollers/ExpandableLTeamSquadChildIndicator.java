/*
 * Shows one squad member as a child row and opens the person's details screen when the row is
 * tapped. createLayout either inflates a new row or reuses the view it is given. It then fills in
 * the name, photo, age and shirt number, and sets the click target. Anyone whose position is
 * UNKNOWN is opened with the coach flag set. refreshViews asks the owning adapter to redraw the
 * whole list.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.PersonDetailsActivity;
import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.enums.data.PlayerPositionType;
import com.ixvarel.livesoccer.client.common.model.data.Person;
import com.ixvarel.livesoccer.client.core.enums.PersonPhotoSize;
import com.ixvarel.livesoccer.client.core.services.PersonService;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.interfaces.ListIndicatorPhoto;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;

public class ExpandableLTeamSquadChildIndicator implements ListIndicator, ListIndicatorPhoto {

	@SuppressWarnings("unused")
	private static final String TAG = "ExpandableLTeamSquadChildIndicator";
	private Person person;
	private BaseExpandableListAdapter baseExpandableListAdapter;

	public ExpandableLTeamSquadChildIndicator(Person person, BaseExpandableListAdapter baseExpandableListAdapter) {
		this.person = person;
		this.baseExpandableListAdapter = baseExpandableListAdapter;
	}

	@Override
	public int getType() {
		// Every squad row reports view type 0.
		return 0;
	}

	@Override
	public ViewGroup createLayout(final Context context, View v, int position, int totalChilds) {
		// A non-null view is a recycled row, so each field below is set in both branches to clear
		// what the previous person left behind.
		if (v == null) {
			v = LayoutInflaterUtil.layoutInflater(context, R.layout.list_team_squad_indicator);
		}

		((TextView)v.findViewById(R.id.tvListTeamSquadPlayerName)).setText(person.getName());

		// The photo view is hidden before the load starts, and nothing in this method makes it
		// visible again.
		v.findViewById(R.id.ivListTeamPlayer).setVisibility(View.INVISIBLE);
		LoadImagesThreadUtil.loadImageLoader(
				PersonService.getPersonPhotoURL(person.getPersonId(), PersonPhotoSize.Photo50x50, person.getImageURL()), 
				(ImageView)v.findViewById(R.id.ivListTeamPlayer), -1);
		
		// An age of 0 hides the age text. Otherwise the text is the number followed by the
		// localized suffix, such as "27" plus the team_squad_age string.
		if (person.getAge().intValue() != 0){
			((TextView)v.findViewById(R.id.tvListTeamSquadPlayerAge)).setText(person.getAge() + " " + context.getResources().getString(R.string.team_squad_age));
			v.findViewById(R.id.tvListTeamSquadPlayerAge).setVisibility(View.VISIBLE);
		}else{
			((TextView)v.findViewById(R.id.tvListTeamSquadPlayerAge)).setText("");
			v.findViewById(R.id.tvListTeamSquadPlayerAge).setVisibility(View.GONE);
		}

		// With no shirt number the whole container is hidden, not only the text.
		if(person.getShirtNumber() != null) {
			v.findViewById(R.id.layoutListPlayerShirtNumContainer).setVisibility(View.VISIBLE);
			((TextView)v.findViewById(R.id.tvListPlayerShirtNum)).setText(person.getShirtNumber().toString());
		} else {
			v.findViewById(R.id.layoutListPlayerShirtNumContainer).setVisibility(View.GONE); 
		}
		
		// Both branches install a listener, which replaces any listener left on a recycled row.
		// The only difference is the PERSON_IS_COACH extra.
		if (!person.getPosition().equals(PlayerPositionType.UNKNOWN)){
			View.OnClickListener clickListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent personDetailsIntent = new Intent(context, PersonDetailsActivity.class);
					personDetailsIntent.putExtra("PERSON_ID_EXTRA", person.getPersonId());
					personDetailsIntent.putExtra("PERSON_NAME_EXTRA", person.getName());
					// The flag is needed when the context is not an Activity, because Android
					// rejects startActivity from such a context without a new task.
					personDetailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(personDetailsIntent);
				}
			};
			v.setOnClickListener(clickListener);
		}else{
			// Persons without a player position are opened as coaches
			View.OnClickListener clickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent personDetailsIntent = new Intent(context, PersonDetailsActivity.class);
					personDetailsIntent.putExtra("PERSON_ID_EXTRA", person.getPersonId());
					personDetailsIntent.putExtra("PERSON_NAME_EXTRA", person.getName());
					personDetailsIntent.putExtra("PERSON_IS_COACH", true);
					personDetailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(personDetailsIntent);

				}
			};
			v.setOnClickListener(clickListener);
		}
		
		return (ViewGroup)v;
	}

	@Override
	public String getTag() {
		// The person id serves as the row tag.
		return person.getPersonId();
	}

	@Override
	public void setTag(String tag) {

	}
	
	public Person getPerson() {
		return person;
	}

	public void setPerson(Person person) {
		this.person = person;
	}

	@Override
	public void refreshViews() {
		// The whole adapter is notified, so every visible row is rebound, not only this one.
		if(baseExpandableListAdapter != null) {
			baseExpandableListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void clearMemory() {
		
	}

}
