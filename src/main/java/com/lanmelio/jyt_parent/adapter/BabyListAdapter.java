/*
 * Lists babies with a photo, a name and a checkbox. Each checkbox's state is kept in the item's
 * state field, so selections survive row recycling and can be read back from the list.
 */
package com.lanmelio.jyt_parent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.adapter.base.BaseListAdapter;
import com.lanmelio.jyt_parent.bean.BabyListBean;
import com.lanmelio.jyt_parent.constant.Constant;
import com.lanmelio.jyt_parent.utils.ImageLoadOptions;

import java.util.List;

public class BabyListAdapter extends BaseListAdapter<BabyListBean> {
	/**
	 * Photo size read from resources once when the adapter is built, then passed to the header
	 * image options for each row.
	 */
	private int dp=(int) mContext.getResources().getDimension(R.dimen.photo_dp);

	public BabyListAdapter(Context context, List<BabyListBean> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		final BabyListBean item = list.get(position);

		
		if (convertView == null) {
			convertView = createViewByType(R.layout.baby_list_item);
		}
		
		ImageView image=(ImageView) convertView.findViewById(R.id.imageView1);
		ImageLoader.getInstance().displayImage(Constant.HTTP+item.Photo, image, ImageLoadOptions.getHeaderOptions(dp));
		
		TextView username=(TextView) convertView.findViewById(R.id.textView1);
		username.setText(item.Name);
		
		CheckBox check=(CheckBox) convertView.findViewById(R.id.checkBox1);
		// The listener is replaced before setChecked, so a recycled row's old listener never sees the change.
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Writes the toggle straight into the bound item, so the selection lives in the
				// data rather than in the recycled view.
				item.state = isChecked;
				
			}
		});
		check.setChecked(item.state);

		return convertView;
	}
}
