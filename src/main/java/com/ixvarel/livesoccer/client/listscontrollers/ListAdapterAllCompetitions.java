/*
 * Builds the rows of the all-competitions list from competition offers, with the user's favourite
 * competitions first. Each offer that has a non-favourite season adds a header named after the
 * offer, followed by one row per such season. Favourite seasons are collected instead. When the
 * config service reports any favourites, three groups go ahead of the offer rows: a my-favourites
 * header, the collected seasons sorted by rank, and then favourites not found in any offer. The
 * rows reach the base adapter through addItems, and refreshCompetitionPositions rebuilds them from
 * the stored offers.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.config.CompetitionOffer;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.user.FavoriteCompetition;
import com.ixvarel.livesoccer.client.core.services.AsyncConfigService;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListAdapterAllCompetitions extends ListLiveSoccerBaseAdapter {

	public static final int TYPE_VIEW_COMPETITION = 0;
	public static final int TYPE_VIEW_AREA_SEPARATOR = 1;
	public static final int TYPE_VIEW_COUNTER = 2;

	/**
	 * Offers from the last call, reused by refreshCompetitionPositions.
	 */
	private List<CompetitionOffer> listCompetitionOffers;
	private boolean openTabTeams;

	public ListAdapterAllCompetitions(Context context) {
		super(context);
	}

	public ListAdapterAllCompetitions(Context context,
			ListLiveSoccerBaseAdapterHandler handler) {
		super(context, handler);
	}

	public void addListCompetitions(List<CompetitionOffer> listCompOffers,
			boolean openTabTeacms) {
		if (listCompOffers != null) {
			// Copied, so later changes to the caller's list do not alter what a refresh rebuilds.
			this.listCompetitionOffers = new ArrayList<CompetitionOffer>(listCompOffers);
			this.openTabTeams = openTabTeacms;
			// Favourite seasons keyed by competition id. A later season with the same id replaces
			// the earlier one.
			Map<String, CompetitionSeason> compSeasonsMyFav = new HashMap<String, CompetitionSeason>();
			List<ListIndicator> listCompetitions = new ArrayList<ListIndicator>();
			for (CompetitionOffer compOffer : listCompOffers) {
				// An offer's header is added just before its first non-favourite season. An offer
				// whose seasons are all favourites or null gets no header.
				boolean addAreaHeader = false;
				if (compOffer != null
						&& compOffer.getCompetitionSeasons() != null
						&& compOffer.getCompetitionSeasons().length > 0) {
					for (int i = 0; i < compOffer.getCompetitionSeasons().length; i++) {
						CompetitionSeason compSeason = compOffer
								.getCompetitionSeasons()[i];
						if (compSeason != null
								&& !AsyncConfigService
										.getInstance(getContext())
										.isFavoriteCompetition(
												compSeason.getCompetitionId())) {
							if (!addAreaHeader) {
								addAreaHeader = true;
								ListIndicator sectionHeader = new ListCompetitionOfferSeparatorIndicator(
										TYPE_VIEW_AREA_SEPARATOR,
										compOffer.getName());
								listCompetitions.add(sectionHeader);
							}
							ListIndicator nationIndicator = new ListCompetitionSearchIndicator(
									compSeason, openTabTeacms, this);
							listCompetitions.add(nationIndicator);
						} else if (compSeason != null) {
							compSeasonsMyFav.put(compSeason.getCompetitionId(),
									compSeason);
						}

					}
				}
			}

			// The favourites section is built only when the service returns a non-empty favourites
			// list. Otherwise the favourite seasons collected above are not shown.
			List<FavoriteCompetition> favCompFromServer = AsyncConfigService
					.getInstance(getContext()).getListFavoriteCompetitions();
			if (favCompFromServer != null && !favCompFromServer.isEmpty()) {
				List<CompetitionSeason> listCompSeason = new ArrayList<CompetitionSeason>(
						compSeasonsMyFav.values());
				Collections.sort(listCompSeason, COMPARATOR_FAV_COMPETITION);

				List<ListIndicator> favListCompetitions = new ArrayList<ListIndicator>();
				ListIndicator myFavSectionSeparator = new ListCompetitionOfferSeparatorIndicator(
						TYPE_VIEW_AREA_SEPARATOR,
						getContext()
								.getString(
										R.string.favorite_screen_my_favorite_separator));
				favListCompetitions.add(myFavSectionSeparator);

				for (CompetitionSeason compSeason : listCompSeason) {
					ListCompetitionSearchIndicator indicator = new ListCompetitionSearchIndicator(
							compSeason, openTabTeacms, this);
					favListCompetitions.add(indicator);
				}

				// A favourite with no season among the offers gets a row built from the favourite
				// itself. The map keys are strings, so its id is turned into text before the
				// lookup.
				for (FavoriteCompetition favCompetition : favCompFromServer) {
					if (!compSeasonsMyFav.containsKey(String
							.valueOf(favCompetition.getCompetitionId()))) {
						ListIndicator fakeSeason = new ListCompetitionSearchIndicator(
								favCompetition, openTabTeacms, this);
						favListCompetitions.add(fakeSeason);
					}
				}

				// Offer rows follow the favourites section.
				favListCompetitions.addAll(listCompetitions);
				listCompetitions.clear();
				listCompetitions = favListCompetitions;
			}

			addItems(listCompetitions, true);
		}
	}

	/**
	 * Favourite status is queried again, so rows move between the favourites section and their
	 * offers after favourites change.
	 */
	public void refreshCompetitionPositions() {
		if (listCompetitionOffers != null) {
			addListCompetitions(listCompetitionOffers, openTabTeams);
		}
	}

	/**
	 * Ranked seasons sort before unranked ones, and ranks are in ascending natural order. Two
	 * unranked seasons sort by competition id, higher id first, so their ids must parse as
	 * integers. For example, ids 12 and 7 give 7 - 12 = -5, so 12 comes first.
	 */
	private static final Comparator<CompetitionSeason> COMPARATOR_FAV_COMPETITION = new Comparator<CompetitionSeason>() {

		@Override
		public int compare(CompetitionSeason lhs, CompetitionSeason rhs) {
			int i = 0;
			if (lhs.getRank() != null && rhs.getRank() != null) {
				i = lhs.getRank().compareTo(rhs.getRank());
			} else if (lhs.getRank() != null) {
				// only lhs ranked: lhs sorts before rhs
				i = -1;
			} else if (rhs.getRank() != null) {
				// only rhs ranked: lhs sorts after rhs
				i = 1;
			} else {
				i = Integer.parseInt(rhs.getCompetitionId())
						- Integer.parseInt(lhs.getCompetitionId());
			}
			return i;
		}
	};

	/**
	 * The list view keeps recycled rows in one pool per view type reported here.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

}
