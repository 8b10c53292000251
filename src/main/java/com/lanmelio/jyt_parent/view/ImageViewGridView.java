/*
 * Grid cell holding one centered square image whose side is a quarter of the given screen width
 * minus 20 pixels.
 */
package com.lanmelio.jyt_parent.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ImageViewGridView  extends LinearLayout {
    private ImageView image;

    public ImageViewGridView(Context context, int mScreenWidth) {
        super(context);
        // For a 1080-pixel screen the side is 1080/4 - 20 = 250 pixels.
        int width = mScreenWidth / 4 - 20;
        this.setGravity(Gravity.CENTER);
        this.setOrientation(LinearLayout.VERTICAL);

        image = new ImageView(context);
        image.setLayoutParams(new LayoutParams(width, width));
        // CENTER_CROP fills the square and crops the overflow while keeping the image's
        // proportions.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.addView(image);
    }

    public ImageView getImage() {
        return image;
    }
}
