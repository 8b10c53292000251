/*
 * Binds history entries into news_apply_item rows showing a photo, a title, content text, the time
 * and a count badge. bindView sets every field on each call, so recycled rows never keep an
 * earlier entry's data.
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
import com.lanmelio.jyt_parent.bean.History;
import com.lanmelio.jyt_parent.constant.Constant;
import com.lanmelio.jyt_parent.utils.ImageLoadOptions;
import com.lanmelio.jyt_parent.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class HistoryAdapter extends BaseListAdapter<History> {

	public HistoryAdapter(Context context, List<History> msgList) {
		super(context, msgList);
	}
	
	SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.getDefault());
	
	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		final History item = list.get(position);
		if (convertView == null) {
			convertView = createViewByType(R.layout.news_apply_item);
		}
		ImageView photo = ViewHolder.get(convertView, R.id.photo);
		TextView title  = ViewHolder.get(convertView, R.id.title);
		TextView content  = ViewHolder.get(convertView, R.id.content);
		TextView date  = ViewHolder.get(convertView, R.id.date);
		TextView num  = ViewHolder.get(convertView, R.id.num);
		ImageLoader.getInstance().displayImage(Constant.HTTP+item.Photo, photo, ImageLoadOptions.getHeaderOptions());
		// The date is passed to TimeUtil.getNewsTime as epoch milliseconds rather than formatted
		// with a fixed pattern.
		date.setText(TimeUtil.getNewsTime(item.Date.getTime()));
		title.setText(item.Title);
		
		// The badge shows only for a positive count. A zero or negative count hides it with GONE,
		// so it takes no space. The else branch is needed to hide a badge left visible by a
		// recycled row; for example, a count of 3 shows "3".
		if(item.Count>0){
			num.setText(item.Count+"");
			num.setVisibility(View.VISIBLE);
		}else {
			num.setVisibility(View.GONE);
		}
		
		content.setText(item.Content);
		return convertView;
	}
}
