/*
 * Shows the kindergarten home grid: eight image tiles are sized in onCreate and each tap in
 * onClick opens one feature screen. The monitoring tile first fetches an access token over HTTP
 * and only then opens the camera list. The shared progress dialog is shown when that request
 * starts and hidden on every outcome. Back must be pressed twice within two seconds to close the
 * screen, and onResume keeps the screen in portrait.
 */
package com.lanmelio.jyt_parent.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.bean.DataPackage;
import com.lanmelio.jyt_parent.constant.NetRequestConstant;
import com.lanmelio.jyt_parent.utils.AppToast;
import com.lanmelio.jyt_parent.utils.GSONUtils;
import com.lanmelio.jyt_parent.utils.HttpUtil;
import com.lanmelio.jyt_parent.utils.LogUtil;
import com.lanmelio.jyt_parent.utils.PixelUtil;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.openapi.EzvizAPI;
import com.videogo.ui.cameralist.CameraListActivity;

import java.util.List;

import org.apache.http.Header;

public class KindergartenActivity extends BaseActivity {
    protected static final String TAG = KindergartenActivity.class.getSimpleName();
    /**
     * Static, so the time of the last back press survives this activity being recreated within the
     * same process.
     */
    private static long firstTime =0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kindergarten);
        // The same click listener is attached to all eight tiles, and the returned views are sized
        // below.
        List<View> imageViews = addOnClickListener(R.id.imageView1,R.id.imageView2,R.id.imageView3,R.id.imageView4,
                R.id.imageView5,R.id.imageView6,R.id.imageView7,R.id.imageView8);
        // Worked example: with mScreenWidth 1080 px and space 30 px, width = (1080 - 90) / 2 = 495
        // and height = 495 * 264 / 430 = 303 after integer division, keeping a 430:264 aspect.
        int space = PixelUtil.dp2px(10);
        int width = (mScreenWidth - space*3)/2;
        int height = width*264/430;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        // Only the left and top margins are set, so two tiles per row use 2*space + 2*width, which
        // leaves exactly one more space on the right.
        params.setMargins(space, space, 0, 0);
        // One LayoutParams instance is shared by every tile, so changing it later changes all of
        // them.
        for (View view : imageViews) {
            view.setLayoutParams(params);
        }
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.imageView1:
                // 出入信息
                intent.setClass(this, InOutActivity.class);
                startActivity(intent);
                break;
            case R.id.imageView2:
                // 宝贝一周课程
                intent.setClass(this, CourseActivity.class);
                startActivity(intent);
                break;
            case R.id.imageView3:
                // 宝贝一周食谱
                intent.setClass(this, FoodActivity.class);
                startActivity(intent);
                break;
            case R.id.imageView4:
                // 宝贝集锦
                intent.setClass(this, AlbumActivity.class);
                startActivity(intent);
                break;
            case R.id.imageView5:
                // 宝贝成长
                intent.setClass(this, GrowingActivity.class);
                startActivity(intent);
                break;
            case R.id.imageView6:
                intent.setClass(this, CropActivity.class);
                startActivity(intent);
                break;
            case R.id.imageView7:
                // 宝宝信息查看
                intent.setClass(this, BabyBookListActivity.class);
                startActivity(intent);
                break;
            case R.id.imageView8:
                // 监控
                getGetAccessToken();
                break;
            default:
                break;
        }
    }

    /**
     * Sends a GET for the monitoring access token. On State 1 it hands the token to the EzvizAPI
     * singleton before opening CameraListActivity, then starts the push server.
     */
    public void getGetAccessToken() {
        HttpUtil.get(NetRequestConstant.GetAccessToken, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                dialog.show();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                LogUtil.e(TAG, NetRequestConstant.GetAccessToken, throwable);
                dialog.hide();
                AppToast.toastLongMessage(mContext, "链接失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String data) {
                TypeToken<DataPackage<String>> token = new TypeToken<DataPackage<String>>() {
                };
                DataPackage<String> dataPackage = GSONUtils.fromJson(data, token);
                if (dataPackage.State == 1) {
                    EzvizAPI.getInstance().setAccessToken(dataPackage.Body);
                    Intent toIntent = new Intent(mContext, CameraListActivity.class);
                    toIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(toIntent);
                    AndroidpnUtils.startPushServer(mContext);
                    dialog.hide();
                } else {
                    AppToast.toastShortMessage(mContext, dataPackage.CustomMessage);
                    onFailure(statusCode, headers, dataPackage.CustomMessage, null);
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms sets firstTime; a second press at 11500 ms passes because
        // 12000 > 11500, while one at 12500 ms only shows the hint again.
        if (firstTime+2000> System.currentTimeMillis()) {
            finish();
        }else {
            AppToast.toastShortMessage(this, "再按一次退出程序");
        }
        // Updated on both branches, so each press opens a new two-second window.
        firstTime = System.currentTimeMillis();
    }
    @Override
    protected void onResume() {
        // The orientation is only requested when it is not already portrait.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }

    protected String getMac() {
        // 得到wifi服务
        WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        //获取到WifiInfo对象
        String mac = wm.getConnectionInfo().getMacAddress();
        // A null address from WifiInfo becomes an empty string, so callers never get null.
        mac = mac != null? mac:"";
        return mac;
    }
}
