/*
 * Base RecyclerView adapter for league table rows. Once attached, it loads rows in an AsyncTask
 * that calls the subclass's getData, telling a DataLoading listener when loading starts and ends.
 * The results replace the row list. Subclasses supply the row view and holder, plus three update
 * steps that run in a fixed order for each row. An optional reference row is appended after the
 * last team when useReference is on and the first item has a label. That row is built from the
 * labels of all items and is never bound.
 */
package com.ixvarel.livesoccer.client.tabsnavigation;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvarel.livesoccer.client.common.model.data.ClassificationTableElement;
import com.ixvarel.livesoccer.client.core.enums.TeamPhotoSize;
import com.ixvarel.livesoccer.client.core.services.TeamService;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;
import com.ixvarel.livesoccer.client.utils.Utils;
import com.ixvarel.livesoccer.client.utils.ViewsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class LeagueTableBaseDataAdapter<T extends LeagueTableBaseDataAdapter.ViewHolder> extends RecyclerView.Adapter<LeagueTableBaseDataAdapter.ViewHolder>
{

	private static final String TAG = LeagueTableBaseDataAdapter.class.getSimpleName();
	private final Context mContext;
    private final List<ClassificationTableElement> mLeagueItems = new ArrayList<ClassificationTableElement>();
    private final DataLoading dataLoadingListener;
    /**
     * Off by default, so getItemCount equals the number of rows until setUseReference(true) is
     * called.
     */
    private boolean useReference = false;

	LeagueTableBaseDataAdapter(final Context context, final DataLoading dataLoadingListener)
    {

		mContext = context;
		this.dataLoadingListener = dataLoadingListener;

	}

	@Override
    public final LeagueTableBaseDataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

		// The reference view is made from the labels of all current items when the holder is
		// created.
		if(viewType == LeagueTableItemType.REFERENCE.ordinal())
		{

			Context context = parent.getContext();
			View view = ViewsUtils.makeLeagueTableReferenceView(context, Utils.getLabels(mLeagueItems));
			return this.makeViewHolder(view);

		}

        View view = makeView(parent);

		return this.makeViewHolder(view);

	}

	@Override
    public final void onBindViewHolder(ViewHolder viewHolder, int position)
	{

		// When reference row, not to manage
		if(viewHolder.getItemViewType() == LeagueTableItemType.REFERENCE.ordinal())
		{

			// The reference row's position equals mLeagueItems.size(), so it has no item; reading
			// one would be out of bounds.
			return;

		}

		// The highlight, text and other-data steps run in this order for every normal row.
		final ClassificationTableElement item = mLeagueItems.get(position);

        //noinspection unchecked
		this.updateRowHighlight((T)viewHolder, item);

        //noinspection unchecked
		this.updateTextData((T)viewHolder, item);

        //noinspection unchecked
		this.updateOtherData((T)viewHolder, item);

	}

    @Override
    public int getItemViewType(final int position)
    {

		// Example: with 20 items, useReference on and a non-empty first label, getItemCount is 21.
		// Position 20 is then the reference row.
		boolean isReferenceRow = useReference && hasLabels() && mLeagueItems.size() == position;
		return isReferenceRow ? LeagueTableItemType.REFERENCE.ordinal() : LeagueTableItemType.NORMAL_ROW.ordinal();

	}

	@Override
	public int getItemCount()
	{

		// One extra row for the labels reference when it is enabled
		return mLeagueItems.size() + (useReference && hasLabels() ? 1 : 0);

	}

	@Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView)
	{

		super.onAttachedToRecyclerView(recyclerView);
		// Every attach to a RecyclerView starts a new load.
		refreshData();

	}

	public void refreshData()
	{

        new AsyncTask<Void, Void, List<ClassificationTableElement>>()
        {

            @Override
            protected List<ClassificationTableElement> doInBackground(final Void... params)
            {
                try
                {
                    // getData runs off the main thread. An IOException is logged and replaced by
                    // an empty list.
                    return getData();
                }
                catch(IOException exception)
                {
                    Log.e(TAG, "Failed to get league classification", exception);
                }

                // An empty result reaches setLeagueItems, which clears the table.
                return Collections.emptyList();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the thread that calls execute, before the background work.
                dataLoadingListener.onLoadingStarted();
            }

            @Override
            protected void onPostExecute(final List<ClassificationTableElement> clasificationTableElements) {
                if(clasificationTableElements != null)
                {
                    setLeagueItems(clasificationTableElements);
                }
                // onLoadingDone is called after every load, including failed ones.
                dataLoadingListener.onLoadingDone();
            }
        }.execute();

	}

    public void setLeagueItems(final List<ClassificationTableElement> items)
    {
        // A null list leaves the current rows in place.
        if(items == null)
        {
            return;
        }

        mLeagueItems.clear();
        mLeagueItems.addAll(items);
        // A full refresh is needed because the row count and the reference row can both change.
        this.notifyDataSetChanged();
    }

	private boolean hasLabels()
	{

		// Only the first item's label decides whether labels exist. A null or empty label there
		// hides the reference row.
		return (mLeagueItems.size() > 0 && mLeagueItems.get(0).getLabel() != null && !mLeagueItems.get(0).getLabel().isEmpty());

	}

    public void setUseReference(final boolean useReference)
    {
        // No notify is sent here; the change shows on the next data refresh.
        this.useReference = useReference;
    }

	protected Context getContext()
	{

		return mContext;

	}

    void loadTeamLogoFromClassificationtableElement(ImageView imageView, ClassificationTableElement item)
	{

        String imageBase64 = item.getTeamLogo();
        String teamLogoUrl = item.getImageURL();

		// Builds a 30x30 team photo URL from the team id, the item's image URL and its base64
		// logo, then hands it to the image loader.
		String fullTeamLogoUrl = TeamService.getTeamPhotoURL(item.getTeamId(), TeamPhotoSize.Photo30x30, teamLogoUrl, imageBase64);
		LoadImagesThreadUtil.loadImageLoader(fullTeamLogoUrl, imageView, -1);

	}

	protected abstract T makeViewHolder(final View view);

	protected abstract View makeView(final ViewGroup parent);

	protected abstract void updateRowHighlight(final T viewHolder, final ClassificationTableElement item);

	protected abstract void updateTextData(final T viewHolder, final ClassificationTableElement item);

	protected abstract void updateOtherData(final T viewHolder, final ClassificationTableElement item);

    /**
     * Called on the AsyncTask's background thread, so implementations must not touch views.
     */
    protected abstract List<ClassificationTableElement> getData() throws IOException;

    /**
     * Lifecycle hooks that subclasses implement; the base class never calls them.
     */
    public abstract void onResume();
    public abstract void onPause();

    /**
     * Receives the start and end of each refreshData load.
     */
    public interface DataLoading
    {

        void onLoadingStarted();
        void onLoadingDone();

    }

	static class ViewHolder extends RecyclerView.ViewHolder
    {

        ViewHolder(View itemView)
		{

			super(itemView);

		}
	}

    /**
     * Each constant's ordinal is used as the RecyclerView view type.
     */
    public enum LeagueTableItemType
    {

        NORMAL_ROW,
        REFERENCE

    }

}
