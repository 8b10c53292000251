/*
 * Builds Universal Image Loader display options. Every variant caches in memory and on disk and
 * decodes as RGB_565. They differ only in placeholders, corner rounding and scaling.
 */
package com.lanmelio.jyt_parent.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lanmelio.jyt_parent.R;

public class ImageLoadOptions {

	/**
	 * The failed drawable covers both an empty URI and a failed load. RGB_565 uses two bytes per
	 * pixel instead of four and drops alpha.
	 */
	private static DisplayImageOptions.Builder builder(int loading, int failed) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(loading)
				.showImageForEmptyUri(failed)
				.showImageOnFail(failed)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}

	public static DisplayImageOptions getDefaultOptions() {
		return builder(R.drawable.img_loading, R.drawable.img_failed).build();
	}

	public static DisplayImageOptions getHeaderOptions() {
		// Head images show the default head while loading, for an empty URI and on failure alike.
		return builder(R.drawable.default_head, R.drawable.default_head).build();
	}

	/** 圆角头像 */
	public static DisplayImageOptions getHeaderOptions(int corner) {
		return builder(R.drawable.default_head, R.drawable.default_head)
				.displayer(new RoundedBitmapDisplayer(corner)).build();
	}

	public static DisplayImageOptions getPhotoOptions() {
		// EXACTLY scales the decoded image down to the target view size.
		return builder(R.drawable.img_loading, R.drawable.img_failed)
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}
}
