/*
 * Builds the shared onboarding screen where the user picks favorites: a search box, a result list
 * and a toggle that switches the list between search results and current favorites. Subclasses
 * call setResources for the texts and the toggle icon, feed data through setSearchListIndicatores
 * and setCurrentFavorites, and override doSearch. Both lists are kept in fields, and one adapter
 * shows whichever list isFavoriteList selects, so toggling only swaps the adapter contents and the
 * visibility of the search box. The toggle's visibility and its favorites count are recomputed by
 * refreshToggleView whenever the favorites change or the view is built.
 */
package com.ixvarel.livesoccer.client.tabsnavigation;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.listscontrollers.ListOnboardingSelectFavAdapter;

import java.util.List;

/**
 * Fragment base para las pantallas de seleccion de favoritos durante el onboarding
 */
public class OnboardingBaseSelectFavoritesFragment extends OnboardingBaseFragment {

    /**
     * True while the list shows favorites instead of search results. It lives in the fragment and
     * not in the view, so onCreateView restores the toggle's selected state from it when the view
     * is built again.
     */
    private boolean isFavoriteList=false;
    private static final String TAG = OnboardingBaseSelectFavoritesFragment.class.getSimpleName();

    /**
     * Minimum query length for both the search button and the keyboard search action. For example,
     * "ab" shows a toast and "abc" reaches doSearch.
     */
    private static final int SEARCH_MIN_CHAR = 3;

    private ListOnboardingSelectFavAdapter mBaseAdapter;
    private List<ListIndicator> listSearchIndicatores;
    private List<ListIndicator> listFavoriteIndicatores;

    /**
     * A value of -1 means no resource was given, so onCreateView keeps whatever the layout already
     * shows for that title, subtitle or icon.
     */
    private int titleRes = -1;
    private int subtitleRes = -1;
    private int iconToggleRes = -1;

    /**
     * Must run before onCreateView reads these fields. The subclasses call it from onCreate, which
     * the fragment lifecycle runs before onCreateView.
     */
    protected void setResources(int titleId, int subTitleId, int toggleIconResourceId) {
            titleRes = titleId;
            subtitleRes = subTitleId;
            iconToggleRes = toggleIconResourceId;
    }

    /**
     * The adapter is created here, so the subclasses' loaders, which start after super.onCreate,
     * already have an adapter to fill when their results arrive.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBaseAdapter = new ListOnboardingSelectFavAdapter(getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            //Genera la pantalla del fragment
            ViewGroup mainViewGroup;
            // The layout is inflated only when isFragmentViewGenerated reports no view yet.
            // Otherwise the view comes from getFragmentView. In both cases all the setup below
            // runs again on that view.
            if (!isFragmentViewGenerated()) {
                //Genero el contenido principal del fragment
                //Lo seteo para que solo se pueda llamar al metodo una vez
                mainViewGroup = getContentView(R.layout.onboarding_select_favorites_fragment);
                //Seteo el fragment para que no vuelva a ser llamado
                setFragmentView(mainViewGroup);
            } else {
                mainViewGroup = getFragmentView(-1, inflater, container, savedInstanceState);
            }
            //Seteo el titulo
            if (titleRes!=-1)
                ((TextView)findViewById(R.id.tvOnboardingSelectFavTitle)).setText(titleRes);
            if (subtitleRes!=-1)
                ((TextView)findViewById(R.id.tvOnboardingSelectFavSubtitle)).setText(subtitleRes);

            //Termino de generar la vista
            //Inicializo el search edit text
            final EditText editText = (EditText) findViewById(R.id.editTextOnboardingSelectFavSearch);
            configEditText(editText);

            //Seteo la lista y el empty view
            ListView myListView = (ListView) findViewById(R.id.listOnboardingSelectFavSelections);
            // The ListView shows this empty view while the adapter is empty, for example before
            // the background load finishes or after a search with no matches.
            myListView.setEmptyView(findViewById(R.id.layoutSearchLayoutEmptyListView));
            myListView.setAdapter(mBaseAdapter);

            //Configuro el clickable
            findViewById(R.id.frameOnboardingSelectFavSearchClickable).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String textToSearch = editText.getText().toString();
                    // Queries shorter than SEARCH_MIN_CHAR never reach doSearch, and the user gets
                    // a toast instead.
                    if (textToSearch != null && textToSearch.length() >= SEARCH_MIN_CHAR) {
                        doSearch(textToSearch);
                    } else {
                        Toast.makeText(getActivity(), R.string.search_failed_min_chars, Toast.LENGTH_LONG).show();
                    }
                }
            });

            //Configuro la imagen del toggle si venía especificada
            if (iconToggleRes != -1)
                ((ImageView)findViewById(R.id.ivOnboardingToggleFavorites)).setImageResource(iconToggleRes);

            //Configuro el boton de toggle
            final ViewGroup buttonToggle = ((ViewGroup)findViewById(R.id.layoutOnboardingSelectFavsBtnToggle));
            buttonToggle.setSelected(isFavoriteList);
            buttonToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The mode is flipped first so that toggleView receives the new value.
                        // Going to favorites hides the search container and shows
                        // listFavoriteIndicatores, and going back restores the stored search
                        // results.
                        isFavoriteList = !isFavoriteList;
                        toggleView(getCurrentView(),isFavoriteList);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
            });

            // setCurrentFavorites may already have run in onCreate, before the toggle existed.
            // This call applies the favorites count now that the toggle is in the view.
            refreshToggleView();
            return mainViewGroup;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Handles the keyboard search action with the same minimum-length rule as the search button.
     * Other actions, and a search action on an empty field, do nothing.
     */
    private void configEditText(final EditText editText) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Falls back to an empty string when the field or its text is null, so the length
                // checks below never work on null.
                String textToSearch = (editText != null && editText.getText() != null) ? v.getText().toString() : "";
                if (actionId == EditorInfo.IME_ACTION_SEARCH && textToSearch.length() > 0) {
                    if (textToSearch != null && textToSearch.length() >= SEARCH_MIN_CHAR) {
                       doSearch(textToSearch);
                    } else {
                        Toast.makeText(getActivity(), R.string.search_failed_min_chars, Toast.LENGTH_LONG).show();
                    }
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * Swaps the adapter contents between the two stored lists and shows or hides the search
     * container. It then sets the toggle icon's selected state to match the mode.
     */
    private void toggleView(final ViewGroup currentView, final boolean isFavoriteList) {
        try {
            if(isFavoriteList){
                //Si pasa a ser favoritos la suprimo
                currentView.findViewById(R.id.layoutOnboardingSelectFavSearchContainer).setVisibility(View.GONE);
                mBaseAdapter.addItems(listFavoriteIndicatores, true);
            } else {
                currentView.findViewById(R.id.layoutOnboardingSelectFavSearchContainer).setVisibility(View.VISIBLE);
                mBaseAdapter.addItems(listSearchIndicatores, true);
            }

            // When the toggle layout isn't found, the icon update is skipped.
            if (findViewById(R.id.layoutOnboardingSelectFavsBtnToggle) != null){
                findViewById(R.id.layoutOnboardingSelectFavsBtnToggle).findViewById(R.id.ivOnboardingToggleFavorites).setSelected(isFavoriteList);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }


    /**
     * Stores the list so that switching back from favorites can restore it, and pushes it to the
     * adapter at once. It is called with the initial load and with every search result.
     */
    protected void setSearchListIndicatores(final List<ListIndicator> listSearchIndicatores) {
        //Guardo la lista de elementos para la busqueda
        this.listSearchIndicatores = listSearchIndicatores;
        //Seteo la lista al adaptador
        mBaseAdapter.addItems(listSearchIndicatores, true);
    }


    /**
     * Only stores the favorites and refreshes the toggle. The adapter receives this list only when
     * toggleView switches to favorites mode.
     */
    protected void setCurrentFavorites(final List<ListIndicator> listFavoriteIndicatores) {
        //Guardo la lista de elementos favoritos
        this.listFavoriteIndicatores = listFavoriteIndicatores;
        refreshToggleView();
    }


    /**
     * Empty hook that the subclasses override. It is called only with text of at least
     * SEARCH_MIN_CHAR characters.
     */
    protected void doSearch(final String textToSearch) {
    }

    /**
     * Hides the toggle when the favorites list is null or empty, or when the toggle view isn't
     * found, unless favorites mode is active. Otherwise it shows the toggle with the favorites
     * count; for example, 3 favorites give the text "3".
     */
    private void refreshToggleView() {
        try {
            ViewGroup buttonToggle = ((ViewGroup) findViewById(R.id.layoutOnboardingSelectFavsBtnToggle));
            if ((listFavoriteIndicatores == null || listFavoriteIndicatores.isEmpty() || buttonToggle==null)&&!isFavoriteList) {
                if (buttonToggle!=null)
                    //Oculto el toggle
                    buttonToggle.setVisibility(View.GONE);
            } else {
                //Muestro el toggle
                buttonToggle.setVisibility(View.VISIBLE);
                ((TextView)buttonToggle.findViewById(R.id.tvOnboardingToggleNumberFavs)).setText(String.valueOf(listFavoriteIndicatores.size()));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
