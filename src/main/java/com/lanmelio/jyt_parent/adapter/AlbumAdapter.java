/*
 * Binds album entries from the base adapter's list into album_item rows. Each row shows a cover
 * image and a shortened title with the photo count. bindView reuses a recycled row when it gets
 * one and always refreshes that row's contents through setData. add inserts an entry at a given
 * position and refreshes the list.
 */
package com.lanmelio.jyt_parent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.adapter.base.BaseListAdapter;
import com.lanmelio.jyt_parent.adapter.base.ViewHolder;
import com.lanmelio.jyt_parent.bean.AlbumBean;
import com.lanmelio.jyt_parent.constant.Constant;
import com.lanmelio.jyt_parent.utils.ImageLoadOptions;

import java.util.List;

public class AlbumAdapter extends BaseListAdapter<AlbumBean> {
	
	
	public AlbumAdapter(Context context, List<AlbumBean> msgList) {
		super(context, msgList);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		final AlbumBean item = list.get(position);
		
		if (convertView == null) {
			convertView = createViewByType(R.layout.album_item);
		}
		setData(item, convertView);

		return convertView;
	}


	
	/**
	 * location follows List.add, so it must lie between 0 and the current size.
	 */
	public void add(AlbumBean e, int location) {
		list.add(location, e);
		this.notifyDataSetChanged();
	}
	
	private void setData(AlbumBean item, View convertView) {
		ImageView photo=ViewHolder.get(convertView, R.id.imageView1);
		TextView album_title=ViewHolder.get(convertView, R.id.album_title);
		String str=item.Name;
		// Names longer than seven characters are cut to their first seven, followed by "...". For
		// example, a ten-character name with Count 5 shows seven characters, then "...(5)".
		if(str.length()>7){
			 str =str.substring(0,7)+"...";
		}
		album_title.setText(str+"("+item.Count+")");
		ImageLoader.getInstance().displayImage(Constant.HTTP+item.Photo, photo,ImageLoadOptions.getDefaultOptions());
		
	}
	
	
}
