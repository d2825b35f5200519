/*
 * Holds the official and live classification lists of one round group and binds them to two
 * RecyclerViews inside a group layout that is either recycled or inflated. Data may arrive before
 * or after a view exists: the setters store the list and push it only into adapters already built,
 * while getView builds fresh adapters from the stored lists each time it runs. selectLive records
 * the choice and, once a view exists, shows one table container and hides the other.
 */
package com.ixvarel.livesoccer.client.controllers;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.data.ClassificationTableElement;
import com.ixvarel.livesoccer.client.tabsnavigation.LeagueTableBaseDataAdapter;
import com.ixvarel.livesoccer.client.tabsnavigation.LeagueTableLiveBaseDataAdapter;
import com.ixvarel.livesoccer.client.tabsnavigation.LeagueTableOfficialBaseDataAdapter;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;

import java.util.List;

/**
 * Groups the league official and live data views together and
 * manages the data transposition by means of the associated adapters
 */
public class MixLeagueCupTableGroupContentAdapter {

    /**
     * Null until the first getView; selectLive only touches views after it is set.
     */
    private View currentView;
    private List<ClassificationTableElement> officialData;
    /**
     * Replaced on each getView, so the setters reach only the adapter of the latest bound view.
     */
    private LeagueTableOfficialBaseDataAdapter officialLeagueDataAdapter;
    private LeagueTableLiveBaseDataAdapter liveLeagueDataAdapter;
    private boolean liveSelected;
    private final Context context;
    private View liveTable;
    private View officialTable;
    private View leagueLiveTableProgress;
    private View leagueOfficialTableProgress;
    private List<ClassificationTableElement> liveData;
    /**
     * Unboxed in setupLiveLeagueData, so it must not be null.
     */
    private Boolean liveDataAvailable;

    MixLeagueCupTableGroupContentAdapter(Context context, Boolean liveDataAvailable) {
        this.context = context;
        this.liveDataAvailable = liveDataAvailable;
    }

    public long getId() {
        // Identity hash code, used as the child id by the group indicator.
        return this.hashCode();
    }

    public List<ClassificationTableElement> getOfficialData() {
        return officialData;
    }

    public void setOfficialData(List<ClassificationTableElement> officialData) {
        this.officialData = officialData;
        // Before the first getView there is no adapter yet; the stored list is applied when
        // setupOfficialLeagueData builds one.
        if (this.officialLeagueDataAdapter != null) {
            this.officialLeagueDataAdapter.setLeagueItems(officialData);
        }
    }

    /**
     * Rebinds on every call, recycled view or not, so the tables always reflect the latest stored
     * lists.
     */
    public View getView(View convertView) {
        this.currentView = convertView;
        if (this.currentView == null) {
            this.currentView = LayoutInflaterUtil.layoutInflater(this.context, R.layout.mix_leaguecup_table_group_layout, true);
        }
        if (this.currentView != null) {
            // setup each of the adapters
            setupOfficialLeagueData(this.currentView);
            // The live setup runs even without live data, because it finds the live container and
            // progress views that the steps below use.
            setupLiveLeagueData(this.currentView);
        }
        // remove the progress bars
        this.leagueLiveTableProgress.setVisibility(View.GONE);
        // Both progress views are hidden at once, because the lists are handed to the adapters
        // directly rather than loaded here.
        this.leagueOfficialTableProgress.setVisibility(View.GONE);

        // make visible the selected data set labels
        this.selectLive(liveSelected);
        return currentView;
    }

    private void setupOfficialLeagueData(View view) {
        this.officialTable = view.findViewById(R.id.leagueOfficialTable);
        this.leagueOfficialTableProgress = view.findViewById(R.id.leagueOfficialTableProgress);
        RecyclerView leagueRecyclerView = view.findViewById(R.id.leagueOfficialTableContent);
        LinearLayoutManager llm = new LinearLayoutManager(this.context);
        leagueRecyclerView.setLayoutManager(llm);

        // Loading callbacks are left empty because the rows are set through setLeagueItems rather
        // than loaded by the adapter.
        LeagueTableBaseDataAdapter.DataLoading listener = new LeagueTableBaseDataAdapter.DataLoading() {
            @Override
            public void onLoadingDone() {
            }

            @Override
            public void onLoadingStarted() {
            }
        };
        // getData returns null and onAttachedToRecyclerView is overridden to do nothing, so the
        // adapter shows only the list given to setLeagueItems.
        this.officialLeagueDataAdapter = new LeagueTableOfficialBaseDataAdapter(this.context, listener) {
            @Override
            protected List<ClassificationTableElement> getData() {
                return null;
            }

            @Override
            public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            }
        };
        this.officialLeagueDataAdapter.setLeagueItems(this.officialData);
        leagueRecyclerView.setAdapter(this.officialLeagueDataAdapter);
    }

    private void setupLiveLeagueData(View view) {
        this.liveTable = view.findViewById(R.id.leagueLiveTable);
        this.leagueLiveTableProgress = view.findViewById(R.id.leagueLiveTableProgress);
        RecyclerView leagueLiveRecyclerView = view.findViewById(R.id.leagueLiveTableContent);
        // Without live data the live RecyclerView gets no adapter and liveLeagueDataAdapter stays
        // null, so setLiveData only stores the list.
        if (liveDataAvailable) {
            LinearLayoutManager llm = new LinearLayoutManager(this.context);
            leagueLiveRecyclerView.setLayoutManager(llm);

            LeagueTableBaseDataAdapter.DataLoading listener = new LeagueTableBaseDataAdapter.DataLoading() {
                @Override
                public void onLoadingDone() {
                }

                @Override
                public void onLoadingStarted() {
                }
            };
            this.liveLeagueDataAdapter = new LeagueTableLiveBaseDataAdapter(this.context, listener) {
                @Override
                protected List<ClassificationTableElement> getData() {
                    return null;
                }

                @Override
                public void onAttachedToRecyclerView(RecyclerView recyclerView) {
                }
            };
            this.liveLeagueDataAdapter.setLeagueItems(this.liveData);
            leagueLiveRecyclerView.setAdapter(this.liveLeagueDataAdapter);
        }
    }

    /**
     * Show either the live table or the official table
     *
     * @param isLiveSelected true to show the live table
     */
    void selectLive(boolean isLiveSelected) {
        // Stored first so a later getView applies it even when no view exists yet.
        this.liveSelected = isLiveSelected;
        if (this.currentView == null) {
            return;
        }
        if (this.liveSelected) {
            this.liveTable.setVisibility(View.VISIBLE);
            this.officialTable.setVisibility(View.GONE);
        } else {
            this.liveTable.setVisibility(View.GONE);
            this.officialTable.setVisibility(View.VISIBLE);
        }
    }

    public void setLiveData(List<ClassificationTableElement> liveData) {
        this.liveData = liveData;
        if (this.liveLeagueDataAdapter != null) {
            this.liveLeagueDataAdapter.setLeagueItems(liveData);
        }
    }
}
