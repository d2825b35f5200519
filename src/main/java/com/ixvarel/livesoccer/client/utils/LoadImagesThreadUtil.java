/*
 * Loads remote images into ImageViews through the shared Universal Image Loader instance and
 * manages the surrounding UI while each load runs: a placeholder resource, a progress view, and
 * the image's visibility. Every overload ends in one of a few core methods that hide the image,
 * start displayImage with a listener, and reveal the image when loading completes. A static list
 * of URLs shared by all calls makes the 500 ms fade-in play only the first time a given URL
 * finishes loading, until clearList empties it. Two display option sets, one uncached and one
 * circular with a border, are built once on first use and then reused.
 */
package com.ixvarel.livesoccer.client.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.views.CustomImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoadImagesThreadUtil {

	private final static String TAG = "LoadImagesThreadUtil";

	/**
	 * URLs that have already faded in once, shared by all the loaders below; it only grows, unless
	 * clearList empties it.
	 */
	private static final List<String> listImageURL = new ArrayList<>();

	private static DisplayImageOptions mCircleDisplayImageOptions;

	private static DisplayImageOptions mNoCachedDisplayImageOptions;

	public static void cleanMemoryCache() {
		ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * After this, the next completed load of any URL fades in again.
	 */
	public static void clearList() {
		listImageURL.clear();
	}

	public static void loadImageLoader(final String imageURL, final ImageView imageView) {
		// Passing -1 means no placeholder, so the image stays GONE until loading completes.
		loadImageLoader(imageURL, imageView, true, -1);
	}

	/**
	 * When defImageRes is positive its placeholder is shown while loading; otherwise the view is
	 * hidden and only reappears in onLoadingComplete.
	 */
	public static void loadImageLoader(final String imageURL, final ImageView imageView, final boolean isShowAnimation, final int defImageRes) {
		imageView.clearAnimation();

		// This is done before displayImage so an old image or animation does not stay visible
		// while a recycled view waits for its new URL.
		if (defImageRes > 0) {
			imageView.setImageResource(defImageRes);
		} else {
			imageView.setVisibility(View.GONE);
		}

		ImageLoader.getInstance().displayImage(imageURL, new ImageViewAware(imageView), new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				try {
					// The library may call this again with the view it wraps, so the placeholder
					// or hidden state is applied once more here.
					if (defImageRes > 0 && (view instanceof ImageView)) {
						((ImageView) view).setImageResource(defImageRes);
					} else if (view != null) {
						view.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// A failed load leaves the view hidden, even when a placeholder was shown.
				if (view != null) {
					view.setVisibility(View.GONE);
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (view != null) {
					try {
						view.setVisibility(View.VISIBLE);
						// The URL is added only after it animates, so a second load of the same
						// URL appears at once; with isShowAnimation false the URL is never
						// recorded.
						if (isShowAnimation && !listImageURL.contains(imageURL)) {
							FadeInBitmapDisplayer.animate(view, 500);
							listImageURL.add(imageURL);
						}
					} catch (Exception e) {
						Log.e(TAG, e.getMessage(), e);
					}
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

	public static void loadImageLoader(final String imageURL, final ImageView imageView, final boolean isShowAnimation) {
		loadImageLoader(imageURL, imageView, isShowAnimation, -1);
	}

	public static void loadImageLoader(final String imageURL, final ImageView imageView, final int progressId) {
		// The int -1 picks the four-argument int overload, so there is no placeholder and only the
		// progress view is shown.
		loadImageLoader(imageURL, imageView, -1, progressId);
	}

	/**
	 * The progress view is looked up by id in the image's direct parent. It takes priority over
	 * defImage: when both are given, the placeholder is never shown while loading.
	 */
	public static void loadImageLoader(final String imageURL, final ImageView imageView, final int defImage, final int progressId) {
		imageView.clearAnimation();
		imageView.setVisibility(View.GONE);

		ImageLoader.getInstance().displayImage(imageURL, new ImageViewAware(imageView), new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				try {
					if (view != null) {
						// Example: progressId = R.id.x and defImage = -1 show view x. With
						// progressId = -1 and defImage = -1 the image becomes INVISIBLE, which
						// keeps its layout space, unlike the GONE used at the start.
						if (view.getParent() != null && progressId != -1) {
							((ViewGroup) view.getParent()).findViewById(progressId).setVisibility(View.VISIBLE);
						} else if (defImage != -1) {
							((ImageView) view).setImageResource(defImage);
							view.setVisibility(View.VISIBLE);
						} else {
							view.setVisibility(View.INVISIBLE);
						}
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// The progress view can only be found while the image is still attached to a
				// parent, so a detached view leaves it untouched.
				View progress = view != null && view.getParent() != null && progressId != -1 ? ((ViewGroup) view.getParent()).findViewById(progressId) : null;
				if (progress != null) {
					progress.setVisibility(View.GONE);
				}
				defaultOnLoadingFailed(failReason, defImage, imageView);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				try {
					if (view != null) {
						// With no progressId given, a sibling with id progressBar1 is still hidden
						// if the parent has one.
						if (view.getParent() != null) {
							if (progressId != -1) {
								((ViewGroup) view.getParent()).findViewById(progressId).setVisibility(View.GONE);
							} else if (((ViewGroup) view.getParent()).findViewById(R.id.progressBar1) != null) {
								((ViewGroup) view.getParent()).findViewById(R.id.progressBar1).setVisibility(View.GONE);
							}
						}
						view.setVisibility(View.VISIBLE);
						if (!listImageURL.contains(imageURL)) {
							FadeInBitmapDisplayer.animate(view, 500);
							listImageURL.add(imageURL);
						}
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				Log.e(TAG, "onLoadingCancelled: " + imageUri);
			}
		});
	}

	/**
	 * Shows defImage when one was given, then logs the failure type and the cause's stack trace.
	 * With no cause, an empty array is logged as "[]".
	 */
	private static void defaultOnLoadingFailed(FailReason failReason, int defImage, ImageView imageView) {
		if (defImage != -1) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageResource(defImage);
		}

		Throwable cause = failReason.getCause();
		String message = String.format("Failure %s with stack trace %s", failReason.getType(), Arrays.deepToString(cause != null ? cause.getStackTrace() : new StackTraceElement[0]));
		Log.e(TAG, message);
	}

	public static void loadImageLoader(final String imageURL, final ImageView imageView, final ProgressBar progressBar) {
		// Same flow as the int overload, but it uses the ProgressBar it is given instead of
		// looking one up by id.
		loadImageLoader(imageURL, imageView, -1, progressBar);
	}

	public static void loadImageLoader(final String imageURL, final ImageView imageView, final int defImage, final ProgressBar progressBar) {
		imageView.clearAnimation();
		imageView.setVisibility(View.GONE);

		ImageLoader.getInstance().displayImage(imageURL, new ImageViewAware(imageView), new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				try {
					if (view != null) {
						// The parent check stays even though progressBar is held directly, so a
						// detached image falls through to the placeholder or INVISIBLE branch.
						if (view.getParent() != null && progressBar != null) {
							progressBar.setVisibility(View.VISIBLE);
						} else if (defImage != -1) {
							((ImageView) view).setImageResource(defImage);
							view.setVisibility(View.VISIBLE);
						} else {
							view.setVisibility(View.INVISIBLE);
						}
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}

			@Override
			public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
				defaultOnLoadingFailed(failReason, defImage, imageView);
			}

			@Override
			public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
				try {
					if (view != null) {
						if (view.getParent() != null) {
							if (progressBar != null) {
								progressBar.setVisibility(View.GONE);
							} else if (((ViewGroup) view.getParent()).findViewById(R.id.progressBar1) != null) {
								((ViewGroup) view.getParent()).findViewById(R.id.progressBar1).setVisibility(View.GONE);
							}
						}
						view.setVisibility(View.VISIBLE);
						if (!listImageURL.contains(imageURL)) {
							FadeInBitmapDisplayer.animate(view, 500);
							listImageURL.add(imageURL);
						}
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				Log.e(TAG, "onLoadingCancelled: " + imageUri);
			}
		});

	}

	public static void loadImageLoaderDefaultImage(final String imageURL, final ImageView imageView, final int defImage) {
		loadImageLoader(imageURL, imageView, true, defImage);
	}

	// Load Image Without Cache
	public static void loadImageNoCachedLoader(final String imageURL, final ImageView iv, final View progressLoading) {
		ImageLoader.getInstance().displayImage(imageURL, new ImageViewAware(iv), getNoCachedDisplayImageOptions(), new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				if (view != null) {
					view.setVisibility(View.GONE);
				}
				if (progressLoading != null) {
					progressLoading.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				if (progressLoading != null) {
					progressLoading.setVisibility(View.GONE);
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Portrait bitmaps turn off fit-XY on a CustomImageView. Example: a 600x800 bitmap
				// has width below height, so it is shown without stretching; an 800x600 one keeps
				// fit-XY.
				if (loadedImage.getWidth() < loadedImage.getHeight() && view instanceof CustomImageView) {
					((CustomImageView) view).setFitXYAtivated(false);
					((CustomImageView) view).setImageBitmap(loadedImage);
				}

				if (view != null) {
					view.setVisibility(View.VISIBLE);
					if (view instanceof ImageView) {
						((ImageView) view).setImageBitmap(loadedImage);
					}
				}
				if (progressLoading != null) {
					progressLoading.setVisibility(View.GONE);
				}
				FadeInBitmapDisplayer.animate(view, 500);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
	}

	/**
	 * Built lazily once: no memory or disk cache, a 100 ms delay before loading, and ARGB_8888
	 * bitmaps.
	 */
	private static DisplayImageOptions getNoCachedDisplayImageOptions() {
		if (mNoCachedDisplayImageOptions == null) {
			mNoCachedDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).delayBeforeLoading(100)
					.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		}
		return mNoCachedDisplayImageOptions;
	}

	// Load Rounded Image
	public static void loadImageRoundedLoader(Context context, final String imageURL, final ImageView iv) throws Exception {
		// The options are fetched before displayImage, so a null context throws before any loading
		// starts.
		ImageLoader.getInstance().displayImage(imageURL, new ImageViewAware(iv), getCircleDisplayImageOptions(context));
	}

	// Load Circel Image
	private static DisplayImageOptions getCircleDisplayImageOptions(Context context) throws Exception {

		if (context == null) {
			throw new Exception("Context cannot be null.");
		}

		// The border colour and width come from the first context that reaches this line; later
		// calls reuse those values whatever context they pass.
		if (mCircleDisplayImageOptions == null) {

			int strokeColor = ContextCompat.getColor(context, R.color.image_loader_circel_displayer_border_color);
			int strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.image_loader_circel_displayer_border_size);

			CircleBitmapDisplayer mCircleDisplayer = new CircleBitmapDisplayer(strokeColor, strokeWidth);

			// resetViewBeforeLoading together with the loading placeholder clears a recycled
			// view's old image right away; results are cached in memory and on disk.
			mCircleDisplayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_jogador_campo).resetViewBeforeLoading(true)
					.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).displayer(mCircleDisplayer).build();
		}

		return mCircleDisplayImageOptions;
	}
}
