package com.ixvarel.livesoccer.client.tabsnavigation;

import android.content.Context;

import com.ixvarel.livesoccer.client.common.model.data.ClassificationTableElement;
import com.ixvarel.livesoccer.client.core.services.SeasonService;

import java.io.IOException;
import java.util.List;

/**
 * This class represents the complete official league table of a season.
 */
public class LeagueTableOfficialDataAdapter extends LeagueTableOfficialBaseDataAdapter {

	/**
	 * Identifier of the season whose classification is shown.
	 */
	private final String seasonId;

	/**
	 * Constructor of the class. This method calls the superclass constructor with its parameters, stores the season id and enables the reference flag.
	 * @param context The context which the data adapter will use to create its images and get resources.
	 * @param seasonId Identifier of the season whose classification is shown.
	 * @param dataLoading The {@link DataLoading} object which is passed on to the superclass.
	 * @see LeagueTableOfficialBaseDataAdapter#LeagueTableOfficialBaseDataAdapter(Context, DataLoading)
	 */
	LeagueTableOfficialDataAdapter(final Context context, final String seasonId, final DataLoading dataLoading) {
		// The superclass constructor runs before seasonId is assigned, so nothing it triggers may
		// call getData before this constructor finishes.
		super(context, dataLoading);
		this.seasonId = seasonId;
		// The reference flag is turned on for every instance, so this adapter always works in
		// reference mode whatever its callers pass.
		setUseReference(true);
	}

	/**
	 * Returns the list of league {@link ClassificationTableElement} from the seasonId.
	 *
	 * @return The list of league {@link ClassificationTableElement} from seasonId.
	 * @throws IOException If the classification cannot be loaded.
	 * @see SeasonService#getSeasonClassificationComplete(String, boolean)
	 */
	@Override
	protected List<ClassificationTableElement> getData() throws IOException {
		// The false argument is passed unchanged on every load, and any IOException goes straight
		// to the caller so the base adapter decides how a failed load is handled.
		return SeasonService.getSeasonClassificationComplete(seasonId, false);
	}
}
