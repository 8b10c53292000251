/*
 * Shows a swipeable viewer over an array of Photo objects passed in the launching Intent, opening
 * at the "ID" index and keeping an "n/total" counter. onCreate wires a ViewPager to the inner
 * adapter, which adds empty PhotoView pages and fills each one only when it becomes the current
 * page, using the shared curPosition field to skip repeat loads. A page-change listener updates
 * the counter, and tapping any page calls mContext.finish().
 */
package com.lanmelio.jyt_parent.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.activity.BaseActivity;
import com.lanmelio.jyt_parent.bean.Photo;
import com.lanmelio.jyt_parent.constant.Constant;
import com.lanmelio.jyt_parent.utils.ImageLoadOptions;
import com.lanmelio.jyt_parent.view.ImageLoadingProgressListener;
import com.lanmelio.jyt_parent.view.photoview.PhotoView;

public class PhotoActivity extends BaseActivity {
	private int id;
	/**
	 * Starts at -1 so that the first setPrimaryItem call, at any valid position, differs and
	 * triggers a load.
	 */
	public int curPosition = -1;
	private Object[] Photos;
	private ViewPager pager;
	private TextView count;
	private MyPageAdapter adapter;
	private int allCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		count = (TextView) findViewById(R.id.count);
		Intent intent = this.getIntent();
		id = intent.getIntExtra("ID", 0);
		Photos = (Object[]) intent.getSerializableExtra("Photos");
		pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setOnPageChangeListener(pageChangeListener);
		allCount = Photos.length;
		adapter = new MyPageAdapter(Photos);
		pager.setAdapter(adapter);
		pager.setCurrentItem(id);
		// The counter is 1-based, so ID 2 with five photos shows "3/5".
		count.setText((id + 1) + "/" + allCount);

	}

	@Override
	protected void onResume() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Stretches the window to the full display width while keeping its current height.
		getWindow().setLayout(dm.widthPixels,
				getWindow().getAttributes().height);
		super.onResume();
	}

	class MyPageAdapter extends PagerAdapter {
		private Object[] Photos;

		public MyPageAdapter(Object[] Photos) {
			this.Photos = Photos;
		}

		public void setListViews(Object[] Photos) {
			this.Photos = Photos;
		}

		@Override
		public int getCount() {
			return Photos == null ? 0 : Photos.length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public void finishUpdate(View view) {
		}

		// Images are loaded only once a page becomes the primary item
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			// Skips the load when the same page is reported as primary again.
			if (curPosition != position) {
				PhotoView photoView = (PhotoView) object;
				curPosition = position;
				Photo photo = (Photo) Photos[position];
				// With a full-size Path, the image loads over Constant.HTTP with a progress
				// listener tied to progressDialog, and only when the view has no drawable yet, so
				// a page that already shows an image is not fetched again.
				if (null != photo.Path) {
					if (null == photoView.getDrawable()){
						ImageLoader
								.getInstance()
								.displayImage(
										Constant.HTTP + photo.Path,
										photoView,
										ImageLoadOptions.getPhotoOptions(),
										null,
										new ImageLoadingProgressListener(
												progressDialog));
					}
				} else {
					if (photo.SmallPath.toLowerCase().contains("file://")) {
						ImageLoader.getInstance().displayImage(
								photo.SmallPath, photoView,
								ImageLoadOptions.getPhotoOptions());
					} else {
						ImageLoader.getInstance().displayImage(
								Constant.HTTP + photo.SmallPath, photoView,
								ImageLoadOptions.getPhotoOptions());
					}
				}

			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page starts as an empty PhotoView; setPrimaryItem sets its image later.
			PhotoView photoView = new PhotoView(container.getContext());
			photoView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mContext.finish();
				}
			});
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page object returned by instantiateItem is the view itself, so identity
			// comparison is enough.
			return view == object;
		}
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Positions are 0-based, hence the +1.
			count.setText((position + 1) + "/" + allCount);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

}
