/*
 * Drives the competitions step of onboarding on top of the shared favorites screen. On creation it
 * starts a background load of competitions for the device's country, sets the texts and the toggle
 * icon, and builds the favorites from the competitions stored by AsyncConfigService. Loaded and
 * searched competitions become list rows passed to setSearchListIndicatores, while stored
 * favorites go to setCurrentFavorites. onRefreshSubscriptions is also the callback handed to every
 * competition row. Each background task opens the progress dialog in onPreExecute and closes it in
 * onPostExecute.
 */
package com.ixvarel.livesoccer.client.tabsnavigation;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.SearchValue;
import com.ixvarel.livesoccer.client.common.model.data.CompetitionSeason;
import com.ixvarel.livesoccer.client.common.model.data.OnboardingCompetitions;
import com.ixvarel.livesoccer.client.common.model.user.FavoriteCompetition;
import com.ixvarel.livesoccer.client.core.services.AsyncConfigService;
import com.ixvarel.livesoccer.client.core.services.OnboardingService;
import com.ixvarel.livesoccer.client.core.services.SearchService;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.listscontrollers.ListOnboardingCompetitionIndicator;
import com.ixvarel.livesoccer.client.listscontrollers.ListOnboardingSeparatorIndicator;
import com.ixvarel.livesoccer.client.utils.ProgressController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OnboardingSelectCompetitionsFragment extends OnboardingBaseSelectFavoritesFragment
        implements ListOnboardingCompetitionIndicator.ListOnboardingFavoriteCompetitionsCallback {

    private static final String TAG = OnboardingSelectCompetitionsFragment.class.getSimpleName();

    public static OnboardingSelectCompetitionsFragment newInstance() {
        OnboardingSelectCompetitionsFragment fragment = new OnboardingSelectCompetitionsFragment();
        return fragment;
    }

    /**
     * super.onCreate must come first because it creates the adapter that both the load and the
     * favorites feed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Inicializo la lista con los datos a mostrar
        initListAdapter();
        //Seteo los textos y el icono del toggle
        setResources(R.string.onboarding_select_competitions_title,
                R.string.onboarding_select_competitions_substitle,
                R.drawable.favorite_competition_selector);

        // Runs synchronously, so the favorites count is ready before the view is built. The list
        // rows arrive later from the background task.
        onRefreshSubscriptions();
    }


    /**
     * Carga de forma asincrónica las competiciones del onboarding y las agrega al adaptador de la lista.
     */
    private void initListAdapter() {
        // Only doInBackground runs off the main thread, and it touches no fragment state. Rows are
        // built and handed to the adapter in onPostExecute, on the main thread.
        AsyncTask<Void, Void, OnboardingCompetitions> getOnboardingCompetitions = new AsyncTask<Void, Void, OnboardingCompetitions>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                ProgressController.startDialog(getActivity());
            }

            @Override
            protected OnboardingCompetitions doInBackground(Void... voids) {
                OnboardingCompetitions usersFavorites = null;
                // getCountry supplies the device's region code, for example "ES". An IOException
                // leaves the result null, which onPostExecute turns into an empty list.
                try {
                    // Get all localized competitions and top competitions
                    usersFavorites = OnboardingService.getOnboardingCompetition(Locale.getDefault().getCountry());
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }

                return usersFavorites;
            }

            /**
             * A partir de las competiciones agrega cada una al adaptador
             * para luego ser mostrada en la lista.
             * @param onboardingCompetitions : competiciones localizadas y top
             */
            @Override
            protected void onPostExecute(OnboardingCompetitions onboardingCompetitions) {
                // Rows are ordered as localized competitions, then, only if top competitions
                // exist, a separator followed by them. For example, 2 localized and 3 top
                // competitions give 6 rows.
                final List<ListIndicator> listIndicatores = new ArrayList<>();

                // Process localized competitions
                if (onboardingCompetitions != null && onboardingCompetitions.getLocalizedCompetitons() != null) {

                    // Competition rows are built with 1 as their first argument and the separator
                    // with 2. Each row gets this fragment as its callback.
                    for (CompetitionSeason competitionSeason : onboardingCompetitions.getLocalizedCompetitons()) {
                        listIndicatores.add(
                                new ListOnboardingCompetitionIndicator(1, competitionSeason.getCompetitionId(), competitionSeason.getCompetitionName(), competitionSeason.getAreaId(),
                                        OnboardingSelectCompetitionsFragment.this));
                    }
                }

                // append top competitions to list
                if (onboardingCompetitions != null && onboardingCompetitions.getTopCompetitions() != null) {
                    // Add separator
                    listIndicatores.add(new ListOnboardingSeparatorIndicator(2, R.string.onboarding_select_favorites_separator_title));

                    for (CompetitionSeason competitionSeason : onboardingCompetitions.getTopCompetitions()) {
                        listIndicatores.add(
                                new ListOnboardingCompetitionIndicator(1, competitionSeason.getCompetitionId(), competitionSeason.getCompetitionName(), competitionSeason.getAreaId(),
                                        OnboardingSelectCompetitionsFragment.this));
                    }
                }

                // Replaces the search list even when the new list is empty, so a failed load
                // clears the list and the empty view appears.
                setSearchListIndicatores(listIndicatores);

                ProgressController.stopDialog();
                super.onPostExecute(onboardingCompetitions);
            }
        };
        // onPostExecute is posted to the main thread, so it runs only after onCreate has returned.
        getOnboardingCompetitions.execute();
    }

    @Override
    protected void doSearch(final String textToSearch) {

        // Results are kept in a field of the task so that doInBackground can pass them to
        // onPostExecute without a result type.
        AsyncTask<Void, Void, Void> searchService = new AsyncTask<Void, Void, Void>() {
            List<SearchValue> listSearchValue;

            @Override
            protected void onPreExecute() {
                ProgressController.startDialog(getActivity());
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Any exception leaves listSearchValue null, which produces an empty result
                    // list below.
                    listSearchValue = SearchService.getListSearchValues(textToSearch);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void avoid) {
                final List<ListIndicator> listIndicatores = new ArrayList<>();
                if (listSearchValue != null) {
                    for (SearchValue searchValue : listSearchValue) {
                        // Only competition results become rows, and every other type is dropped.
                        // The id, description and parent id are turned into strings with
                        // String.valueOf for the row constructor.
                        if (searchValue.getType().equals(SearchValue.Type.COMPETITION)) {
                            listIndicatores.add(
                                    new ListOnboardingCompetitionIndicator(1, String.valueOf(searchValue.getId()), String.valueOf(searchValue.getDescription()), String.valueOf(searchValue.getParentId()),
                                            OnboardingSelectCompetitionsFragment.this));
                        }
                    }
                }
                // Search results replace the stored search list, so toggling back from favorites
                // later shows the latest search.
                setSearchListIndicatores(listIndicatores);
                ProgressController.stopDialog();
                super.onPostExecute(avoid);
            }
        };
        searchService.execute();
    }
    /**
     * Rebuilds the favorites from the stored competitions on every call, replacing the previous
     * list. Competition and area ids are turned into strings for the row constructor.
     */
    @Override
    public void onRefreshSubscriptions() {
        final List<ListIndicator> listFavoritas = new ArrayList<>();
        List<FavoriteCompetition>  list = AsyncConfigService.getInstance(getActivity()).getListFavoriteCompetitions();
        // A null stored list gives an empty favorites list, which hides the toggle outside
        // favorites mode.
        if (list != null) {
            for (FavoriteCompetition favCompetition : list) {
                listFavoritas.add(
                        new ListOnboardingCompetitionIndicator(1, String.valueOf(favCompetition.getCompetitionId()), favCompetition.getCompetitionName(), String.valueOf(favCompetition.getAreaId()),
                                OnboardingSelectCompetitionsFragment.this));
            }
        }
        setCurrentFavorites(listFavoritas);
    }
}
