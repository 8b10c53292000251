/*
 * Lists notices of one type, platform or school, taken from the "id" extra, for the school of the
 * user's first student. Pages are fetched as the list scrolls, with a Start offset equal to the
 * number of rows already shown. A loadfinish flag stops a second request while one is in flight.
 * Opening the screen passes the type to initNoticeCount, and a result code of 1 from a child
 * screen reloads the list from the start.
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
import com.lanmelio.jyt_parent.adapter.NoticeAdapter;
import com.lanmelio.jyt_parent.bean.DataPackage;
import com.lanmelio.jyt_parent.bean.NoticeBean;
import com.lanmelio.jyt_parent.constant.Constant;
import com.lanmelio.jyt_parent.constant.NetRequestConstant;
import com.lanmelio.jyt_parent.db.SQLiteDataController;
import com.lanmelio.jyt_parent.utils.AppToast;
import com.lanmelio.jyt_parent.utils.CollectionUtils;
import com.lanmelio.jyt_parent.utils.GSONUtils;
import com.lanmelio.jyt_parent.utils.HttpUtil;
import com.lanmelio.jyt_parent.utils.LogUtil;
import com.lanmelio.jyt_parent.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class NoticeActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private static final String TAG = NoticeActivity.class.getSimpleName();
    private Activity mContext = this;
    private XListView listView;
    private List<NoticeBean> mList;
    private NoticeAdapter adapter;
    private int Type;
    /**
     * False while a page request is in flight, from onStart until onFinish.
     */
    private boolean loadfinish = true;
    private TextView title;
    private Long SCHOOLID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice);
        SCHOOLID = getCurrentUser().Students[0].SchoolID;
        // A missing extra gives 0, which closes the screen. finish() does not return from
        // onCreate, so the title and list setup below still run.
        Type = getIntent().getIntExtra("id", 0);
        if (Type == 0) {
            finish();
        }
        Title();
        initListView();
    }

    public void Title() {
        switch (Type) {
            case Constant.NOTICE_FLAT:
                title = (TextView) findViewById(R.id.title);
                title.setText(getResources().getString(R.string.platformnotice));
                SQLiteDataController.initNoticeCount(this, Constant.NOTICE_FLAT);
                break;
            case Constant.NOTICE_SCHOOL:
                title = (TextView) findViewById(R.id.title);
                title.setText(getResources().getString(R.string.schoolnotice));
                SQLiteDataController.initNoticeCount(this, Constant.NOTICE_SCHOOL);
                break;
            default:
                break;
        }
        initTitle();
    }

    /**
     * Paging is only by load-more; pull-to-refresh is turned off. No code in onCreate calls
     * loadData directly, so the first page comes through the list's load-more path.
     */
    private void initListView() {
        listView = (XListView) findViewById(R.id.notice);
        mList = new ArrayList<>();
        adapter = new NoticeAdapter(this, mList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        listView.startLoadMore();
    }

    private void loadData() {
        // Example: if the adapter already holds 20 notices, the next request asks for Start=20 and
        // Count=Constant.PAGE_SIZE, so pages follow on without overlap.
        final String url = NetRequestConstant.GetNoticeList + "?Type=" + Type + "&" + "SchoolID=" + SCHOOLID + "&"
                + "Start=" + adapter.getCount() + "&Count=" + Constant.PAGE_SIZE;
        HttpUtil.get(url, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                LogUtil.e(TAG, url, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String data) {
                TypeToken<DataPackage<List<NoticeBean>>> token = new TypeToken<DataPackage<List<NoticeBean>>>() {
                };
                DataPackage<List<NoticeBean>> dataPackage = GSONUtils.fromJson(data, token);
                if (dataPackage.State == 1) {
                    // An empty or null body on success adds nothing, leaving the list as it was.
                    if (CollectionUtils.isNotEmpty(dataPackage.Body)) {
                        adapter.addAll(dataPackage.Body);
                    }
                } else {
                    AppToast.toastShortMessage(mContext, dataPackage.CustomMessage);
                }
            }

            @Override
            public void onStart() {
                loadfinish = false;
            }

            @Override
            public void onFinish() {
                // Runs after success or failure, so the load-more footer always stops and new
                // loads are allowed again.
                listView.stopLoadMore();
                loadfinish = true;

            }
        });
    }

    protected void setData(List<NoticeBean> body) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, NoticeDetailActivity.class);

        // Subtracts one from the row position before indexing mList, so list row 1 maps to the
        // first notice.
        intent.putExtra("noticeid", mList.get(position - 1).ID);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Ignores the request while a page is still loading, so the same Start offset is not
        // fetched twice.
        if (loadfinish) {
            loadData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 1:
                // Clears the adapter's list so the Start offset in loadData, taken from
                // adapter.getCount(), begins again from the top. Unlike onLoadMore, this path does
                // not check loadfinish.
                adapter.list.clear();
                loadData();
                break;

            default:
                break;
        }

    }
}
