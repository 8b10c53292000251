/*
 * Lists door entry and exit records for the signed-in user's first student, with that student's
 * photo in the header. Pages are requested with the adapter's item count as Start and
 * Constant.PAGE_SIZE as Count, and they are appended as they arrive. The loadfinish flag is
 * cleared in onStart and set again in onFinish, so onLoadMore starts a request only when none is
 * running. Result code 1 from a started activity clears the list and reloads.
 */
package com.lanmelio.jyt_parent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.adapter.InOutAdapter;
import com.lanmelio.jyt_parent.bean.DataPackage;
import com.lanmelio.jyt_parent.bean.InOutBean;
import com.lanmelio.jyt_parent.constant.Constant;
import com.lanmelio.jyt_parent.constant.NetRequestConstant;
import com.lanmelio.jyt_parent.utils.AppToast;
import com.lanmelio.jyt_parent.utils.CollectionUtils;
import com.lanmelio.jyt_parent.utils.GSONUtils;
import com.lanmelio.jyt_parent.utils.HttpUtil;
import com.lanmelio.jyt_parent.utils.ImageLoadOptions;
import com.lanmelio.jyt_parent.utils.LogUtil;
import com.lanmelio.jyt_parent.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 *@Description: 进出门记录
 */
public class InOutActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private static final String TAG = "InOutActivity";

	private TextView title;
	private ImageView photo;
	private InOutAdapter adapter;
	private Activity mContext = this;

	private XListView listView;
	private List<InOutBean> mList;

	private boolean loadfinish = true;
	private Long STUDENTID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.in_out);
		// Set before initListVIew, which starts the list loading; loadData builds its URL from
		// this ID.
		STUDENTID = getCurrentUser().Students[0].ID;
		initListVIew();
		Title();
	}

	public void Title() {
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.in_out));

		photo = (ImageView) findViewById(R.id.photo_head);
		// The stored Photo value is a path, appended to Constant.HTTP to form the image address.
		ImageLoader.getInstance().displayImage(Constant.HTTP + getCurrentUser().Students[0].Photo, photo, ImageLoadOptions.getHeaderOptions());

		initTitle();
	}

	private void initListVIew() {
		listView = (XListView) findViewById(R.id.listView1);

		mList = new ArrayList<InOutBean>();
		adapter = new InOutAdapter(this, mList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setPullLoadEnable(true);// 可上拉加载
		listView.setPullRefreshEnable(false);// 不可刷新
		listView.setXListViewListener(this);
		listView.startLoadMore();
	}

	private void loadData() {
		// Uses the same paging as the growth list. For example, after two full pages Start is
		// twice Constant.PAGE_SIZE.
		String url = NetRequestConstant.GetSchoolAttendanceByStudentID + "?StudentID=" + STUDENTID 
				+ "&Start=" + adapter.getCount() + "&Count=" + Constant.PAGE_SIZE;
		HttpUtil.get(url, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String responce) {
				// Logs the whole response body at info level.
				Log.i(TAG, responce);
				TypeToken<DataPackage<List<InOutBean>>> token = new TypeToken<DataPackage<List<InOutBean>>>() {
				};
				DataPackage<List<InOutBean>> dp = GSONUtils.fromJson(responce,
						token);
				if (dp.State == 1) {
					if (CollectionUtils.isNotEmpty(dp.Body)) {
						adapter.addAll(dp.Body);
					}
				} else {
					AppToast.toastShortMessage(mContext, dp.CustomMessage);
				}
			}

			@Override
			public void onStart() {
				loadfinish = false;
			}

			// Runs after success or failure, so the footer stops and loadfinish is reset even when
			// the request fails.
			@Override
			public void onFinish() {
				listView.stopLoadMore();
				loadfinish = true;
			}

			// Failures are only logged. No message is shown and the list keeps what it had.
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				LogUtil.e(TAG, url, arg3);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

	/**
	 * Empty because pull-to-refresh is turned off in initListVIew.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		if (loadfinish) {
			loadData();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts on the result code alone. Code 1 clears the list and calls loadData directly, which
		// skips the loadfinish check in onLoadMore.
		switch (resultCode) {
		case 1:
			adapter.list.clear();
			loadData();
			break;
		default:
			break;
		}
	}
}
