/*
 * Shows a school's menu one weekday at a time, moving through the days with two arrow images.
 * Passing between Sunday and Monday switches between this week and next week. setDate keeps the
 * weekday in curWeek and the week flag in IsNext, and loadData sends both with the first student's
 * SchoolID. A successful reply sets the day label, then either shows a notice when Body is null or
 * fills the four meal views through setData.
 */
package com.lanmelio.jyt_parent.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.bean.DataPackage;
import com.lanmelio.jyt_parent.bean.FoodBean;
import com.lanmelio.jyt_parent.constant.NetRequestConstant;
import com.lanmelio.jyt_parent.utils.AppToast;
import com.lanmelio.jyt_parent.utils.GSONUtils;
import com.lanmelio.jyt_parent.utils.HttpUtil;
import com.lanmelio.jyt_parent.utils.LogUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

//食谱
@SuppressLint("UseSparseArrays") public class FoodActivity extends BaseActivity {

	private TextView date_text;// 日期
	private TextView week_text;// 星期
	private TextView food1_text;
	private TextView food2_text;
	private TextView food3_text;
	private TextView food4_text;
	private TextView notice;// 通知视图
	private ScrollView sv;// 内容布局
	private TextView title;

	/**
	 * Only read, never moved: it gives the starting weekday and lets onSuccess tell whether the
	 * shown day is today.
	 */
	private Calendar curDate = Calendar.getInstance();// 获得当前年月日
	String date, week;
	private static Map<Integer, String> map = new HashMap<>();
	int i = 0;

	private final static String TAG = "FoodActivity";
	/**
	 * 1 for this week and 0 for next week; setDate flips it and loadData sends it unchanged.
	 */
	private int IsNext = 1;
	/**
	 * Calendar weekday, 1 for Sunday to 7 for Saturday, starting at today.
	 */
	int curWeek = curDate.get(Calendar.DAY_OF_WEEK);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food);
		addOnClickListener(R.id.imageView1, R.id.imageView2);
		map.put(1, "星期日");
		map.put(2, "星期一");
		map.put(3, "星期二");
		map.put(4, "星期三");
		map.put(5, "星期四");
		map.put(6, "星期五");
		map.put(7, "星期六");
		Title();
		date_text = (TextView) findViewById(R.id.date);
		week_text = (TextView) findViewById(R.id.week);
		food1_text = (TextView) findViewById(R.id.food1);
		food2_text = (TextView) findViewById(R.id.food2);
		food3_text = (TextView) findViewById(R.id.food3);
		food4_text = (TextView) findViewById(R.id.food4);
		notice = (TextView) findViewById(R.id.notice);
		sv = (ScrollView) findViewById(R.id.scrollView1);
		setDate(0);
		loadData();
	}

	public void Title() {
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.food));
		initTitle();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView1:
			setDate(-1);
			loadData();
			break;
		case R.id.imageView2:
			setDate(1);
			loadData();
			break;
		default:
			break;
		}
	}

	private void setDate(int day) {
		// Steps stay within 1 to 7: going back from Sunday gives 0, which wraps to 7, and going
		// forward from Saturday gives 8, which wraps to 1.
		curWeek += day;
		if (curWeek < 1)
			curWeek += 7;
		if (curWeek == 8)
			curWeek = 1;
		// Crossing between Sunday (1) and Monday (2) flips between this week and next week: forward
		// onto Monday, or back from Monday onto Sunday. For example, going forward from Sunday to
		// Monday switches 1 to 0.
		if((day == 1 && curWeek == 2) || (day == -1 && curWeek == 1)){
			// The flag only alternates, so moving forward across two Mondays brings it back to 1
			// and shows this week's menu again.
			IsNext = IsNext == 1 ? 0 : 1;
		}
		week = map.get(curWeek);
	}
	
	private void loadData() {
		RequestParams params = new RequestParams();
		// Sent as 0 for Sunday through 6 for Saturday.
		params.put("Week", curWeek - 1);
		// Only the first student's school is used, so Students must have at least one entry.
		params.put("SchoolID", getCurrentUser().Students[0].SchoolID);
		params.put("IsNext", IsNext);
		HttpUtil.get(NetRequestConstant.GetCookBook, params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String data) {
						// 解析数据
						TypeToken<DataPackage<FoodBean>> token = new TypeToken<DataPackage<FoodBean>>() {
						};
						DataPackage<FoodBean> dataPackage = GSONUtils
								.fromJson(data, token);
						if (dataPackage.State == 1) {
							dialog.dismiss();
							// The "today" label needs both today's weekday and this week; the same
							// weekday with next week selected gets the next-week label instead.
							if (curDate.get(Calendar.DAY_OF_WEEK) == curWeek && IsNext == 1) {
								date_text.setText("今天");
							} else {
								date_text.setText(IsNext == 1 ? "本周" : "下周");
							}
							week_text.setText(week);
							// A null Body means no menu for that day, so the scroll view is hidden
							// and the notice is shown.
							if (dataPackage.Body == null) {
								sv.setVisibility(View.GONE);
								notice.setVisibility(View.VISIBLE);
								notice.setText("食谱尚未上传，敬请期待！");
							} else {
								sv.setVisibility(View.VISIBLE);
								notice.setVisibility(View.GONE);
								food = dataPackage.Body;
								setData(dataPackage.Body);
								LogUtil.i(TAG, data);
							}
						} else {
							AppToast.toastShortMessage(mContext,
									dataPackage.CustomMessage);
							// Any other State goes through onFailure, so the dialog shown in
							// onStart is dismissed.
							onFailure(statusCode, headers,
									dataPackage.CustomMessage, null);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						LogUtil.e(TAG, NetRequestConstant.GetCookBook, throwable);
						dialog.dismiss();
					}

					@Override
					public void onStart() {
						dialog.show();
					}

					@Override
					public void onFinish() {

					}
				});

	}

	// 填充数据
	protected FoodBean food;

	/**
	 * Each meal string is a comma-separated list shown one item per line, so "rice,egg,soup"
	 * becomes three lines; all four fields must be non-null.
	 */
	protected void setData(FoodBean body) {
		if (body != null) {
			food1_text.setText(body.Breakfast.replace(',', '\n'));
			food2_text.setText(body.Lunch.replace(',', '\n'));
			food3_text.setText(body.Soup.replace(',', '\n'));
			food4_text.setText(body.AfternoonTea.replace(',', '\n'));
		}
	}
}
