/*
 * Shows the photos of one album received as the "item" extra. The album name is used as the title,
 * and the photo list is fetched by album ID. The grid gets its adapter only after a non-empty
 * successful response. BaseActivity's progressDialog is shown while the request runs, updated as
 * bytes arrive, and hidden when it finishes. Tapping a photo opens PhotoActivity with the tapped
 * index and all of the album's photos.
 */
package com.lanmelio.jyt_parent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.adapter.AlbumPhotoAdapter;
import com.lanmelio.jyt_parent.bean.AlbumBean;
import com.lanmelio.jyt_parent.bean.DataPackage;
import com.lanmelio.jyt_parent.bean.Photo;
import com.lanmelio.jyt_parent.constant.NetRequestConstant;
import com.lanmelio.jyt_parent.gallery.PhotoActivity;
import com.lanmelio.jyt_parent.utils.AppToast;
import com.lanmelio.jyt_parent.utils.CollectionUtils;
import com.lanmelio.jyt_parent.utils.GSONUtils;
import com.lanmelio.jyt_parent.utils.HttpUtil;
import com.lanmelio.jyt_parent.utils.LogUtil;

import java.io.Serializable;
import java.util.List;

import org.apache.http.Header;

public class AlbumDetailActivity extends BaseActivity{
	private TextView title;
	private GridView gallery;
	private AlbumPhotoAdapter adapter;
	/**
	 * Must be present in the intent, since both Title and loadData dereference it.
	 */
	private AlbumBean item;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_detail);
		// Read before Title runs, because Title takes the heading from item.Name.
		item = (AlbumBean) getIntent().getSerializableExtra("item");
		Title();
		gallery = (GridView)findViewById(R.id.goods_gallery);
		gallery.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("ID", position);
				// The grid only has cells after an adapter has been set, so adapter is non-null
				// whenever a cell can be tapped. toArray gives an Object[], and arrays are
				// Serializable.
				intent.putExtra("Photos", (Serializable)adapter.list.toArray());
				intent.setClass(getApplicationContext(), PhotoActivity.class);
				startActivityForResult(intent, 100);
			}
		});
		loadData();
	}
	
	private void loadData() {
		// The album ID is appended as a path segment; an album with ID 7 requests
		// GetSchoolPhotoList + "/7".
		final String url = NetRequestConstant.GetSchoolPhotoList + "/"+item.ID;
        HttpUtil.get(url, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            	LogUtil.e(responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String data) {
            	TypeToken<DataPackage<List<Photo>>> token = new TypeToken<DataPackage<List<Photo>>>() {};
				DataPackage<List<Photo>> dataPackage = GSONUtils.fromJson(data, token);
				if (dataPackage.State == 1) {
					if (CollectionUtils.isNotEmpty(dataPackage.Body)) {
						// A new adapter is built for each non-empty result and is given the screen
						// width measured in BaseActivity.onCreate.
						adapter = new AlbumPhotoAdapter(mContext, dataPackage.Body, mScreenWidth);
						gallery.setAdapter(adapter);
					}
				} else {
					AppToast.toastShortMessage(mContext, dataPackage.CustomMessage);
				}
            }
            
            @Override
			public void onProgress(int bytesWritten, int totalSize) {
				// Converts bytes into a percentage; for example, 512 of 2048 bytes gives 512 * 100
				// / 2048 = 25.
				progressDialog.setProgress(bytesWritten * 100 / totalSize);
			}
            
            @Override
            public void onStart() {
            	progressDialog.show();
			}

            @Override
            public void onFinish() {
            	// Hidden rather than dismissed, so the dialog can be reused;
            	// BaseActivity.onDestroy dismisses it.
            	progressDialog.hide();
            }
        });
    }
	
	public void Title(){
		title = (TextView) findViewById(R.id.title);
	    title.setText(item.Name);
	    initTitle();
	}
	
}
