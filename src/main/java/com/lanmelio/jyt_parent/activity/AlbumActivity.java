/*
 * Shows the school albums of the class that the current user's first student belongs to, as a grid
 * placed in the header of an XListView. The list gets a null adapter, so only the header grid
 * carries content. Paging runs through the XListView load-more callback: onLoadMore calls
 * loadItems only while loadFinish is true, which the request's onStart clears and onFinish sets
 * again. Each request starts at the adapter's current count, so new pages are appended after the
 * albums already shown. Tapping an album opens AlbumDetailActivity with that AlbumBean.
 */
package com.lanmelio.jyt_parent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.adapter.AlbumAdapter;
import com.lanmelio.jyt_parent.bean.AlbumBean;
import com.lanmelio.jyt_parent.bean.DataPackage;
import com.lanmelio.jyt_parent.constant.Constant;
import com.lanmelio.jyt_parent.constant.NetRequestConstant;
import com.lanmelio.jyt_parent.utils.AppToast;
import com.lanmelio.jyt_parent.utils.CollectionUtils;
import com.lanmelio.jyt_parent.utils.GSONUtils;
import com.lanmelio.jyt_parent.utils.HttpUtil;
import com.lanmelio.jyt_parent.utils.LogUtil;
import com.lanmelio.jyt_parent.view.GridViewNoScrollBars;
import com.lanmelio.jyt_parent.view.xlist.XListView;
import com.lanmelio.jyt_parent.view.xlist.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class AlbumActivity extends BaseActivity implements OnItemClickListener, IXListViewListener {
	private static final String TAG = "AlbumActivity";
	private XListView listView;
	private GridViewNoScrollBars gridView;
	private AlbumAdapter adapter;
	private TextView title;
    private List<AlbumBean> msgList;
    private View headerView;
    /**
     * Class ID used in every page request, taken once in onCreate.
     */
    private Long CLZSSID;
    /**
     * True while no album request is in flight; it keeps load-more events from starting
     * overlapping requests.
     */
    private boolean loadFinish = true;

    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.album);
    	
    	// Assumes the stored user has at least one student; an empty Students array makes this
    	// index throw.
    	CLZSSID = getCurrentUser().Students[0].ClzssID;
    	
		// The grid lives in a header view, so all album cells are laid out inside the header row.
		headerView = inflateView(R.layout.listview_item_gridview);
    	gridView = (GridViewNoScrollBars)headerView.findViewById(R.id.gridView);
    	msgList = new ArrayList<AlbumBean>();
    	// The adapter wraps msgList, so addAll in loadItems grows the same list that is shown.
    	adapter = new AlbumAdapter(this, msgList);
		gridView.setOnItemClickListener(this);
		gridView.setAdapter(adapter);
    	Title();
    	
    	initListVIew();
    }
    
	public void Title(){
		title = (TextView) findViewById(R.id.title);
	    title.setText(getResources().getString(R.string.babyalbum));
	    initTitle();
	}

    private void initListVIew(){
    	listView = (XListView)findViewById(R.id.listView);
    	// With no row adapter, the header grid is the only visible content; the list supplies only
    	// scrolling and the load-more footer.
    	listView.setAdapter(null);
    	listView.setPullLoadEnable(true);
    	// Pull-to-refresh is off, which is why onRefresh does nothing.
    	listView.setPullRefreshEnable(false);
    	listView.setXListViewListener(this);
    	listView.addHeaderView(headerView);
    	listView.startLoadMore();
    }

	private void loadItems() {
		// The offset is the number of albums already shown; for example, with 20 albums loaded the
		// query has Start=20 and asks for the next Constant.PAGE_SIZE albums.
		final String url = NetRequestConstant.GetSchoolAlbumList + "?ClzssID="+CLZSSID+"&Start="+adapter.getCount()+"&Count=" + Constant.PAGE_SIZE;
        HttpUtil.get(url, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String data) {
            	TypeToken<DataPackage<List<AlbumBean>>> token = new TypeToken<DataPackage<List<AlbumBean>>>() {};
				DataPackage<List<AlbumBean>> dataPackage = GSONUtils.fromJson(data, token);
				// State 1 is the success code; any other state shows the server's CustomMessage
				// instead.
				if (dataPackage.State == 1) {
					if (CollectionUtils.isNotEmpty(dataPackage.Body)) {
						adapter.addAll(dataPackage.Body);
					} else {
						// An empty page adds nothing but still notifies, so the grid redraws with
						// the albums it already has.
						adapter.notifyDataSetChanged();
					}
				} else {
					AppToast.toastShortMessage(mContext, dataPackage.CustomMessage);
				}
            }
            
            @Override
			public void onStart() {
				// Clearing the flag makes onLoadMore ignore further triggers until this request
				// finishes.
				loadFinish = false;
			}

			@Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				LogUtil.e(TAG ,url, throwable);
            }

            @Override
            public void onFinish() {
            	// onFinish follows both success and failure, so the load-more footer stops and the
            	// guard resets even after an error.
            	listView.stopLoadMore();
        		loadFinish = true;
            }
        });
    }

	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		Intent intent = new Intent(this,AlbumDetailActivity.class);
		// The listener is on the grid, so the position indexes the adapter directly.
		// AlbumDetailActivity reads the item back with getSerializableExtra.
		intent.putExtra("item",adapter.getItem(position));
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// A load-more event that arrives while a request is running is dropped rather than queued.
		if(loadFinish){
			loadItems();
		}
	}
}
