/*
 * Drives the teams step of onboarding on top of the shared favorites screen. On creation it starts
 * a background load of teams for the device's country, sets the texts and the toggle icon, and
 * builds the favorites from the teams stored as subscribed in AsyncConfigService. Loaded and
 * searched teams become list rows given to setSearchListIndicatores, while subscribed teams go to
 * setCurrentFavorites. onRefreshSubscriptions also serves as the callback handed to every team
 * row. Each background task shows the progress dialog from onPreExecute until onPostExecute.
 */
package com.ixvarel.livesoccer.client.tabsnavigation;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.SearchValue;
import com.ixvarel.livesoccer.client.common.model.data.OnboardingTeams;
import com.ixvarel.livesoccer.client.common.model.data.Team;
import com.ixvarel.livesoccer.client.common.model.user.SubscribedTeam;
import com.ixvarel.livesoccer.client.core.services.AsyncConfigService;
import com.ixvarel.livesoccer.client.core.services.OnboardingService;
import com.ixvarel.livesoccer.client.core.services.SearchService;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.listscontrollers.ListOnboardingSeparatorIndicator;
import com.ixvarel.livesoccer.client.listscontrollers.ListOnboardingTeamIndicator;
import com.ixvarel.livesoccer.client.utils.ProgressController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OnboardingSelectTeamsFragment extends OnboardingBaseSelectFavoritesFragment
        implements ListOnboardingTeamIndicator.ListOnboardingTeamSubscriptionCallback {

    private static final String TAG = OnboardingSelectTeamsFragment.class.getSimpleName();

    public static OnboardingSelectTeamsFragment newInstance() {
        OnboardingSelectTeamsFragment fragment = new OnboardingSelectTeamsFragment();
        return fragment;
    }

    /**
     * super.onCreate must run first because it creates the adapter that the loaded rows are pushed
     * into.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Inicializo la lista con los datos a mostrar
        initListAdapter();
        //Seteo los textos y el icono del toggle
        setResources(R.string.onboarding_select_teams_title,
                     R.string.onboarding_select_teams_substitle,
                     R.drawable.team_notification_selector);

        // Reads the subscribed teams synchronously, so the toggle count is known before
        // onCreateView, while the team rows arrive later.
        onRefreshSubscriptions();
    }

    /**
     * Carga de forma asincrónica los equipos del onboarding y los agrega al adaptador de la lista.
     */
    private void initListAdapter() {
         // Only doInBackground runs off the main thread, and it touches no fragment state. Rows
         // are built and handed to the adapter in onPostExecute, on the main thread.
         AsyncTask<Void, Void, OnboardingTeams> getFavoritesAsyncTask = new AsyncTask<Void, Void, OnboardingTeams>() {
             @Override
             protected void onPreExecute() {
                 super.onPreExecute();
                 ProgressController.startDialog(getActivity());
             }

             @Override
             protected OnboardingTeams doInBackground(Void... voids) {
                     OnboardingTeams teams = null;
                     // The country code, for example "ES", selects the localized teams. An
                     // IOException is logged and leaves teams null.
                     try {
                         // Get all localized teams and top teams
                         teams =  OnboardingService.getOnboardingTeams(Locale.getDefault().getCountry());
                     } catch (IOException e) {
                         Log.e(TAG, e.getMessage(), e);
                     }

                     return teams;
             }

             /**
              * A partir de los equipos agrega cada uno al adaptador
              * para luego ser mostrado en la lista.
              * @param onboardingTeams : lista de objetos Onboarding Teams (Local y Top equipos)
              */
             @Override
             protected void onPostExecute(OnboardingTeams onboardingTeams) {
                 // Rows go in order: localized teams first, then, only when top teams exist, a
                 // separator followed by them. For example, 4 localized and 2 top teams give 7
                 // rows.
                 final List<ListIndicator> listIndicatores = new ArrayList<>();
                 // A null result, as after a failed load, skips both sections, and an empty list
                 // reaches the adapter.
                 if (onboardingTeams != null) {

                     // Process localized team first
                     if (onboardingTeams.getLocalizedTeams() != null) {
                         for (Team team : onboardingTeams.getLocalizedTeams()) {
                             listIndicatores.add(
                                     new ListOnboardingTeamIndicator(1,
                                             team.getTeamId(),
                                             team.getName(), team.getImageURL(), team.getTeamLogo(),
                                             OnboardingSelectTeamsFragment.this));

                         }
                     }

                     // append top teams to the list, with a dedicated separator
                     if (onboardingTeams.getTopTeams() != null) {
                         // Add separator
                         listIndicatores.add(new ListOnboardingSeparatorIndicator(2, R.string.onboarding_select_favorites_separator_title));

                         // Team rows are built with 1 as their first argument and the separator
                         // with 2. Each row carries the team's id, name, image URL and logo, plus
                         // this fragment as its callback.
                         for (Team team : onboardingTeams.getTopTeams()) {
                             listIndicatores.add(
                                     new ListOnboardingTeamIndicator(1,
                                             team.getTeamId(),
                                             team.getName(), team.getImageURL(), team.getTeamLogo(),
                                             OnboardingSelectTeamsFragment.this));
                         }
                     }
                 }

                 // Passing even an empty list clears old rows, so the empty view shows after a
                 // failed load.
                 setSearchListIndicatores(listIndicatores);
                 ProgressController.stopDialog();
                 super.onPostExecute(onboardingTeams);
             }
         };
            // onPostExecute is posted to the main thread, so it runs only after onCreate has
            // returned.
            getFavoritesAsyncTask.execute();
    }

    @Override
    protected void doSearch(final String textToSearch) {

        // The results field lets doInBackground hand the search results to onPostExecute, since
        // the task has no result type.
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
                    // Any exception leaves listSearchValue null, which yields an empty result
                    // list.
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
                        // Only team results become rows, and other result types are skipped. The
                        // row id comes from getValueId, converted to a string.
                        if (searchValue.getType().equals(SearchValue.Type.TEAM))
                            listIndicatores.add(
                                    new ListOnboardingTeamIndicator(1, String.valueOf(searchValue.getValueId()), searchValue.getDescription(), searchValue.getImageURL(), searchValue.getTeamLogo(),
                                            OnboardingSelectTeamsFragment.this));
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
     * Rebuilds the favorites from the subscribed teams on every call, replacing the previous list.
     * Team ids are turned into strings for the row constructor.
     */
    @Override
    public void onRefreshSubscriptions() {
        final List<ListIndicator> listFavoritas = new ArrayList<>();
        List<SubscribedTeam>  list = AsyncConfigService.getInstance(getActivity()).getListTeamsSubscribed();
        // A null stored list gives an empty favorites list, which hides the toggle outside
        // favorites mode.
        if (list != null) {
            for (SubscribedTeam favCompetition : list) {
                listFavoritas.add(
                        new ListOnboardingTeamIndicator(1,
                                String.valueOf(favCompetition.getTeamId()), favCompetition.getTeamName(),
                                favCompetition.getImageURL(),
                                favCompetition.getTeamLogo(),
                                OnboardingSelectTeamsFragment.this));
            }
        }
        setCurrentFavorites(listFavoritas);
    }
}
