/*
 * Supplies the live table for one season by fetching the complete classification from
 * SeasonService with the flag set to true, and inherits row binding and broadcast-driven refresh
 * from LeagueTableLiveBaseDataAdapter.
 */
package com.ixvarel.livesoccer.client.tabsnavigation;

import android.content.Context;

import com.ixvarel.livesoccer.client.common.model.data.ClassificationTableElement;
import com.ixvarel.livesoccer.client.core.services.SeasonService;

import java.io.IOException;
import java.util.List;

public class LeagueTableLiveDataAdapter extends LeagueTableLiveBaseDataAdapter {


	protected static String TAG = "LeagueTableLiveDataAdapter";
	private final String seasonId;

	LeagueTableLiveDataAdapter(Context context, String seasonId,
							   DataLoading loading) {
		super(context, loading);
		this.seasonId = seasonId;
		setUseReference(true);
	}

	@Override
	protected List<ClassificationTableElement> getData() throws IOException {
		// An IOException from the service is passed on to the caller of getData.
		return SeasonService.getSeasonClassificationComplete(seasonId, true);
	}
}
