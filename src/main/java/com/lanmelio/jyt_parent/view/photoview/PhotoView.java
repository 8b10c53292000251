/*
 * ImageView that defaults to FIT_CENTER, scaling the whole image to fit inside its bounds while
 * keeping its aspect ratio.
 */
package com.lanmelio.jyt_parent.view.photoview;

import android.content.Context;
import android.widget.ImageView;

/** 完整显示整张照片的 ImageView */
public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}
}
