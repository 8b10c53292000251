/*
 * Base for the app's activities. onCreate registers the activity with AppManager, builds two
 * dialogs that start hidden for subclasses to show, and caches the inflater and the screen size.
 * onResume applies HTTP basic auth from the cached user and forces portrait orientation.
 * getCurrentUser loads the user lazily from shared preferences into a static field shared by every
 * activity. onDestroy dismisses both dialogs, removes the activity from AppManager and clears the
 * image loader's caches.
 */
package com.lanmelio.jyt_parent.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.app.AppManager;
import com.lanmelio.jyt_parent.bean.User;
import com.lanmelio.jyt_parent.utils.GSONUtils;
import com.lanmelio.jyt_parent.utils.HttpUtil;
import com.lanmelio.jyt_parent.view.RoundProgressBar;
import com.lanmelio.jyt_parent.widget.LoadingViewHandler;
import com.lanmelio.jyt_parent.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity implements OnClickListener {
	protected static final String SLASH = "/";
	/**
	 * Set at construction, so it is usable as a Context in the dialog setup called from onCreate.
	 */
	protected Activity mContext = this;
	/**
	 * Shared across all activities and loaded from preferences only while it is null.
	 */
	public static User user;
	public ProgressDialog dialog;
	protected MyProgressDialog progressDialog;
	/**
	 * Width and height are filled in onCreate, so they stay 0 until the subclass has called
	 * super.onCreate.
	 */
	protected int mScreenWidth;
	protected int mScreenHeight;

	protected LayoutInflater mInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		initProgressDialog(this);
		initDialog(this);
		mInflater = LayoutInflater.from(this);
		
		DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        mScreenWidth = metric.widthPixels;
        mScreenHeight = metric.heightPixels;
	}

	@Override
	protected void onResume() {
		// Credentials are applied to HttpUtil on each resume, but only when a user is available.
		if(getCurrentUser()!=null){
			HttpUtil.setBasicAuth(getCurrentUser().Tel, getCurrentUser().Password);
		}
		// Forces portrait on every resume, whatever the activity's own setting is.
		if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		super.onResume();
	}
	
	/**
	 * Needs a layout containing R.id.back, so subclasses call it after setContentView.
	 */
	protected void initTitle() {
		View view = findViewById(R.id.back);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.finish();
			}
		});
	}

	protected void initMore() {
		View view = findViewById(R.id.more);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BaseActivity.this,
						MoreActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {

	}
	
	/**
	 * Asks a crop activity to crop inuri to a w:h frame and an output size of outw by outh.
	 * Because return-data is false, the JPEG is written to outuri rather than returned in the
	 * result extras, and the result comes back to mContext's onActivityResult under requestCode.
	 */
	protected static void doCropPhotoBase(Uri inuri, Uri outuri, int w, int h, int outw, int outh, int requestCode, Activity mContext) {
		// 启动gallery去剪辑这个照片
		final Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(inuri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", w); // 裁剪框比例
		intent.putExtra("aspectY", h);
		intent.putExtra("outputX", outw); // 输出图片大小
		intent.putExtra("outputY", outh);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("output", outuri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		mContext.startActivityForResult(intent, requestCode);
	}
	
	/** 初始化数据加载条 */
	public void initProgressDialog(Context context) {
		progressDialog = new MyProgressDialog(mContext);
		// The dialog is shown, filled with the round progress layout and then hidden at the end of
		// this method; callers later use show, setProgress and hide.
		progressDialog.show();
		progressDialog.setContentView(R.layout.round_progress_bar);
		
		RoundProgressBar roundProgressBar = (RoundProgressBar) progressDialog.findViewById(R.id.roundProgressBar);
		roundProgressBar.setProgress(0);
		progressDialog.setRoundProgressBar(roundProgressBar);
		
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.hide();
	}

	/** 初始化加载条 */
	public void initDialog(Context context) {
		dialog = LoadingViewHandler.creteProgressDialog(mContext, "");
		dialog.hide();
		dialog.setIndeterminate(false);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
	}

	protected <T extends View> T inflateView(int resId) {
		// Inflated with no parent, and the unchecked cast fails only at the call site if T does
		// not match the view type.
		return (T) mInflater.inflate(resId, null);
	}
	
	public <T extends View> T findViewByIdM(int id) {
		return (T) findViewById(id);
	}
	
	/**
	 * Each ID must exist in the current layout; a missing view makes setOnClickListener throw. All
	 * of these clicks go to this activity's onClick.
	 */
	protected <T extends View> List<T> addOnClickListener(int... ids) {
		List<T> ts = new ArrayList<T>();
		for(int id:ids){
			T t = (T) findViewById(id);
			ts.add(t);
			t.setOnClickListener(this);
		}
		return ts;
	}
	
	protected <T extends View> List<T> findViewsByIds(int... ids) {
		List<T> ts = new ArrayList<T>();
		for(int id:ids){
			T t = (T) findViewById(id);
			ts.add(t);
		}
		return ts;
	}

	/**
	 * 描述：隐藏输入法
	 */
	public void hideSoftInputView() {
		InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
		// Hides the keyboard only when the window is not already in the hidden soft-input state
		// and some view has focus.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** 启动Activity */
	public void startAnimActivity(Class<?> cla) {
		startActivity(new Intent(this, cla));
	}
	
	/** 启动Activity */
	public void startAnimActivity(Intent intent) {
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(dialog != null){
			dialog.dismiss();
		}
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		AppManager.getAppManager().finishActivity(this);
		// Memory and disk image caches are cleared on every activity destroy, so images are
		// downloaded again afterwards.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}

	public User getCurrentUser() {
		// Reads JSON from the "user" key in the "JYT_Parent" preferences on first use only; later
		// calls return the cached object.
		if(user == null){
        	SharedPreferences pre = getSharedPreferences("JYT_Parent",Context.MODE_PRIVATE);
        	user = GSONUtils.fromJson(pre.getString("user", null), User.class);
        }
        return user;
	}

	/**
	 * Returns false, so touches are never consumed here.
	 */
	public boolean onTouch(View v, MotionEvent e) {
		return false;
	}
}
