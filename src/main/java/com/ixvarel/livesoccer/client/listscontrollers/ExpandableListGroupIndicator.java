/*
 * Renders the header row of an expandable list group and keeps its expanded state. createLayout
 * reuses or inflates a row view, fills the title, and applies text, separator and background
 * colours, using defaults for any colour left unset. It also shows or hides the selector arrow
 * depending on whether the group may expand. The selector from the latest createLayout call is
 * kept so expandedGroup can flip the arrow on the live row; before any row exists, expandedGroup
 * only records the state for the next render.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;

public class ExpandableListGroupIndicator implements ListIndicator {

    /**
     * Mirrored into the selector's selected state on every render and by expandedGroup.
     */
    private boolean expanded;
    /**
     * -1 marks no resource title; the string constructor sets it so, and a non-null title wins
     * over it in createLayout.
     */
    private int resTitle;
    private String title;
	/**
	 * Selector of the row built by the most recent createLayout call; null until the first one.
	 */
	private ImageView selector;
    /**
     * -1 means unset for each of these three colour resources, and createLayout then falls back to
     * a default colour or drawable.
     */
    private int resBackgroundColor = -1;
    private int resSeparatorLineColor = -1;
    private int resTextColor = -1;
    private boolean allowExpandable;
    /**
     * Null means no tint; createLayout then clears any filter a reused row still carries.
     */
    private Integer selectorTint;

    public ExpandableListGroupIndicator(int resTitle, boolean allowExpandable) {
        this.resTitle = resTitle;
        this.expanded = false;
        this.allowExpandable = allowExpandable;
    }

    public ExpandableListGroupIndicator(String title, boolean allowExpandable) {
        this.title = title;
        this.resTitle = -1;
        this.expanded = false;
        this.allowExpandable = allowExpandable;
    }

    @Override
    public int getType() {
        // Every group header reports view type 0.
        return 0;
    }

    @Override
    public ViewGroup createLayout(Context context, View convertV, int position, int type) {
		View itemView = convertV;
		// Reuses the view the list passes in when there is one; otherwise inflates the separator
		// layout.
		if (itemView == null) {
			itemView = (View)LayoutInflaterUtil.layoutInflater(context, 
					R.layout.expandablelist_default_separator);
		}

        // Returns null if inflation gave no view, before any findViewById call on it.
        if(itemView == null){
            return null;
        }

		TextView tv = (TextView) itemView.findViewById(R.id.tvExpandableListDetaultTitle);
        // A string title has precedence; with neither a title nor a resource, a reused row keeps
        // its old text.
        if( title != null ){
            tv.setText(title);
        } else if (resTitle != -1) {
			tv.setText(resTitle);
		}

        View separator = itemView.findViewById(R.id.expandableListSeparatorLine);
        if(resSeparatorLineColor != -1){
            separator.setBackgroundColor(ContextCompat.getColor(context, resSeparatorLineColor));
        }else{
            separator.setBackgroundColor(ContextCompat.getColor(context, R.color.match_details_list_separator_bottomBar));
        }

        if(resTextColor != -1){
            tv.setTextColor(ContextCompat.getColor(context, resTextColor));
        }else{
            tv.setTextColor(ContextCompat.getColor(context, R.color.league_calendar_title_text_color_default));
        }

		selector = (ImageView) itemView.findViewById(R.id.ivExpandableListDetaultSelector);
		// Both branches are needed because a reused row may still carry the filter of the group it
		// showed before.
		if (selectorTint != null){
            selector.setColorFilter(selectorTint);
		}else{
            selector.clearColorFilter();
        }
        selector.setSelected(expanded);

        View backgroundView = itemView.findViewById(R.id.expandableIndicator);
        // INVISIBLE keeps the selector's layout space, so titles line up in expandable and
        // non-expandable headers alike.
        if (!allowExpandable){
            backgroundView.setBackgroundResource(R.drawable.bg_expandable_list_res);
            selector.setVisibility(View.INVISIBLE);
        }else{
            backgroundView.setBackgroundResource(R.drawable.bg_expandable_item_selector);
            selector.setVisibility(View.VISIBLE);
        }

        // Runs after the branch above and sets the final background: the drawable chosen there is
        // replaced either by the colour resource (after clearing the resource with 0) or by the
        // tile selector drawable.
        if(resBackgroundColor != -1){
            backgroundView.setBackgroundResource(0);
            backgroundView.setBackgroundColor(ContextCompat.getColor(context, resBackgroundColor));
        }else {
            backgroundView.setBackgroundResource(R.drawable.separator_bg_tile_selector);
        }


		return (ViewGroup) itemView;
	}

	/**
	 * Records the state and, once a row has been built, updates its selector at once without
	 * waiting for another createLayout.
	 */
	public void expandedGroup(boolean exapanded){
		this.expanded = exapanded;
		if (selector != null){
			selector.setSelected(expanded);
		}
	}

    @Override
    public void clearMemory() {
        // DO Nothing

    }

    @Override
    public String getTag() {

        // Do nothing
        return null;
    }

    @Override
    public void setTag(String tag) {
        // DO nothing

    }

    /**
     * Takes effect on the next createLayout; -1 returns to the default colour.
     */
    public void setResBackgroundColor(int resBackgroundColor) {
        this.resBackgroundColor = resBackgroundColor;
    }

    public void setResSeparatorLineColor(int resSeparatorLineColor) {
        this.resSeparatorLineColor = resSeparatorLineColor;
    }

    public void setResTextColor(int resTextColor) {
        this.resTextColor = resTextColor;
    }

    /**
     * Pass null to remove the tint on the next render.
     */
    public void setSelectorTint(Integer selectorTint) {
        this.selectorTint = selectorTint;
    }

}
