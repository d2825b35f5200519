/*
 * Shows the photos of one match as a list in a tab. newInstance stores the match id in a field and
 * in the argument bundle, and onCreate restores the id from the bundle when the field is empty.
 * onCreateView wires the list, its empty-state panel and the adapter only for a freshly generated
 * view, then starts loadMatchPhotos. loadMatchPhotos fetches the photos off the main thread, wraps
 * each one in a ListMatchPhotoIndicator that carries its index, and hands them to the adapter. A
 * row tap comes back through onMatchPhotoClick, which opens the fullscreen viewer with the same
 * listMatchPhoto the load stored, so clicks depend on that load having finished.
 */
package com.ixvarel.livesoccer.client.tabsnavigation;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixvarel.livesoccer.client.MatchPhotoFullscreenActivity;
import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.MatchPhoto;
import com.ixvarel.livesoccer.client.core.services.MatchService;
import com.ixvarel.livesoccer.client.enums.NoDataAvailableType;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.listscontrollers.ListLiveSoccerBaseAdapter;
import com.ixvarel.livesoccer.client.listscontrollers.ListMatchPhotoIndicator;
import com.ixvarel.livesoccer.client.listscontrollers.ListNoDataIndicator;
import com.ixvarel.livesoccer.client.utils.ProgressController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MatchPhotosFragment extends BaseLiveSoccerFragment implements ListMatchPhotoIndicator.OnMatchPhotoClickListener{

    public static final String TAG = "MatchPhotosFragment";
    private static final String ARG_MATCH_ID = "ARG_MATCH_ID";
    private List<MatchPhoto> listMatchPhoto;
    private ListLiveSoccerBaseAdapter listPhotosAdapter;
    private String matchId;

    /**
     * A null id yields null instead of a fragment, so callers must check the result before adding
     * it.
     */
    public static MatchPhotosFragment newInstance(String matchId) {
        if(matchId != null){
            MatchPhotosFragment fragmentDetails = new MatchPhotosFragment();
            fragmentDetails.setMatchId(matchId);
            Bundle args = new Bundle();
            args.putString(ARG_MATCH_ID, matchId);
            fragmentDetails.setArguments(args);
            return fragmentDetails;
        }else{
            return null;
        }
    }

    public MatchPhotosFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // restore the match id after the system recreates the fragment
        if (matchId == null && getArguments() != null) {
            // Setting the field and the bundle in newInstance means only a default-constructed,
            // recreated fragment takes this path.
            matchId = getArguments().getString(ARG_MATCH_ID);
        }

        if (listPhotosAdapter == null){
            listPhotosAdapter = new ListLiveSoccerBaseAdapter(getActivity());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Sampled before getFragmentView so the setup below runs only when no view existed
            // yet; a reused view skips the adapter wiring and the reload.
            boolean fragmentViewAvailable = isFragmentViewGenerated();
            ViewGroup root = getFragmentView(R.layout.list_view_base, inflater, container, savedInstanceState);

            if(!fragmentViewAvailable){
                ListView listViewMatches = ((ListView) findViewById( android.R.id.list));
                listViewMatches.setEmptyView(findViewById(R.id.layoutListViewEmpty));

                ListNoDataIndicator.generateNoData((ViewGroup)findViewById(R.id.layoutListViewEmpty), NoDataAvailableType.NO_PHOTOS_AVAILABLE);

                // clearMemory sets the adapter to null, so it may need rebuilding here even though
                // onCreate already made one.
                if (listPhotosAdapter == null){
                    listPhotosAdapter = new ListLiveSoccerBaseAdapter(getActivity());
                }

                listViewMatches.setAdapter(listPhotosAdapter);
                loadMatchPhotos();
            }

            return root;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    public void loadMatchPhotos() {

        // The progress dialog opened in onPreExecute is closed in onPostExecute on every outcome;
        // an IOException yields null and leaves the adapter untouched.
        new AsyncTask<Void, Void, List<MatchPhoto>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                ProgressController.startDialog(getActivity());
            };

            @Override
            protected List<MatchPhoto> doInBackground(Void... arg0) {
                try {
                    // Assigned on the background thread; onMatchPhotoClick later passes this same
                    // list to the fullscreen viewer.
                    listMatchPhoto = MatchService.getMatchPhotos(matchId);

                    return listMatchPhoto;
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(),e);
                }
                return null;
            }

            protected void onPostExecute(List<MatchPhoto> result) {

                // Rebuilt from the base context when clearMemory dropped the adapter during the
                // load, and skipped when the fragment has no activity.
                if (listPhotosAdapter == null && getActivity() != null) {
                    listPhotosAdapter = new ListLiveSoccerBaseAdapter(getActivity().getBaseContext());
                }

                if (result != null && !result.isEmpty() && listPhotosAdapter != null ) {
                    List<ListIndicator> listItems = new ArrayList<ListIndicator>();

                    for (int index=0;index < result.size();index++) {
                        // The index becomes the click position, so the third photo gets 2 and
                        // opens listMatchPhoto.get(2) in the viewer.
                        listItems.add(new ListMatchPhotoIndicator(0, index, result.get(index), MatchPhotosFragment.this));
                    }

                    listPhotosAdapter.addItems(listItems, true);
                }

                ProgressController.stopDialog();
                super.onPostExecute(result);
            }

        }.execute();
    }

    @Override
    public void clearMemory() {
        if (listPhotosAdapter != null){
            listPhotosAdapter.clearMemory();
            listPhotosAdapter = null;
        }

        super.clearMemory();
    }

    @Override
    public void onMatchPhotoClick(int position) {
        try {
            // A click with no attached activity or no loaded list throws here, and the exception
            // is only logged.
            MatchPhotoFullscreenActivity.startMatchPhotoFullscreenActivity(getActivity().getBaseContext(), listMatchPhoto,position);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(),e);
        }
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

}
