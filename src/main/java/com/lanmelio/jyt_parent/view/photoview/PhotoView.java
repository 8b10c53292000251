package com.lanmelio.jyt_parent.view.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 完整显示整张照片的 ImageView */
public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
	}
}
