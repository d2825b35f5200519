/*
 * Shows a match's photos full screen in a swipeable pager, opened at a chosen photo. The static
 * starter checks its arguments, wraps the photo list and start position in a serializable holder,
 * and passes it through the Intent. onCreate reads the holder back and hands its list to a pager
 * adapter. The adapter inflates one page per photo, loads the large image into it, and detaches
 * the page when the pager discards it.
 */
package com.ixvarel.livesoccer.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvarel.livesoccer.client.common.model.data.MatchPhoto;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;
import com.ixvarel.livesoccer.client.utils.MemoryController;

import java.io.Serializable;
import java.util.List;

public class MatchPhotoFullscreenActivity extends BaseLiveSoccerCleanActivity {

    private static final String TAG = "MatchPhotoFullscreenActivity";

    /**
     * Prefixing the key with the class name keeps it from colliding with extras from other
     * screens.
     */
    public static final String EXTRA_LIST_PHOTOS_COMPACT = MatchPhotoFullscreenActivity.class
            .getName() + ".EXTRA_LIST_PHOTOS_COMPACT";

    private MatchPhotoFullscreenPagerAdapter matchPhotoFullscreenPagerAdapter;
    private ListMatchPhotosCompact listMatchPhotosCompact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.match_photo_fullscreen_layout);

        // The holder is the one written by startMatchPhotoFullscreenActivity and is rebuilt by
        // Java deserialization.
        listMatchPhotosCompact = (ListMatchPhotosCompact) getIntent().getSerializableExtra(
                EXTRA_LIST_PHOTOS_COMPACT);

        setupViewPager();

    }

    private void setupViewPager() {
        // The adapter is built once per activity instance, and its list is assigned only at that
        // point.
        if (matchPhotoFullscreenPagerAdapter == null) {
            matchPhotoFullscreenPagerAdapter = new MatchPhotoFullscreenPagerAdapter();
            matchPhotoFullscreenPagerAdapter.setListMatchPhoto(listMatchPhotosCompact
                    .getListMatchPhoto());
        }

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(matchPhotoFullscreenPagerAdapter);

        // The saved position is applied only if it is inside the list. With 3 photos and position
        // 5, the check fails and the pager stays on page 0.
        if (listMatchPhotosCompact.getPositionPhotoOpened() < matchPhotoFullscreenPagerAdapter
                .getCount()) {
            pager.setCurrentItem(listMatchPhotosCompact
                    .getPositionPhotoOpened());
        }
    }

    /**
     * Checks the context first, then the list, and throws a plain Exception with a message for
     * whichever is null. The position is passed through unchecked; setupViewPager bounds it later.
     */
    public static void startMatchPhotoFullscreenActivity(Context context,
                                                         List<MatchPhoto> listMatchPhoto, int positionPhotoOpened) throws Exception {
        if (context != null) {
            if (listMatchPhoto != null) {

                ListMatchPhotosCompact listMatchPhotosCompact = new ListMatchPhotosCompact(
                        listMatchPhoto, positionPhotoOpened);

                Intent intent = new Intent(context,
                        MatchPhotoFullscreenActivity.class);
                intent.putExtra(EXTRA_LIST_PHOTOS_COMPACT, listMatchPhotosCompact);
                // The new-task flag allows a context that is not an activity, such as an
                // application context, to start the screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(intent);
            } else {
                throw new Exception("List match photos cannot be null");
            }
        } else {
            throw new Exception("Context cannot be null");
        }
    }

    /**
     * Holds the photo list and opened position as one Serializable extra, so every MatchPhoto in
     * the list must also be serializable for the Intent to be written.
     */
    public static class ListMatchPhotosCompact implements Serializable {

        /**
         * A fixed serialVersionUID keeps deserialization accepting the holder as long as its
         * fields stay compatible.
         */
        private static final long serialVersionUID = 8985574891975134213L;
        private List<MatchPhoto> listMatchPhoto;
        private int positionPhotoOpened;

        public ListMatchPhotosCompact(List<MatchPhoto> listMatchPhoto,
                                      int positionPhotoOpened) {
            super();
            this.listMatchPhoto = listMatchPhoto;
            this.positionPhotoOpened = positionPhotoOpened;
        }

        /**
         * Leaves the list null and the position at 0.
         */
        public ListMatchPhotosCompact() {
            super();

        }

        public List<MatchPhoto> getListMatchPhoto() {
            return listMatchPhoto;
        }

        public void setListMatchPhoto(List<MatchPhoto> listMatchPhoto) {
            this.listMatchPhoto = listMatchPhoto;
        }

        public int getPositionPhotoOpened() {
            return positionPhotoOpened;
        }

        public void setPositionPhotoOpened(int positionPhotoOpened) {
            this.positionPhotoOpened = positionPhotoOpened;
        }

    }

    /**
     * The adapter is an inner class rather than a static one, so instantiateItem can look up the
     * activity's shared progress bar.
     */
    private class MatchPhotoFullscreenPagerAdapter extends PagerAdapter {

        private List<MatchPhoto> listMatchPhoto;

        @Override
        public int getCount() {
            // A null list yields zero pages instead of a failure.
            if (listMatchPhoto != null) {
                return listMatchPhoto.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // With no container or context, no page is built and null is returned as the page key.
            if (container != null && container.getContext() != null) {

                // Инфлейт вью карусели
                View inflaterView = LayoutInflater.from(container.getContext())
                        .inflate(R.layout.match_photo_fullscreen_indicator,
                                container, false);
                // Получение визуальных элементов
                ImageView ivmatch_photo_fullscreen_indicator_imageItem = (ImageView) inflaterView
                        .findViewById(R.id.ivMatchPhotoFullscreenIndicatorImage);

                // Установка изображения
                if (listMatchPhoto != null && position < listMatchPhoto.size()) {
                    // Each page loads its photo's big picture into its own image view, but all
                    // pages report progress through the one activity-level progress bar. A
                    // position outside the list leaves the page without an image.
                    LoadImagesThreadUtil
                            .loadImageNoCachedLoader(
                                    listMatchPhoto.get(position).getBigPic(),
                                    ivmatch_photo_fullscreen_indicator_imageItem,
                                    findViewById(R.id.progressBarMatchPhotoFullscreen));
                }

                // The returned view is also the page key, which isViewFromObject compares by
                // identity.
                container.addView(inflaterView);

                return inflaterView;
            } else {
                return null;
            }

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view returned by instantiateItem, so the cast holds for every page
            // this adapter created.
            View view = (View) object;

            MemoryController.unbindDrawables(view);

            ((ViewPager) container).removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Reference equality works here because each page's key is its own root view.
            return view == object;
        }

        public List<MatchPhoto> getListMatchPhoto() {
            return listMatchPhoto;
        }

        /**
         * This is called only from setupViewPager, before the adapter is attached, so no change
         * notification is sent to the pager.
         */
        public void setListMatchPhoto(List<MatchPhoto> listMatchPhoto) {
            this.listMatchPhoto = listMatchPhoto;
        }
    }
}
