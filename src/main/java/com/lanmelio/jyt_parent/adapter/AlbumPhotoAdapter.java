/*
 * Fills a grid with album photo thumbnails. Each cell is an ImageViewGridView sized from the
 * screen width passed to the constructor, and the photo's SmallPath is loaded into the cell's
 * image.
 */
package com.lanmelio.jyt_parent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelio.jyt_parent.adapter.base.BaseListAdapter;
import com.lanmelio.jyt_parent.bean.Photo;
import com.lanmelio.jyt_parent.constant.Constant;
import com.lanmelio.jyt_parent.utils.ImageLoadOptions;
import com.lanmelio.jyt_parent.view.ImageViewGridView;

import java.util.List;

public class AlbumPhotoAdapter extends BaseListAdapter<Photo> {
	/**
	 * Screen width handed to each new cell view.
	 */
	private int mScreenWidth;
	public AlbumPhotoAdapter(Context context, List<Photo> msgList, int mScreenWidth) {
		super(context, msgList);
		this.mScreenWidth=mScreenWidth;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		final Photo item = list.get(position);
		
		if (convertView == null) {
			// Cells are created in code rather than inflated. A recycled view is cast back to
			// ImageViewGridView, so this adapter depends on receiving only its own cells.
			convertView= new ImageViewGridView(mContext,mScreenWidth);
		}
		ImageLoader.getInstance().displayImage(Constant.HTTP+item.SmallPath, ((ImageViewGridView)convertView).getImage(), ImageLoadOptions.getDefaultOptions());
		
		return convertView;
	}
}
