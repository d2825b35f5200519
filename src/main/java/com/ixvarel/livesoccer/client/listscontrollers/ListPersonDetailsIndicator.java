/*
 * Fills a single profile layout with a person's names, position, nationality, birth date, age,
 * height, weight and photo. Each text field follows the same rule: a present, non-empty value is
 * shown, and otherwise the shared "not available" string is shown. The middle name is the one
 * exception, whose whole block is hidden instead. The photo is loaded from a URL that
 * PersonService builds from the id and the stored image URL.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.enums.data.PlayerPositionType;
import com.ixvarel.livesoccer.client.common.model.data.Person;
import com.ixvarel.livesoccer.client.core.enums.PersonPhotoSize;
import com.ixvarel.livesoccer.client.core.services.PersonService;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;

import java.text.SimpleDateFormat;

public class ListPersonDetailsIndicator implements ListIndicator{

	private Person person;
	private int typeView;

	public ListPersonDetailsIndicator(final int typeView, final Person person){
		this.typeView = typeView;
		this.person = person;
	}	

	@Override
	public ViewGroup createLayout(final Context context, final View view, final int columns, final int width) {

		final ViewGroup rowLayout;

		if(view==null){
			rowLayout = (ViewGroup)LayoutInflaterUtil.layoutInflater(context, R.layout.person_details_layout);
		}
		else{
			rowLayout = (ViewGroup)view;
		}

		// A null or empty string both count as missing.
		if(person.getFirstName()!=null && person.getFirstName().length()>0){
			((TextView)rowLayout.findViewById(R.id.tvPersonDetailsDescriptionFirstName)).setText(person.getFirstName());
		}
		else{
			((TextView)rowLayout.findViewById(R.id.tvPersonDetailsDescriptionFirstName)).setText(R.string.person_details_not_available);
		}

		if(person.getMiddleName()!=null && person.getMiddleName().length()>0){
			((TextView)rowLayout.findViewById(R.id.tvPersonDetailsDescriptionMiddleName)).setText(person.getMiddleName());
		}
		else{
			// Hides the whole middle-name block. The "not available" text is still set but is not
			// seen while the block is gone.
			rowLayout.findViewById(R.id.layoutPersonDetailsContentMiddleName).setVisibility(View.GONE);
			((TextView)rowLayout.findViewById(R.id.tvPersonDetailsDescriptionMiddleName)).setText(R.string.person_details_not_available);
		}

		if(person.getLastName()!=null && person.getLastName().length()>0){
			((TextView)rowLayout.findViewById(R.id.tvPersonDetailsDescriptionLastName)).setText(person.getLastName());
		}
		else{
			((TextView)rowLayout.findViewById(R.id.tvPersonDetailsDescriptionLastName)).setText(R.string.person_details_not_available);
		}

		// The null check guards getResIdPosition, which switches on the value directly.
		if(person.getPosition()!=null){
			((TextView)rowLayout.findViewById(R.id.tvPersonDetailsDescriptionPosition)).setText(getResIdPosition(person.getPosition()));
		}
		else{
			((TextView)rowLayout.findViewById(R.id.tvPersonDetailsDescriptionPosition)).setText(R.string.person_details_not_available);
		}

		if(person.getNationality()!=null && person.getNationality().length()>0){
			((TextView)rowLayout.findViewById(R.id.tvPersonDetailsDescriptionNationality)).setText(person.getNationality());
		}
		else{
			((TextView)rowLayout.findViewById(R.id.tvPersonDetailsDescriptionNationality)).setText(R.string.person_details_not_available);
		}

		if(person.getBirthDate()!=null){
			// Prints the day, the full month name and a four-digit year, using the device's
			// default locale for the month name.
			final SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy");
			((TextView)rowLayout.findViewById(R.id.tvPersonDetailsDescriptionDateBirth)).setText(formatter.format(person.getBirthDate()));
		}
		else{
			((TextView)rowLayout.findViewById(R.id.tvPersonDetailsDescriptionDateBirth)).setText(R.string.person_details_not_available);
		}

		// An age of 0 counts as unknown. Otherwise, for example, 27 is shown as "27", a space,
		// then the years-old string.
		if(person.getAge()!=0){
			((TextView)rowLayout.findViewById(R.id.tvPersonDetailsDescriptionAge)).setText(person.getAge()+" "+context.getResources().getString(R.string.person_details_years_old));
		}
		else{
			((TextView)rowLayout.findViewById(R.id.tvPersonDetailsDescriptionAge)).setText(R.string.person_details_not_available);
		}

		// Height and weight are strings, shown as given, followed by a space and the cm or kg unit
		// string.
		if(person.getHeight()!=null && person.getHeight().length()>0){
			((TextView)rowLayout.findViewById(R.id.tvPersonDetailsDescriptionHeight)).setText(person.getHeight()+" "+context.getResources().getString(R.string.person_details_height_cm));
		}
		else{
			((TextView)rowLayout.findViewById(R.id.tvPersonDetailsDescriptionHeight)).setText(R.string.person_details_not_available);
		}

		if(person.getWeight()!=null && person.getWeight().length()>0){
			((TextView)rowLayout.findViewById(R.id.tvPersonDetailsDescriptionWeight)).setText(person.getWeight()+" "+context.getResources().getString(R.string.person_details_weight_kg));
		}
		else{
			((TextView)rowLayout.findViewById(R.id.tvPersonDetailsDescriptionWeight)).setText(R.string.person_details_not_available);
		}

		// Requests the 150x150 photo size.
		LoadImagesThreadUtil.loadImageLoader(PersonService.getPersonPhotoURL(person.getPersonId(), PersonPhotoSize.Photo150x150, person.getImageURL()), 
				(ImageView)rowLayout.findViewById(R.id.ivPersonDetailsPhoto), 
				-1);

		return rowLayout;
	}
	@Override
	public int getType() {
		return typeView;
	}

	@Override
	public void clearMemory() {

	}

	@Override
	public void setTag(String tag) {
	}

	@Override
	public String getTag() {
		return null;
	}

	/**
	 * The four listed positions each have their own string. Any other enum value reaches the
	 * unknown-position string after the switch. The caller never passes null here.
	 */
	private int getResIdPosition(final PlayerPositionType playerPositionType){

		switch(playerPositionType){
		case GOALKEEPER:
			return R.string.person_details_position_goalkeeper;

		case DEFENDER:
			return R.string.person_details_position_defender;

		case MIDFIELDER:
			return R.string.person_details_position_midfilder;

		case ATTACKER:
			return R.string.person_details_position_attacker;
		}

		return R.string.person_details_position_unknown;
	}
}
