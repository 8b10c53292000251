/*
 * Shows a class timetable one day at a time, moving back or forward a day with the pre and next
 * buttons. onCreate and each click first move curDate through setDate, which refreshes the date
 * and weekday strings. They then call loadData, which asks the server for that weekday's courses
 * for the first student's class. A successful reply writes those strings to the screen and passes
 * the courses to setData, which splits them into a morning column and an afternoon column.
 */
package com.lanmelio.jyt_parent.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.bean.CourseBean;
import com.lanmelio.jyt_parent.bean.DataPackage;
import com.lanmelio.jyt_parent.constant.NetRequestConstant;
import com.lanmelio.jyt_parent.utils.AppToast;
import com.lanmelio.jyt_parent.utils.GSONUtils;
import com.lanmelio.jyt_parent.utils.HttpUtil;
import com.lanmelio.jyt_parent.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;

//课程表
public class CourseActivity extends BaseActivity {

	private LinearLayout ll;// 内容布局
	private TextView date_text;// 日期
	private TextView week_text;// 星期
	private TextView time1_text;
	private TextView course1_text;
	private TextView time2_text;
	private TextView course2_text;
	private TextView notice;// 通知视图
	private TextView title;

	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",
			Locale.getDefault());
	/**
	 * setDate moves this value and loadData reads its weekday for the request, so it must be moved
	 * before each request.
	 */
	private Calendar curDate = Calendar.getInstance();// 获得当前年月日
	String date, week;
	/**
	 * Maps Calendar.DAY_OF_WEEK values (1 for Sunday through 7 for Saturday) to weekday names; it
	 * is static, and each onCreate puts the same seven entries again.
	 */
	private static Map<Integer, String> map = new HashMap<>();
	int i = 0;
	private final static String TAG = "CourseActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course);
		addOnClickListener(R.id.pre, R.id.next);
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
		time1_text = (TextView) findViewById(R.id.time1);
		course1_text = (TextView) findViewById(R.id.course11);
		time2_text = (TextView) findViewById(R.id.time2);
		course2_text = (TextView) findViewById(R.id.course22);
		notice = (TextView) findViewById(R.id.notice);
		ll = (LinearLayout) findViewById(R.id.ll);
		// An offset of 0 leaves today unchanged but fills date and week before the first request.
		setDate(0);
		loadData();
	}

	public void Title() {
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.course));
		initTitle();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pre:
			setDate(-1);
			loadData();
			break;
		case R.id.next:
			setDate(1);
			loadData();
			break;
		default:
			break;

		}
	}

	private void loadData() {
		// 网络加载
		RequestParams params = new RequestParams();
		// Calendar numbers Sunday as 1, so subtracting one sends 0 for Sunday up to 6 for
		// Saturday.
		params.put("Week", curDate.get(Calendar.DAY_OF_WEEK) - 1);
		// Only the first student of the current user is used, so Students must have at least one
		// entry.
		params.put("ClzssID", getCurrentUser().Students[0].ClzssID);
		System.out.println("arg2 = " + params);
		HttpUtil.get(NetRequestConstant.GetCourse, params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String data) {
						// 解析数据
						TypeToken<DataPackage<CourseBean[]>> token = new TypeToken<DataPackage<CourseBean[]>>() {
						};
						DataPackage<CourseBean[]> dataPackage = GSONUtils
								.fromJson(data, token);
						// The date and week labels change only when State is 1, so after a failed
						// request they still show the previous day even though curDate has already
						// moved.
						if (dataPackage.State == 1) {
							dialog.dismiss();
							date_text.setText(date);
							week_text.setText(week);
							// An empty Body hides the timetable layout and shows the notice
							// instead; a non-empty one does the reverse.
							if (dataPackage.Body.length == 0) {
								ll.setVisibility(View.GONE);
								notice.setVisibility(View.VISIBLE);
								notice.setText("放假无课程安排或课程安排尚未上传！");
							} else {
								ll.setVisibility(View.VISIBLE);
								notice.setVisibility(View.GONE);
								courses = dataPackage.Body;
								setData(dataPackage.Body);
								LogUtil.i(TAG, data);
							}
						} else {
							AppToast.toastShortMessage(mContext,
									dataPackage.CustomMessage);
							// A reply with any other State is handled like a network failure, so
							// the dialog shown in onStart is dismissed; the throwable passed on is
							// null.
							onFailure(statusCode, headers,
									dataPackage.CustomMessage, null);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						LogUtil.e(TAG, NetRequestConstant.GetCourse, throwable);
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
	protected CourseBean[] courses;

	/**
	 * Entries are grouped by the hour in the first two characters of ClzssTime: one starting "08"
	 * goes to the first pair of views, one starting "14" to the second. Times and names are
	 * appended in the same order, so line k of a time view matches line k of its name view.
	 */
	protected void setData(CourseBean[] body) {
		if (body.length != 0) {
			String ti = "";
			String na = "";
			String ti1 = "";
			String na1 = "";
			for (int i = 0; i < body.length; i++) {
				// ClzssTime must start with a two-digit hour; a shorter or non-numeric value makes
				// substring or Integer.valueOf throw.
				if (Integer.valueOf(body[i].ClzssTime.substring(0, 2)) < 12) {
					ti += body[i].ClzssTime + "\n";
					na += body[i].Name + "\n";
				} else {
					ti1 += body[i].ClzssTime + "\n";
					na1 += body[i].Name + "\n";
				}
			}
			// A column with no entries is cleared rather than left with the previous day's text.
			// Otherwise the trailing newline is cut, so "08:00\n09:00\n" shows as two lines with
			// no blank third.
			if (ti.length() == 0 || na.length() == 0) {
				time1_text.setText("");
				course1_text.setText("");
			} else {
				time1_text.setText(ti.substring(0, ti.length() - 1));
				course1_text.setText(na.substring(0, na.length() - 1));
			}
			if (ti1.length() == 0 || na1.length() == 0) {
				time2_text.setText("");
				course2_text.setText("");
			} else {// 去掉最后"\n"
				time2_text.setText(ti1.substring(0, ti1.length() - 1));
				course2_text.setText(na1.substring(0, na1.length() - 1));
			}
		}
	}

	// 计算日期，设置数据
	private void setDate(int day) {
		// Calendar.add rolls across month and year ends, so stepping back from the 1st of a month
		// gives the last day of the previous month.
		curDate.add(Calendar.DAY_OF_MONTH, day);
		date = formatter.format(curDate.getTime());
		week = map.get(curDate.get(Calendar.DAY_OF_WEEK));
	}

}
