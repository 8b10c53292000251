/*
 * Lists the students in the class of the current user's first student and lets the user mark some
 * of them. When the action button is pressed, the marked students are returned to the caller. The
 * list is fetched by class ID and replaced in the adapter when the result is non-empty. The
 * title-bar button's click builds an ID array and a short name summary, sets them as the result
 * and closes the screen.
 */
package com.lanmelio.jyt_parent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.adapter.BabyListAdapter;
import com.lanmelio.jyt_parent.bean.BabyListBean;
import com.lanmelio.jyt_parent.bean.DataPackage;
import com.lanmelio.jyt_parent.bean.Student;
import com.lanmelio.jyt_parent.constant.Constant;
import com.lanmelio.jyt_parent.constant.NetRequestConstant;
import com.lanmelio.jyt_parent.utils.AppToast;
import com.lanmelio.jyt_parent.utils.CollectionUtils;
import com.lanmelio.jyt_parent.utils.GSONUtils;
import com.lanmelio.jyt_parent.utils.HttpUtil;
import com.lanmelio.jyt_parent.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class BabyListActivity extends BaseActivity {
	private TextView title, action;
	private BabyListAdapter adapter;
	private Student curStudent;
	private List<BabyListBean> listData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_list);

		// Assumes at least one student on the stored user; the class name and class ID both come
		// from this entry.
		curStudent = getCurrentUser().Students[0];

		ListView list = (ListView) findViewById(R.id.listView1);
		listData = new ArrayList<BabyListBean>();
		adapter = new BabyListAdapter(this, listData);
		list.setAdapter(adapter);

		Title();
		
		loadData(curStudent.ClzssID);
	}

	public void Title() {
		title = (TextView) findViewById(R.id.title);
		title.setText(curStudent.ClzssName);
		action = (TextView) findViewById(R.id.action);
		// The action button uses this activity as its listener, so its taps reach the onClick
		// override below.
		action.setOnClickListener(this);
		action.setText(getResources().getString(R.string.choose));
		initTitle();
	}

	private void loadData(Long id) {
		final String url = NetRequestConstant.GETSTUDENTSBYCLASSID + "/"+id;
        HttpUtil.get(url, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            	LogUtil.e(responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String data) {
            	TypeToken<DataPackage<List<BabyListBean>>> token = new TypeToken<DataPackage<List<BabyListBean>>>() {};
				DataPackage<List<BabyListBean>> dataPackage = GSONUtils.fromJson(data, token);
				if (dataPackage.State == 1) {
					if (CollectionUtils.isNotEmpty(dataPackage.Body)) {
						adapter.setList(dataPackage.Body);
					}
				} else {
					AppToast.toastShortMessage(mContext, dataPackage.CustomMessage);
				}
            }
            
            @Override
            public void onStart() {
				// The shared loading dialog from BaseActivity covers the request and is dismissed
				// in onFinish after either outcome.
				dialog.show();
			}

            @Override
            public void onFinish() {
            	dialog.dismiss();
            }
        });
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action:
			Intent intent = new Intent();
			List<Long> ids = new ArrayList<Long>();
			String value = "";
			int iTemp = 0;
			// Each row's state flag marks whether that student is selected.
			for (BabyListBean student : adapter.list) {
				if (student.state) {
					ids.add(student.ID);
					// Only the first three selected names are kept: the first two are followed by
					// a comma and the third is not. For example, selecting A, B, C and D gives
					// "A,B,C".
					if(iTemp==2){
						value = value + student.Name;
					}
					if(iTemp<2){
						value = value + student.Name + ",";
					}
					iTemp++;
				}
			}
			if (ids.size() > 0) {
				intent.putExtra("ids", ids.toArray());
				// A trailing comma remains only when one or two students are selected; for
				// example, "A,B," becomes "A,B".
				if(value.endsWith(",")){
					value = value.substring(0, value.length()-1);
				}
				// More than three selections add a count suffix; for example, four gives
				// "A,B,C等4人".
				if(ids.size()>3){
					value = value + "等"+ids.size()+"人";
				}
				value += intent.putExtra("value", value);
				// A result is set only when at least one student is selected; otherwise the screen
				// closes without setting one.
				setResult(Constant.CHOOSE_CHILD, intent);
			}
			finish();
			break;
		}
	}
}
