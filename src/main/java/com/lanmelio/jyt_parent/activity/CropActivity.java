/*
 * Shows a paged list of expert entries and opens the detail screen for a tapped row. Pages are
 * fetched only through the list's load-more callback. onLoadMore calls loadData, which asks for
 * the next PAGE_SIZE entries starting at the adapter's current count and appends what comes back.
 * The loadfinish flag is cleared in onStart and set again in onFinish, which stops a second
 * request from starting while one is running.
 */
package com.lanmelio.jyt_parent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.adapter.CropAdapter;
import com.lanmelio.jyt_parent.bean.CropBean;
import com.lanmelio.jyt_parent.bean.DataPackage;
import com.lanmelio.jyt_parent.constant.Constant;
import com.lanmelio.jyt_parent.constant.NetRequestConstant;
import com.lanmelio.jyt_parent.utils.AppToast;
import com.lanmelio.jyt_parent.utils.CollectionUtils;
import com.lanmelio.jyt_parent.utils.GSONUtils;
import com.lanmelio.jyt_parent.utils.HttpUtil;
import com.lanmelio.jyt_parent.utils.LogUtil;
import com.lanmelio.jyt_parent.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

//专家农作物
public class CropActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		XListView.IXListViewListener {

	private Activity mContext = this;
	private XListView listView;
	private CropAdapter adapter;
	private List<CropBean> mList;
	private TextView title;
	/**
	 * True while no page request is in flight; onLoadMore skips loading when it is false.
	 */
	private boolean loadfinish = true;
	private final static String TAG = "CropActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop);
		initListView();
		Title();
	}

	public void Title() {
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.crop));
		initTitle();
	}

	@Override
	public void onClick(View v) {

	}

	private void initListView() {
		listView = (XListView) findViewById(R.id.listView1);
		mList = new ArrayList<CropBean>();
		adapter = new CropAdapter(this, mList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setPullLoadEnable(true);
		// Pull-to-refresh is turned off and onRefresh is empty, so the list only grows through
		// load-more.
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.startLoadMore();
	}

	private void loadData() {
		// The offset is the number of rows already held, so with a page size of 10 the second
		// request asks for Start=10 and the third for Start=20.
		final String url = NetRequestConstant.GetExpertList + "?Start="
				+ adapter.getCount() + "&Count=" + Constant.PAGE_SIZE;
		HttpUtil.get(url, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				// 解析数据
				TypeToken<DataPackage<List<CropBean>>> token = new TypeToken<DataPackage<List<CropBean>>>() {
				};
				DataPackage<List<CropBean>> dataPackage = GSONUtils.fromJson(
						arg2, token);
				if (dataPackage.State == 1) {
					// An empty or missing Body adds nothing, so the next request repeats the same
					// offset.
					if (CollectionUtils.isNotEmpty(dataPackage.Body)) {
						adapter.addAll(dataPackage.Body);
					}
				} else {
					AppToast.toastShortMessage(mContext,
							dataPackage.CustomMessage);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				LogUtil.e(TAG, url, arg3);
			}

			@Override
			public void onStart() {
				loadfinish = false;
			}

			@Override
			public void onFinish() {
				// Runs after both success and failure, so the load-more footer is stopped and
				// loading is allowed again either way.
				listView.stopLoadMore();
				loadfinish = true;
			}
		});
	}

	@Override
	public void onLoadMore() {
		if (loadfinish) {
			loadData();
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, CropDetailActivity.class);
		// Row positions are one ahead of mList indices, so tapping position 1 opens the entry at
		// index 0; the extra carries that entry's ID.
		intent.putExtra("cropid", mList.get(position - 1).ID);
		startActivity(intent);
	}
}
