/*
 * Renders one attendance row per InOutBean: the date and its weekday name, the arrival and
 * departure times with marker drawables, and arrival and departure photos loaded from the server.
 * bindView reuses or inflates the row, then setData rewrites every view, visibility and click
 * listener, so a recycled row shows only the current item. Tapping a shown photo opens
 * PhotoActivity with that one photo.
 */
package com.lanmelio.jyt_parent.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.adapter.base.BaseListAdapter;
import com.lanmelio.jyt_parent.adapter.base.ViewHolder;
import com.lanmelio.jyt_parent.bean.InOutBean;
import com.lanmelio.jyt_parent.bean.Photo;
import com.lanmelio.jyt_parent.constant.Constant;
import com.lanmelio.jyt_parent.gallery.PhotoActivity;
import com.lanmelio.jyt_parent.utils.ImageLoadOptions;
import com.lanmelio.jyt_parent.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class InOutAdapter extends BaseListAdapter<InOutBean> {

	/**
	 * sdf parses item.Date, which must be in "yyyy/MM/dd" form; sdf1 formats the parsed value with
	 * "E", the short weekday name in the default locale.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
	SimpleDateFormat sdf1 = new SimpleDateFormat("E");

	public InOutAdapter(Context context, List<InOutBean> msgList) {
		super(context, msgList);
	}

	/**
	 * 创建Item类型View
	 */
	private View createViewByType() {
		// Inflating with a null parent means the layout params on the XML root are not applied.
		return mInflater.inflate(R.layout.in_out_item, null);
	}


	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		final InOutBean item = list.get(position);
		// A null convertView means there is no recycled row to reuse; setData runs in both cases.
		if (convertView == null) {
			convertView = createViewByType();
		}
		setData(item, convertView);
		return convertView;
	}

	/**
	 * 设置数据
	 */
	private void setData(final InOutBean item, View convertView) {
		// image2 carries the arrival marker and image1 the departure marker.
		ImageView inimage = ViewHolder.get(convertView, R.id.image2);
		ImageView outimage = ViewHolder.get(convertView, R.id.image1);
		TextView date = ViewHolder.get(convertView, R.id.date);
		TextView week = ViewHolder.get(convertView, R.id.week);
		TextView in = ViewHolder.get(convertView, R.id.in);
		TextView out = ViewHolder.get(convertView, R.id.out);
		ImageView inImage = ViewHolder.get(convertView,
				R.id.inImage);
		ImageView outImage = ViewHolder.get(convertView,
				R.id.outImage);

		// If item.Date does not match sdf, the stack trace is printed and the week text is left
		// unchanged.
		try {
			week.setText(sdf1.format(sdf.parse(item.Date)));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		date.setText(item.Date);
		// An empty OutTime is written as is, with pic_color1; otherwise the text is the time, two
		// tabs and the departure label, with pic_color2.
		if (StringUtils.isEmptyAll(item.OutTime)) {
			out.setText(item.OutTime);
			outimage.setImageResource(R.drawable.pic_color1);
		} else {
			out.setText(item.OutTime + "\t\t" + "离园");
			outimage.setImageResource(R.drawable.pic_color2);
		}

		// Arrival follows the same pattern as departure, but a filled time uses pic_color3.
		if (StringUtils.isEmptyAll(item.InTime)) {
			in.setText(item.InTime);
			inimage.setImageResource(R.drawable.pic_color1);
		} else {
			in.setText(item.InTime + "\t\t" + "入园");
			inimage.setImageResource(R.drawable.pic_color3);
		}

		// Photo paths are relative, so Constant.HTTP is prefixed to form the URL. INVISIBLE rather
		// than GONE keeps the image's space in the layout.
		if (!StringUtils.isEmptyAll(item.InPhoto)) {
			inImage.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					Constant.HTTP + item.InPhoto, inImage,
					ImageLoadOptions.getPhotoOptions());
		} else {
			inImage.setVisibility(View.INVISIBLE);
		}

		if (!StringUtils.isEmptyAll(item.OutPhoto)) {
			outImage.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					Constant.HTTP + item.OutPhoto, outImage,
					ImageLoadOptions.getPhotoOptions());

		} else {
			outImage.setVisibility(View.INVISIBLE);
		}

		// The listener checks InPhoto again at click time and passes the relative path, without
		// the Constant.HTTP prefix, as a one-element Photo array under the "Photos" extra.
		inImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtils.isEmptyAll(item.InPhoto)) {
					Intent intent = new Intent();
					Photo photo = new Photo();
					photo.Path = item.InPhoto;
					Photo[] photos = { photo };
					intent.putExtra("Photos", photos);
					intent.setClass(mContext, PhotoActivity.class);
					mContext.startActivity(intent);
				}
			}
		});

		outImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtils.isEmptyAll(item.OutPhoto)) {
					Intent intent = new Intent();
					Photo photo = new Photo();
					photo.Path = item.OutPhoto;
					Photo[] photos = { photo };
					intent.putExtra("Photos", photos);
					intent.setClass(mContext, PhotoActivity.class);
					mContext.startActivity(intent);
				}
			}
		});

	}



}
