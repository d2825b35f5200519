/*
 * A radio-choice popup for the news filter. It fills the base class's item list with five entries
 * (all news, competitions, matches, teams and players) and sets the title before the base class
 * creates the dialog.
 */
package com.ixvarel.livesoccer.client.menu;

import android.content.Context;
import android.os.Bundle;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.core.services.NewsService;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup cuando elijo los filtros de informaciones que
 * se muestran en Fragmento de noticias
 */
public class NewsFragmentPopupFilter extends BasePopupRadioButtonChoice{

	public NewsFragmentPopupFilter(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Each entry carries its label, -1, the NewsServiceFilterType's numeric value and the enum
		// constant itself.
		List<PopupRadioChoiceItemEntity>	list = new ArrayList<BasePopupRadioButtonChoice.PopupRadioChoiceItemEntity>();
		// Configuro las opciones posibles...
		list.add(new PopupRadioChoiceItemEntity(getContext().getString(R.string.news_fragment_header_title_all_news), -1, NewsService.NewsServiceFilterType.ALL_NEWS.getValue(), NewsService.NewsServiceFilterType.ALL_NEWS));
		list.add(new PopupRadioChoiceItemEntity(getContext().getString(R.string.news_fragment_header_title_competitions), -1, NewsService.NewsServiceFilterType.COMPETITIONS.getValue(), NewsService.NewsServiceFilterType.COMPETITIONS));
		list.add(new PopupRadioChoiceItemEntity(getContext().getString(R.string.news_fragment_header_title_matches), -1, NewsService.NewsServiceFilterType.MATCHES.getValue(), NewsService.NewsServiceFilterType.MATCHES));
		list.add(new PopupRadioChoiceItemEntity(getContext().getString(R.string.news_fragment_header_title_teams), -1, NewsService.NewsServiceFilterType.TEAMS.getValue(), NewsService.NewsServiceFilterType.TEAMS));
		list.add(new PopupRadioChoiceItemEntity(getContext().getString(R.string.news_fragment_header_title_players), -1, NewsService.NewsServiceFilterType.PLAYERS.getValue(), NewsService.NewsServiceFilterType.PLAYERS));
		
		setListItemEntities(list);
		
		// Configuro el titulo del mensaje...
		setTitle(getContext().getString(R.string.popup_news_filter_title));
		
		// Called last, so the entities and title are already set when the base class's onCreate
		// runs.
		super.onCreate(savedInstanceState);
	}

}
