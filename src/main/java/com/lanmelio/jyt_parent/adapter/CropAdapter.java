/*
 * Binds entries into crop_item rows that show a header photo, a name and an expert type. bindView
 * reuses recycled rows and always rebinds them through setData, so no row keeps an earlier item's
 * text or image.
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
import com.lanmelio.jyt_parent.bean.CropBean;
import com.lanmelio.jyt_parent.constant.Constant;
import com.lanmelio.jyt_parent.utils.ImageLoadOptions;

import java.util.List;

public class CropAdapter extends BaseListAdapter<CropBean> {

	public CropAdapter(Context context, List<CropBean> msgList) {
		super(context, msgList);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		final CropBean item = list.get(position);
		
		if (convertView == null) {
			convertView = createViewByType();
		}
		setData(item, convertView);

		return convertView;
	}


	
	/**
	 * This private overload takes no layout argument. The other adapters instead call the base
	 * class's version with a layout ID.
	 */
	private View createViewByType() {
		View convertView = mInflater.inflate(R.layout.crop_item, null);
		return convertView;
	}
	
	private void setData(CropBean item, View convertView) {
		ImageView Photo=ViewHolder.get(convertView,R.id.imageView1);
		TextView Name=ViewHolder.get(convertView,R.id.name);
		TextView ExpertType=ViewHolder.get(convertView,R.id.experttype);
		
		Name.setText(item.Name);
		ExpertType.setText(item.ExpertType);
		// The item's Photo is a path joined to Constant.HTTP to form the image URL. It is loaded
		// with the header display options, as in the other contact-style rows.
		ImageLoader.getInstance().displayImage(Constant.HTTP+item.Photo,Photo,ImageLoadOptions.getHeaderOptions());
		
	}
	
	
}
