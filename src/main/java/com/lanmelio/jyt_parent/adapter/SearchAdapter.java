/*
 * Shows one Contact per search result, with its avatar fetched from the server and its name. The
 * row layout is shared with the address book, and setData fills it again on every bind.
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
import com.lanmelio.jyt_parent.bean.Contact;
import com.lanmelio.jyt_parent.constant.Constant;
import com.lanmelio.jyt_parent.utils.ImageLoadOptions;

import java.util.List;

public class SearchAdapter extends BaseListAdapter<Contact> {
	public SearchAdapter(Context context, List<Contact> msgList) {
		super(context, msgList);
	}

	/**
	 * 创建Item类型View
	 */
	private View createViewByType() {
		// The shared layout must contain views with the ids header and name, which setData looks
		// up.
		return mInflater.inflate(R.layout.addressbook_child_item, null);
	}


	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		final Contact item = list.get(position);
		// setData runs for both new and recycled rows, so the avatar and the name always match the
		// current position.
		if (convertView == null) {
			convertView = createViewByType();
		}
		setData(item, convertView);
		return convertView;
	}

	/**
	 * 设置数据
	 */
	private void setData(final Contact item, View convertView) {
		ImageView photo = ViewHolder.get(convertView, R.id.header);
		TextView username = ViewHolder.get(convertView, R.id.name);
		// The avatar URL is Constant.HTTP plus the contact's relative Photo path, loaded with the
		// header image options.
		ImageLoader.getInstance().displayImage(Constant.HTTP+item.Photo, photo, ImageLoadOptions.getHeaderOptions());
		username.setText(item.Name);
	}

}
