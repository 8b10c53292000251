/*
 * Scales an image file down to fit a maximum width and height and writes the result as a JPEG. The
 * bounds are read first with a bounds-only decode. getBitmapScale then picks one factor that keeps
 * the aspect ratio. getPicThumbnail decodes the full image, applies that factor through a Matrix
 * and compresses the result to the destination path. Images already within both limits are
 * re-encoded at their own size.
 */
package com.lanmelio.jyt_parent.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片预处理（按比例缩放）
 */
public class BitmapUtils {

	/**
	 * 获得文件的图片大小等条件
	 * @param sFile 源文件
	 * @return
	 */
	public static BitmapFactory.Options getBitmapSize(String sFile) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
		// no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(sFile, options);
		return options;
	}

	/**
	 * 获得图片按比例缩放后的大小
	 * @param options
	 * @param dWidth
	 * @param dHeight
	 * @return
	 */
	public static BitmapFactory.Options getBitmapSize(BitmapFactory.Options options,
													  int dWidth, int dHeight) {
		float scale = getBitmapScale(options, dWidth, dHeight);
		BitmapFactory.Options newOptions = new BitmapFactory.Options();
		// The casts truncate toward zero, so 4000x3000 within 1280x1280 gives 1280x960.
		newOptions.outWidth = (int) (options.outWidth * scale);
		newOptions.outHeight = (int) (options.outHeight * scale);
		return newOptions;
	}

	/**
	 * 获得图片的缩放比例
	 * @param options
	 *            图片的条件
	 * @param dHeight
	 *            设定的图片的最大高度
	 * @param dWidth
	 *            设定的图片的最大宽度
	 * @return
	 */
	public static float getBitmapScale(BitmapFactory.Options options, int dWidth,
									   int dHeight) {
		float scale;
		if (options.outHeight <= dHeight && options.outWidth <= dWidth) {
			scale = 1.0F;
		} else {
			// Cross-multiplying compares the two aspect ratios without division, and the side that
			// overshoots proportionally more sets the factor. For 4000x3000 against 1280x1280,
			// 4000*1280 > 3000*1280, so the width wins and scale is 0.32.
			if (options.outWidth * dHeight > options.outHeight * dWidth) {
				scale = (float) dWidth / options.outWidth;
			} else {
				scale = (float) dHeight / options.outHeight;
			}
		}
		return scale;
	}

	/**
	 * 图片按比例大小压缩方法
	 */
	public static void getPicThumbnail(String sFile, String dFile, int dWidth,
									   int dHeight, int flag) throws IOException {
		// Only the dimensions from this bounds pass feed the scale; the pixels come from the full
		// decode on the next line.
		BitmapFactory.Options options = getBitmapSize(sFile);
		Bitmap bitmap = BitmapFactory.decodeFile(sFile);
		if (bitmap == null) {
			throw new IOException("cannot decode " + sFile);
		}
		// 创建输出流，用于写入压缩后的图片
		FileOutputStream fos = new FileOutputStream(dFile);
		try {
			float scale = getBitmapScale(options, dWidth, dHeight);
			if (scale != 1) {
				Matrix m = new Matrix();
				m.postScale(scale, scale);
				// The source rectangle is the whole bitmap, and the matrix makes each side of the
				// result about scale times the original.
				Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, options.outWidth,
						options.outHeight, m, true);
				newBitmap.compress(Bitmap.CompressFormat.JPEG, flag, fos);
				if (!newBitmap.isRecycled()) {
					newBitmap.recycle();
				}
			} else{
				bitmap.compress(Bitmap.CompressFormat.JPEG, flag, fos);
			}
			fos.flush();
		} finally {
			// The stream is closed even if compression throws.
			fos.close();
		}
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * 默认图片最大宽度1280，最大高度1280
	 * 压缩质量100
	 * @param sFile
	 * @param dFile
	 */
	public static void getPicThumbnail(String sFile, String dFile) throws IOException {
		// The last argument is the JPEG quality, from 0 to 100.
		getPicThumbnail(sFile, dFile, 1280, 1280, 100);
	}
}
