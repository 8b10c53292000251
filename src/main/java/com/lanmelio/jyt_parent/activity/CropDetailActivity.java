/*
 * Shows one expert's name, type, phone, introduction and photo, fetched by the id passed in the
 * "cropid" extra. loadData appends the id to the detail URL and reports start, success and failure
 * to an ErrorContentUtil, whose reload callback runs loadData again. A successful reply is stored
 * in detail and written to the views by setData. Tapping the phone row asks for confirmation, then
 * calls the stored number.
 */
package com.lanmelio.jyt_parent.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.bean.CropDetailBean;
import com.lanmelio.jyt_parent.bean.DataPackage;
import com.lanmelio.jyt_parent.constant.Constant;
import com.lanmelio.jyt_parent.constant.NetRequestConstant;
import com.lanmelio.jyt_parent.utils.AppToast;
import com.lanmelio.jyt_parent.utils.ErrorContentUtil;
import com.lanmelio.jyt_parent.utils.GSONUtils;
import com.lanmelio.jyt_parent.utils.HttpUtil;
import com.lanmelio.jyt_parent.utils.ImageLoadOptions;
import com.lanmelio.jyt_parent.utils.LogUtil;
import com.lanmelio.jyt_parent.view.dialog.DialogTips;

import org.apache.http.Header;

//农作物详情
public class CropDetailActivity extends BaseActivity {

	private TextView Name;
	private TextView ExpertType;
	private TextView Tel;
	private TextView Introduction;
	private ImageView Photo;
	/**
	 * Id of the entry to show, read from the "cropid" extra, with -1 when the extra is absent.
	 */
	private int id;
	private TextView title;
	private ErrorContentUtil errorContent;
	private LinearLayout li;
	private final static String TAG = "CropDetailActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_detail);
		Title();
		Name = (TextView) findViewById(R.id.textView1);
		ExpertType = (TextView) findViewById(R.id.textView3);
		Tel = (TextView) findViewById(R.id.phone);
		Introduction = (TextView) findViewById(R.id.textView5);
		Introduction.setOnClickListener(this);
		Photo = (ImageView) findViewById(R.id.imageView1);
		li = (LinearLayout) findViewById(R.id.l1);
		// Reads detail at tap time, so the dialog uses whichever reply was loaded last.
		li.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showCallDialog(detail);
			}
		});
		id = getIntent().getIntExtra("cropid", -1);
		// An id of 0 ends the activity.
		if (id == 0) {
			finish();
		}
		// Loading goes through this helper: its reload callback calls loadData, and loadData's
		// handlers call start, success and fail on it.
		errorContent = new ErrorContentUtil(mContext,
				new ErrorContentUtil.ReloadCallBack() {

					@Override
					public void reloadCallBack() {
						loadData();
					}
				});
	}
	public void Title() {
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.detail));
		initTitle();
	}
	private void loadData() {
		// The id is a path segment, so id 7 requests GetExpertDetail followed by "/7".
		final String url = NetRequestConstant.GetExpertDetail + "/" + id;
		HttpUtil.get(url, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				// 解析数据
				TypeToken<DataPackage<CropDetailBean>> token = new TypeToken<DataPackage<CropDetailBean>>() {
				};
				DataPackage<CropDetailBean> dataPackage = GSONUtils.fromJson(
						arg2, token);
				if (dataPackage.State == 1) {

					// The body is kept in detail so the phone dialog can read Tel from it.
					detail = dataPackage.Body;
					setData(dataPackage.Body);
					errorContent.success();
				} else {
					AppToast.toastShortMessage(mContext,
							dataPackage.CustomMessage);
					// Any State other than 1 shows the server message and then takes the failure
					// path, so the helper switches to its failure state.
					onFailure(arg0, arg1, dataPackage.CustomMessage, null);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				LogUtil.e(TAG, url, arg3);
				errorContent.fail();
			}

			@Override
			public void onStart() {
				errorContent.start();
			}
		});
	}

	protected CropDetailBean detail;

	/**
	 * The call happens only after the dialog's confirm button is pressed. Tel is checked at that
	 * moment, so an empty or null number gives a toast instead of a call.
	 */
	public void showCallDialog(final CropDetailBean body) {
		DialogTips dialog = new DialogTips(mContext, "是否拨打电话", body.Tel, "确定",
				true, true);
		dialog.SetOnSuccessListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				if(body.Tel != null && !body.Tel.equals("")){
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
							+ body.Tel));
					startActivity(intent);
				} else {
					AppToast.toastShortMessage(mContext, "电话为空,无法拨打!");
				}
			}
		});
		dialog.show();
	}

	protected void setData(CropDetailBean body) {
		// A null body leaves every view unchanged.
		if (body != null) {
			Name.setText(body.Name);
			ExpertType.setText(body.ExpertType);
			Tel.setText(body.Tel);
			Introduction.setText(body.Introduction);
			// Photo is a path appended to Constant.HTTP to form the image address.
			ImageLoader.getInstance().displayImage(Constant.HTTP + body.Photo,
					Photo, ImageLoadOptions.getHeaderOptions());
		}
	}
	@Override
	public void onClick(View v) {
		
	}
}
