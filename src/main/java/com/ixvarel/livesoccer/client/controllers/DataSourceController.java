/*
 * Ties a data-source banner holding an official button and a live or provisional button to two
 * collections of table views, so that one collection is shown while the other is hidden. A Builder
 * gathers the banner, the tables and the availability flags. The private constructor finds both
 * buttons inside the banner, chooses the first selection from which data is available and, when
 * clickable, wires the buttons. Each click swaps the button selection, swaps table visibility
 * through the show and hide helpers, and then notifies the listener.
 */
package com.ixvarel.livesoccer.client.controllers;

import android.view.View;

import com.ixvarel.livesoccer.client.R;

import java.util.Collection;

public class DataSourceController {

    /**
     * Defaults are clickable, not provisional and no official data. liveDataAvailable has no
     * default and dataSourceBanner must be given, since the constructor uses both without a null
     * check.
     */
    public static class Builder {

        private boolean clickable = true;
        private View dataSourceBanner;
        private SourceChangedlistener listener;
        private boolean officialDataAvailable;
        /**
         * Boxed, unlike officialDataAvailable; the constructor unboxes it, so build() throws a
         * NullPointerException if it was never set.
         */
        private Boolean liveDataAvailable;
        private boolean provisional = false;
        /**
         * Either collection may be left null; applyVisibility then does nothing for it.
         */
        private Collection<View> officialTable;
        private Collection<View> liveTable;

        public DataSourceController build() {
            return new DataSourceController(this);
        }

        public Builder clickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public Builder dataSourceBanner(View dataSourceBanner) {
            this.dataSourceBanner = dataSourceBanner;
            return this;
        }

        public Builder listener(SourceChangedlistener listener) {
            this.listener = listener;
            return this;
        }

        public Builder liveDataAvailable(Boolean liveDataAvailable) {
            this.liveDataAvailable = liveDataAvailable;
            return this;
        }

        public Builder liveTable(Collection<View> liveTable) {
            this.liveTable = liveTable;
            return this;
        }

        public Builder officialDataAvailable(boolean officialDataAvailable) {
            this.officialDataAvailable = officialDataAvailable;
            return this;
        }

        public Builder officialTable(Collection<View> officialTable) {
            this.officialTable = officialTable;
            return this;
        }

        /**
         * When true, the constructor looks up the provisional button in place of the live one and,
         * after the first selection, hides whichever button is not in use.
         */
        public Builder provisional(boolean provisional) {
            this.provisional = provisional;
            return this;
        }

    }

    /**
     * Notified about changes coming from the dataSourceBanner
     */
    public interface SourceChangedlistener {
        void onLiveSelected();

        void onOfficialSelected();
    }

    /**
     * Track which table collection was last shown; they change only through the show and hide
     * helpers, not through the button state.
     */
    private boolean liveDataSelected = false;
    private boolean officialDataSelected = false;

    // the listener to be notified whenever the source changes
    private SourceChangedlistener listener;
    private final View dataSourceOfficialButton;
    private final Collection<View> officialTable;
    /**
     * Holds the provisional button instead of the live one when the builder was provisional.
     */
    private final View dataSourceLiveButton;
    private final Collection<View> liveTable;


    /**
     * Define the listener to be notified whenever the data source changes
     *
     * @param listener the listener, may be null
     */
    public void setListener(SourceChangedlistener listener) {
        this.listener = listener;
    }


    private DataSourceController(Builder builder) {
        listener = builder.listener;

        dataSourceOfficialButton = builder.dataSourceBanner.findViewById(R.id.dataSourceOfficial);
        int buttonId = builder.provisional ? R.id.dataSourceProvisional : R.id.dataSourceLive;
        dataSourceLiveButton = builder.dataSourceBanner.findViewById(buttonId);

        officialTable = builder.officialTable;
        liveTable = builder.liveTable;
        // Without click handlers the buttons only display the chosen state, and the selection
        // never changes after construction.
        if (builder.clickable) {
            dataSourceOfficialButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDataSourceOfficialClicked();
                }
            });
            dataSourceLiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDataSourceLiveClicked();
                }
            });
        }

        // With both sources available, live wins: the official tables are hidden and the live
        // tables and button are shown and selected. The official button stays visible so the user
        // can switch.
        if (builder.officialDataAvailable && builder.liveDataAvailable) {
            hideOfficialTables();
            dataSourceOfficialButton.setSelected(false);

            showLiveTables();
            dataSourceLiveButton.setVisibility(View.VISIBLE);
            dataSourceLiveButton.setSelected(true);
        } else if (builder.officialDataAvailable) {
            showOfficialTables();
            dataSourceOfficialButton.setSelected(true);

            hideLiveTables();
            dataSourceLiveButton.setVisibility(View.GONE);
        } else if (builder.liveDataAvailable) {
            hideOfficialTables();
            dataSourceOfficialButton.setSelected(false);
            dataSourceOfficialButton.setVisibility(View.GONE);

            showLiveTables();
            dataSourceLiveButton.setVisibility(View.VISIBLE);
            dataSourceLiveButton.setSelected(true);
        } else {
            builder.dataSourceBanner.setVisibility(View.GONE);
            showOfficialTables();
            hideLiveTables();
        }

        // Example: provisional with both sources available first selects live in the branch above,
        // then this hides the official button, leaving only the selected provisional button.
        if (builder.provisional) {
            if (builder.liveDataAvailable) {
                dataSourceOfficialButton.setVisibility(View.GONE);
            } else if (builder.officialDataAvailable) {
                dataSourceLiveButton.setVisibility(View.GONE);
            }
        }
    }

    private void applyVisibility(Collection<View> tables, int visibility) {
        if (tables == null) {
            return;
        }
        for (View view : tables) {
            view.setVisibility(visibility);
        }
    }

    private void hideLiveTables() {
        liveDataSelected = false;
        setLiveVisibility(View.GONE);
    }

    private void hideOfficialTables() {
        officialDataSelected = false;
        setOfficialVisibility(View.GONE);
    }

    /**
     * Button selection and table visibility are updated before the listener runs, so a listener
     * reading isLiveDataSelected() already sees true.
     */
    private void onDataSourceLiveClicked() {
        dataSourceOfficialButton.setSelected(false);
        hideOfficialTables();
        dataSourceLiveButton.setSelected(true);
        showLiveTables();
        if (this.listener != null) {
            // notify the listening component, if any
            this.listener.onLiveSelected();
        }
    }

    /**
     * Mirror of the live handler; here the live tables are hidden after the official ones are
     * shown.
     */
    private void onDataSourceOfficialClicked() {
        dataSourceOfficialButton.setSelected(true);
        showOfficialTables();
        dataSourceLiveButton.setSelected(false);
        hideLiveTables();
        if (this.listener != null) {
            // notify the listening component, if any
            this.listener.onOfficialSelected();
        }
    }

    private void setLiveVisibility(int visibility) {
        applyVisibility(liveTable, visibility);
    }

    private void setOfficialVisibility(int visibility) {
        applyVisibility(officialTable, visibility);
    }

    private void showLiveTables() {
        liveDataSelected = true;
        setLiveVisibility(View.VISIBLE);
    }

    private void showOfficialTables() {
        officialDataSelected = true;
        setOfficialVisibility(View.VISIBLE);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean isLiveDataSelected() {
        return liveDataSelected;
    }

    public boolean isOfficialDataSelected() {
        return officialDataSelected;
    }
}
