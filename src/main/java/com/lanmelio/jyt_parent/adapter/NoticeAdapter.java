/*
 * Renders one NoticeBean per row: its title, its timestamp formatted by sdf, and an image fetched
 * from the server. bindView reuses or inflates the row, and setData then rebinds all three views.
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
import com.lanmelio.jyt_parent.bean.NoticeBean;
import com.lanmelio.jyt_parent.constant.Constant;
import com.lanmelio.jyt_parent.utils.ImageLoadOptions;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class NoticeAdapter extends BaseListAdapter<NoticeBean> {
	/**
	 * Formats to minute precision in the default locale; a time of five past two in the afternoon
	 * shows its time part as 14:05.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
	
	public NoticeAdapter(Context context, List<NoticeBean> msgList) {
		super(context, msgList);
	}

	/**
	 * 创建Item类型View
	 */
	private View createViewByType() {
		return mInflater.inflate(R.layout.notice_item, null);
	}


	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		final NoticeBean item = list.get(position);
		if (convertView == null) {
			convertView = createViewByType();
		}
		setData(item, convertView);
		return convertView;
	}

	/**
	 * 设置数据
	 */
	private void setData(final NoticeBean item, View convertView) {
		ImageView Photo = ViewHolder.get(convertView, R.id.imageView1);
		TextView Title = ViewHolder.get(convertView, R.id.title);
		TextView Date = ViewHolder.get(convertView, R.id.date);

		// A null Date yields empty text rather than calling format, which also clears any text
		// left from a reused row.
		Date.setText(item.Date == null ? "" : sdf.format(item.Date));

		Title.setText(item.Title);

		// The URL is Constant.HTTP plus the relative path in item.Photo, loaded with the default
		// display options.
		ImageLoader.getInstance().displayImage(Constant.HTTP + item.Photo, Photo, ImageLoadOptions.getDefaultOptions());

	}



}
