/*
 * Lets a parent post a growth-album entry with text, photos and an optional set of children.
 * Photos come from the camera or the gallery through activity results. Each is shown as a
 * thumbnail while its path collects in a list, and the child picker returns ids and a label. On
 * send, publish checks the input, compresses each photo to a numbered file and posts the JSON
 * entry plus the files in one multipart request. On success the screen closes with result 9.
 */
package com.lanmelio.jyt_parent.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.bean.GrowAlbumAdd;
import com.lanmelio.jyt_parent.bean.GrowAlbumAttrAdd;
import com.lanmelio.jyt_parent.bean.Message;
import com.lanmelio.jyt_parent.bean.Student;
import com.lanmelio.jyt_parent.constant.Constant;
import com.lanmelio.jyt_parent.constant.NetRequestConstant;
import com.lanmelio.jyt_parent.utils.AppToast;
import com.lanmelio.jyt_parent.utils.BitmapUtils;
import com.lanmelio.jyt_parent.utils.DensityUtil;
import com.lanmelio.jyt_parent.utils.GSONUtils;
import com.lanmelio.jyt_parent.utils.HttpUtil;
import com.lanmelio.jyt_parent.utils.ImageLoadOptions;
import com.lanmelio.jyt_parent.utils.LogUtil;
import com.lanmelio.jyt_parent.utils.StringUtils;
import com.lanmelio.jyt_parent.view.PhotoPopupWindows;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 *@Description: 发表成长点滴
 */
public class AddGrowingActivity extends BaseActivity {

	private TextView title, action, children;
	private EditText content;
	private LinearLayout photos;

	private List<String> paths = new ArrayList<String>();// 选中照片的路径
	/**
	 * Set just before the camera starts and read back when the camera result arrives, because the
	 * camera writes to this file instead of returning data.
	 */
	private String cameraPath;// 拍照保存的路径
	private Object[] ids;// 选中孩子的标识，未选时为空

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_growing);
		Title();

		content = (EditText) findViewById(R.id.content);
		photos = (LinearLayout) findViewById(R.id.photos);
		children = (TextView) findViewById(R.id.children);
		addOnClickListener(R.id.add_photo, R.id.choose_child);
	}

	public void Title() {
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.appear));
		action = (TextView) findViewById(R.id.action);
		action.setText("发送");
		action.setOnClickListener(this);
		initTitle();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action:
			publish();
			break;
		case R.id.add_photo:
			PhotoPopupWindows popup = new PhotoPopupWindows(this, v);
			popup.setCameraOnclick(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each shot gets a file name ending in the current time in milliseconds, so
					// earlier shots are not overwritten.
					File file = new File(Environment.getExternalStorageDirectory(), Constant.PUBLISH_CONTENT_CAMERA
							+ System.currentTimeMillis() + ".jpg");
					file.getParentFile().mkdirs();
					cameraPath = file.getAbsolutePath();
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					startActivityForResult(intent, Constant.REQUESTCODE_TAKE_CAMERA);
				}
			});
			popup.setChooseOnclick(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent, Constant.REQUESTCODE_TAKE_LOCAL);
				}
			});
			break;
		case R.id.choose_child:
			startActivityForResult(new Intent(this, BabyListActivity.class), Constant.CHOOSE_CHILD);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case Constant.REQUESTCODE_TAKE_CAMERA:
			if (resultCode == RESULT_OK) {
				addPhoto(cameraPath);
			}
			break;
		case Constant.REQUESTCODE_TAKE_LOCAL:
			// The gallery result needs data for its Uri; the camera case does not, because its
			// path was fixed beforehand.
			if (resultCode == RESULT_OK && data != null) {
				addPhoto(getPath(data.getData()));
			}
			break;
		case Constant.CHOOSE_CHILD:
			// The picker must answer with a result code equal to CHOOSE_CHILD rather than
			// RESULT_OK, with the ids under "ids" and the display text under "value".
			if (resultCode == Constant.CHOOSE_CHILD) {
				ids = (Object[]) data.getSerializableExtra("ids");
				children.setText(data.getStringExtra("value"));
			}
			break;
		}
	}

	/** 相册返回的 Uri 转成文件路径 */
	private String getPath(Uri uri) {
		// A file Uri already holds the path; any other Uri is resolved by asking the content
		// resolver for the image's DATA column and reading the first row.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		String path = cursor.getString(0);
		cursor.close();
		return path;
	}

	private void addPhoto(String path) {
		paths.add(path);
		ImageView image = new ImageView(this);
		// Each thumbnail is a 70 dp square with a 5 dp gap on its right, both converted to pixels
		// for the screen density.
		int size = DensityUtil.dip2px(this, 70);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.rightMargin = DensityUtil.dip2px(this, 5);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		photos.addView(image, params);
		// The file scheme prefix makes the image loader read the picked or captured file from
		// local storage.
		ImageLoader.getInstance().displayImage("file://" + path, image, ImageLoadOptions.getDefaultOptions());
	}

	private void publish() {
		String text = content.getText().toString();
		// Text and at least one photo are both required; if either check fails, a toast is shown
		// and nothing is sent.
		if (StringUtils.isEmptyAll(text)) {
			AppToast.toastShortMessage(mContext, "请输入内容");
			return;
		}
		if (paths.isEmpty()) {
			AppToast.toastShortMessage(mContext, "请选择照片");
			return;
		}
		// The parent's first student supplies the class id and the fallback student id.
		Student student = getCurrentUser().Students[0];
		// 选了孩子：仅这些孩子可见；没选：全部可见
		Object[] studentIds = ids;
		int visibleRange = 2;
		// With no picker result the entry names only the first student with visible range 1; with
		// a picker result it names the chosen ids with range 2.
		if (studentIds == null) {
			studentIds = new Object[] { student.ID };
			visibleRange = 1;
		}
		RequestParams params = new RequestParams();
		params.put("GrowAlbum", GSONUtils.toJson(new GrowAlbumAdd(
				new GrowAlbumAttrAdd(text, 2, getCurrentUser().ID, student.ClzssID, visibleRange), studentIds)));
		try {
			for (int i = 0; i < paths.size(); i++) {
				// Compressed copies use names made of Constant.COMPRESS plus the index, so every
				// publish reuses the same files, and part names file0, file1 and so on follow the
				// same index.
				File file = new File(Environment.getExternalStorageDirectory(), Constant.COMPRESS + i + ".jpg");
				file.getParentFile().mkdirs();
				BitmapUtils.getPicThumbnail(paths.get(i), file.getAbsolutePath());
				params.put("file" + i, file);
			}
		} catch (IOException e) {
			LogUtil.e("压缩图片失败", e);
			AppToast.toastShortMessage(mContext, "图片处理失败");
			return;
		}
		final String url = NetRequestConstant.PostCreateGrowAlbum;
		HttpUtil.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responce) {
				Message msg = GSONUtils.fromJson(responce, Message.class);
				// State 1 means the server accepted the entry and the screen closes with result
				// code 9; any other state shows the server's message and the screen stays open.
				if (msg.State == 1) {
					setResult(9);
					finish();
				} else {
					AppToast.toastShortMessage(mContext, msg.CustomMessage);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				LogUtil.e(url, throwable);
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				// Upload progress as a whole percentage: 512 of 2048 bytes written gives 25.
				progressDialog.setProgress(bytesWritten * 100 / totalSize);
			}

			@Override
			public void onStart() {
				progressDialog.show();
			}

			@Override
			public void onFinish() {
				progressDialog.hide();
			}
		});
	}
}
