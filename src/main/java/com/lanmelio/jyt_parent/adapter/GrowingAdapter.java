/*
 * Shows a growth timeline. Each row has the date split into year and month/day, a caption, a photo
 * count and a cover photo. Tapping the cover opens PhotoActivity with the item's photos. A long
 * press opens one shared confirm dialog holding the item, and confirming deletes it only when the
 * creator checks pass. Deleting requests the server by ID and, on success, removes the item from
 * the list. The adapter casts its context to GrowingActivity for the current user and for the
 * progress dialog, so it must be built with that activity.
 */
package com.lanmelio.jyt_parent.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.activity.GrowingActivity;
import com.lanmelio.jyt_parent.adapter.base.BaseListAdapter;
import com.lanmelio.jyt_parent.adapter.base.ViewHolder;
import com.lanmelio.jyt_parent.bean.GrowAlbum;
import com.lanmelio.jyt_parent.bean.Message;
import com.lanmelio.jyt_parent.constant.Constant;
import com.lanmelio.jyt_parent.constant.NetRequestConstant;
import com.lanmelio.jyt_parent.gallery.PhotoActivity;
import com.lanmelio.jyt_parent.utils.AppToast;
import com.lanmelio.jyt_parent.utils.GSONUtils;
import com.lanmelio.jyt_parent.utils.HttpUtil;
import com.lanmelio.jyt_parent.utils.ImageLoadOptions;
import com.lanmelio.jyt_parent.utils.LogUtil;
import com.lanmelio.jyt_parent.view.SelectDialog;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;

public class GrowingAdapter extends BaseListAdapter<GrowAlbum> {
	/**
	 * One dialog per adapter. Each long press passes the pressed item, which comes back as data in
	 * onItemClick.
	 */
	private SelectDialog dialog;

	public GrowingAdapter(Context context, List<GrowAlbum> msgList) {
		super(context, msgList);
		dialog=new SelectDialog(context, "是否删除该成长点滴？", new SelectDialog.OnItemClickListener() {
			
			@Override
			public void onItemClick(View v, int position, Object data) {
				dialog.hide();
				// Position 0 is the first option set below (confirm). Any other choice only closes
				// the dialog.
				switch (position) {
				case 0:
					// Only items whose creator type is 2 (a parent) and whose creator ID equals the
					// current user's ID can be deleted; every other case shows a no-permission toast.
					if(((GrowAlbum) data).CreatePersonType==2){
						// The IDs are Long objects, so they are compared with equals; == would
						// compare references.
						Long creatorId = ((GrowAlbum) data).CreatePersonID;
						Long userId = ((GrowingActivity) mContext).getCurrentUser().ID;
						if(creatorId.equals(userId)){
							deleteAlbum(((GrowAlbum) data));
						}else{
							AppToast.toastShortMessage(mContext, (((GrowAlbum) data).CreatePersonID
									+"对不起，您没有权限删除该成长点滴！"+((GrowingActivity) mContext).getCurrentUser().ID));
						}
					}else{
						AppToast.toastShortMessage(mContext, "对不起，您没有权限删除该成长点滴！");
					}
					break;

				default:
					break;
				}
				
			}
		});
		
		// Option order matters: index 0 is the confirm label handled in onItemClick.
		dialog.setData(new String[]{"确定","取消"});
	}		

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		final GrowAlbum item = list.get(position);
		
		if (convertView == null) {
			convertView = createViewByType(R.layout.growing_item);
		}
		
		ImageView foot = ViewHolder.get(convertView, R.id.foot);
		// Alternates the footprint image by row. Even positions such as 0, 2 and 4 get
		// pic_footprint1, and odd positions get pic_footprint2.
		if(position%2==0){
			foot.setImageResource(R.drawable.pic_footprint1);
		}else {
			foot.setImageResource(R.drawable.pic_footprint2);
		}
		
		setData(item, convertView);

		return convertView;
	}


	/**
	 * The item's date is formatted twice: once as the year and once as month/day.
	 */
	private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy", Locale.getDefault());
	private SimpleDateFormat sdf = new SimpleDateFormat("MM/dd", Locale.getDefault());
	
	private void setData(final GrowAlbum item, View convertView) {
		// Any exception while binding is printed and swallowed, leaving the row partly filled. For
		// example, an item with an empty Photos array fails at the cover load, after the text has
		// already been set.
		try {
			ImageView photo = ViewHolder.get(convertView, R.id.photo);
			photo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// Passes the item's whole Photos array as the extra, not just the cover.
					intent.putExtra("Photos", item.Photos);
					intent.setClass(mContext, PhotoActivity.class);
					mContext.startActivity(intent);
				}
			});
			photo.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					dialog.show(item);
					// Returning true consumes the long press, so the click does not also open the photos.
					return true;
				}
			});
			
			TextView year = ViewHolder.get(convertView, R.id.year);
			TextView mouth_day = ViewHolder.get(convertView, R.id.mouth_day);
			TextView content = ViewHolder.get(convertView, R.id.content);
			TextView count = ViewHolder.get(convertView, R.id.num);
			
			year.setText(sdf1.format(item.Date));
			mouth_day.setText(sdf.format(item.Date));
			// Cleared first because the rest is appended and the row may be recycled.
			content.setText("");
			// A VisibleRange of 1 puts "@" and the "all" label before the name.
			if(item.VisibleRange==1){
				content.append("@"+"全部");
			}
			content.append(item.Name);
			
			count.setText(item.Count+"");
			
			ImageLoader.getInstance().displayImage(Constant.HTTP+item.Photos[0].SmallPath, photo, ImageLoadOptions.getDefaultOptions());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private void deleteAlbum(final GrowAlbum data) {
		// The item's ID is appended as a path segment to the delete endpoint.
		final String url=NetRequestConstant.GetDeleteGrowAlbum + "/"+data.ID;
		HttpUtil.get(url, new TextHttpResponseHandler() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				LogUtil.e(url, throwable);
				((GrowingActivity)mContext).dialog.hide();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// A State of 1 means the delete succeeded. Otherwise the server's CustomMessage is
				// shown and the item stays in the list.
				Message msg=GSONUtils.fromJson(responseString, Message.class);
				if(msg.State==1){
					// Drops the item through the base adapter's remove.
					remove(data);
				}else{
					AppToast.toastShortMessage(mContext, msg.CustomMessage);
				}
				((GrowingActivity)mContext).dialog.hide();
			}
			@Override
			public void onStart() {
				((GrowingActivity)mContext).dialog.show();
			}
		});
	}
	
	
}
