/*
 * Draws a grey full ring with a blue arc over it. The arc grows clockwise from the top in
 * proportion to progress, and the percentage text sits in the middle.
 */
package com.lanmelio.jyt_parent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** 圆环进度条，中间显示百分比 */
public class RoundProgressBar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		// Clamps progress to 0..100. postInvalidate lets callers on any thread request the redraw.
		this.progress = Math.max(0, Math.min(100, progress));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Worked example for a 120×120 view: stroke 10 and radius 50. Progress 25 sweeps 90°
		// starting at -90, the top. The text size is 25.
		float stroke = getWidth() / 12f;
		float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(Color.rgb(0x2e, 0x9b, 0xe6));
		canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), -90, 360f * progress / 100, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(radius / 2);
		paint.setTextAlign(Paint.Align.CENTER);
		// Dropping the baseline by radius/6 moves the centred text down toward the middle; for
		// radius 50 that is about 8 px.
		canvas.drawText(progress + "%", cx, cy + radius / 6, paint);
	}
}
