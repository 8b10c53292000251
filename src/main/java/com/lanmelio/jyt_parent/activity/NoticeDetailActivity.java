/*
 * Shows one notice's title, school, time, text and optional photo. The notice id comes from the
 * "noticeid" extra, and loadData fetches the notice by that id. ErrorContentUtil is told when a
 * request starts, succeeds or fails, and its reload callback runs loadData again.
 */
package com.lanmelio.jyt_parent.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.bean.DataPackage;
import com.lanmelio.jyt_parent.bean.NoticeDetailBean;
import com.lanmelio.jyt_parent.constant.Constant;
import com.lanmelio.jyt_parent.constant.NetRequestConstant;
import com.lanmelio.jyt_parent.utils.AppToast;
import com.lanmelio.jyt_parent.utils.ErrorContentUtil;
import com.lanmelio.jyt_parent.utils.GSONUtils;
import com.lanmelio.jyt_parent.utils.HttpUtil;
import com.lanmelio.jyt_parent.utils.ImageLoadOptions;
import com.lanmelio.jyt_parent.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.http.Header;

//公告详情
public class NoticeDetailActivity extends BaseActivity {
	private final static String TAG = NoticeDetailActivity.class.getSimpleName();
	/**
	 * Formats the notice time to the minute, year first, in the device locale.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
	private TextView noticeTitle;
	private TextView school;
	private TextView date;
	private TextView content;
	private ImageView photo;
	private long id;
	private ErrorContentUtil errorContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_detail);
		Title();
		noticeTitle = (TextView) findViewById(R.id.notice_title);
		school = (TextView) findViewById(R.id.school);
		date = (TextView) findViewById(R.id.date);
		content = (TextView) findViewById(R.id.notice_content);
		photo = (ImageView) findViewById(R.id.photo);
		// Defaults to 0 when the extra is missing.
		id = getIntent().getLongExtra("noticeid", 0);
		errorContent = new ErrorContentUtil(mContext, new ErrorContentUtil.ReloadCallBack() {

			@Override
			public void reloadCallBack() {
				loadData();
			}
		});
	}

	public void Title() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.notice_detail));
		initTitle();
	}

	private void loadData() {
		// The id is appended as a path segment, so id 42 gives GetNoticeDetail followed by /42.
		final String url = NetRequestConstant.GetNoticeDetail + "/" + id;
		HttpUtil.get(url, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				TypeToken<DataPackage<NoticeDetailBean>> token = new TypeToken<DataPackage<NoticeDetailBean>>() {
				};
				DataPackage<NoticeDetailBean> dataPackage = GSONUtils.fromJson(data, token);
				if (dataPackage.State == 1) {
					setData(dataPackage.Body);
					errorContent.success();
				} else {
					AppToast.toastShortMessage(mContext, dataPackage.CustomMessage);
					// A response whose State is not 1 is shown as a toast and then routed through
					// onFailure with a null throwable, so the error view also switches to its
					// failed state.
					onFailure(statusCode, headers, dataPackage.CustomMessage, null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				LogUtil.e(TAG, url, throwable);
				errorContent.fail();
			}

			@Override
			public void onStart() {
				errorContent.start();
			}
		});
	}

	protected void setData(NoticeDetailBean body) {
		noticeTitle.setText(body.Title);
		school.setText(body.SchoolName);
		// body.Date must be non-null for the format call to succeed.
		date.setText(sdf.format(body.Date));
		content.setText(body.Content);
		// The photo view is only made visible when the flag is set; nothing here hides it
		// otherwise.
		if (body.IsShowPhotoInDetail) {
			photo.setVisibility(View.VISIBLE);
			// Photo holds a path that is appended to Constant.HTTP to form the full image address.
			ImageLoader.getInstance().displayImage(Constant.HTTP + body.Photo, photo,
					ImageLoadOptions.getDefaultOptions());
		}
	}
}
