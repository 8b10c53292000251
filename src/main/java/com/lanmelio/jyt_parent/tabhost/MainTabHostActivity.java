/*
 * Hosts three tabs, news, kindergarten and address book, each as an activity started from an
 * intent, and opens on the kindergarten tab. onCreate first checks saved state for an
 * account-removed or conflict flag; if either is set, it goes to login and returns before any
 * layout or tab is built. Otherwise it checks for updates, builds the intents and then the tabs,
 * wires the more and search buttons, and registers a chat connection listener that onDestroy
 * removes. dispatchTouchEvent feeds every touch to a gesture detector, so a horizontal fling
 * longer than a third of the screen width moves one tab left or right.
 */
package com.lanmelio.jyt_parent.tabhost;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.easemob.EMConnectionListener;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.NetUtils;
import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.activity.AddressbookActivity;
import com.lanmelio.jyt_parent.activity.KindergartenActivity;
import com.lanmelio.jyt_parent.activity.LoginActivity;
import com.lanmelio.jyt_parent.activity.MoreActivity;
import com.lanmelio.jyt_parent.activity.NewsActivity;
import com.lanmelio.jyt_parent.activity.SearchActivity;
import com.lanmelio.jyt_parent.app.AppApplication;
import com.lanmelio.jyt_parent.app.AppManager;
import com.lanmelio.jyt_parent.app.UpdateManager;
import com.lanmelio.jyt_parent.imhx.applib.controller.HXSDKHelper;
import com.lanmelio.jyt_parent.utils.AppToast;

import java.util.List;

public class MainTabHostActivity extends TabActivity{
	private TabHost tabHost; 
	private Intent newsIntent; 
	private Intent addressbookIntent; 
	private Intent kindergartenIntent; 
	
	private GestureDetector gestureDetector; 
	/**
	 * Minimum horizontal fling distance in pixels to change tab, set in onCreate to a third of the
	 * screen width.
	 */
	public int flaggingWidth; 
	/**
	 * Index into the tabs in the order setupIntent adds them: 0 news, 1 kindergarten, 2 address
	 * book.
	 */
	public int currentTabID = 1; 
	/**
	 * Must equal the number of tabs added in setupIntent, because onFling uses it as the upper
	 * bound when moving right.
	 */
	public int tabCount = 3; 
	private View search;
	private boolean isAccountRemovedDialogShow = false;
	// 连接状态监听，页面销毁时移除
	private MyConnectionListener connectionListener;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics(); 
		this.getWindowManager().getDefaultDisplay().getMetrics(dm); 
		// For example, a 1080-pixel-wide screen gives 360, so a fling must travel at least 360
		// pixels.
		flaggingWidth = dm.widthPixels / 3; 
		gestureDetector = new GestureDetector(new TabHostTouch()); 
		
		// These early-return paths leave tabHost, search and connectionListener null, which is why
		// onDestroy checks the listener for null.
		if (savedInstanceState != null	&& savedInstanceState.getBoolean("account_removed", false)) {
			AppApplication.getInstance().logout(null);
			finish();
			startActivity(new Intent(MainTabHostActivity.this, LoginActivity.class));
			return;
		} else if (savedInstanceState != null	&& savedInstanceState.getBoolean("isConflict", false)) {
			finish();
			startActivity(new Intent(MainTabHostActivity.this, LoginActivity.class));
			return;
		}
		setContentView(R.layout.main);
		UpdateManager manager = new UpdateManager(this);  
		manager.checkUpdate(); 
		tabHost = this.getTabHost(); 
		tabHost.setFocusable(true);  
		// Must run before setupIntent, which passes these intents as tab content and would
		// otherwise pass null.
		prepareIntent();	//预备”选项卡“
        setupIntent();
        initMore(); 	//注册More的单击事件
        initSearch();
        /**
         * 仅在通讯录选项卡显示搜索按钮
         */
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Tab ids are the tab labels (see buildTabSpec), so this matches the address book
				// tab by its localized label.
				if(tabId.endsWith(getResources().getString(R.string.addressbook))){
					search.setVisibility(View.VISIBLE);
				}else{
					search.setVisibility(View.GONE);
				}
			}
		});
        
        // 注册一个监听连接状态的listener
        connectionListener = new MyConnectionListener();
        EMChatManager.getInstance().addConnectionListener(connectionListener);
        // 通知SDK应用已初始化完成
        EMChat.getInstance().setAppInited();
        // 从服务器异步获取已加入的群组
        EMGroupManager.getInstance().asyncGetGroupsFromServer(new EMValueCallBack<List<EMGroup>>() {
			
			@Override
			public void onSuccess(List<EMGroup> groups) {
			}
			
			@Override
			public void onError(int errorCode, String errorMsg) {
			}
		});
        // Selecting index 1 fires the change listener above, so search is hidden unless the
        // address book tab is shown.
        tabHost.setCurrentTab(currentTabID);//默认显示第二个tab
	}
	@Override
	protected void onResume() {
		super.onResume();
		HXSDKHelper.getInstance().getNotifier().reset();
	}
	@Override
	protected void onDestroy() {
		// Null only when onCreate returned early to the login screen.
		if (connectionListener != null) {
			EMChatManager.getInstance().removeConnectionListener(connectionListener);
		}
		super.onDestroy();
	}
	private void setupIntent() { 
		String NEWS = this.getResources().getString(R.string.news); 
		tabHost.addTab(buildTabSpec(NEWS, R.drawable.tab_bottom, newsIntent));  
        tabHost.addTab(buildTabSpec(
        		this.getResources().getString(R.string.kindergarten), R.drawable.tab_bottom, kindergartenIntent));
        tabHost.addTab(buildTabSpec(
        		this.getResources().getString(R.string.addressbook), R.drawable.tab_bottom, addressbookIntent));
    }
	
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, final Intent content) { 
    	View tabIndicator = View.inflate(this,R.layout.tab, null); // 选项卡布局
    	((ImageView)tabIndicator.findViewById(R.id.tab_iv_icon)).setImageResource(resLabel); // 选项卡中的图标
    	((TextView)tabIndicator.findViewById(R.id.tab_tv_text)).setText(tag); // 选项卡中的文字
        // The label text doubles as the tab id, which onTabChanged relies on.
        return tabHost.newTabSpec(tag).setIndicator(tabIndicator).setContent(content); 
    }
	
	private void prepareIntent() { 
        newsIntent = new Intent(this, NewsActivity.class); 	//新闻资讯
        kindergartenIntent = new Intent(this, KindergartenActivity.class); //幼儿园
        addressbookIntent = new Intent(this, AddressbookActivity.class); //通讯录
    }
	
	protected void initMore(){
		findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainTabHostActivity.this,MoreActivity.class);
				startActivity(intent);
			}
		});
	}
	
	protected void initSearch(){
		search = findViewById(R.id.search);
		search.setVisibility(View.GONE);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainTabHostActivity.this,SearchActivity.class);
				startActivity(intent);
			}
		});
	}
	
	private class MyConnectionListener implements EMConnectionListener {

		@Override
		public void onConnected() {
			MainTabHostActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
		}

		@Override
		public void onDisconnected(final int error) {
			// The callback may not arrive on the main thread, so the toast and activity starts are
			// moved onto it.
			MainTabHostActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// On -1014 it logs out, opens login and finishes every activity that
					// AppManager tracks; -1023 does nothing; any other code only calls
					// NetUtils.hasNetwork.
					if (error == -1014) {
						if(!isAccountRemovedDialogShow){
							AppToast.toastShortMessage(MainTabHostActivity.this, "该帐号在其他设备登陆");
							// The flag stops the toast from repeating if the disconnect is
							// reported again; nothing in this class resets it.
							isAccountRemovedDialogShow = true;
						}
						AppApplication.getInstance().logout(null);
						startActivity(new Intent(MainTabHostActivity.this, LoginActivity.class));
						AppManager.getAppManager().finishAllActivity(); 
					} else if (error != -1023) {
						NetUtils.hasNetwork(MainTabHostActivity.this);
					}
				}
			});
		}
	}

	private class TabHostTouch extends GestureDetector.SimpleOnGestureListener { 
		@Override 
		public boolean onFling(MotionEvent e1, MotionEvent e2,	float velocityX, float velocityY) { 
			boolean retValue = false; 
			/** X軸距離大於Y軸，則判斷為換頁 */ 
			if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
				// The fling counts only when the horizontal travel reaches flaggingWidth. With a
				// width of 360, e1.x = 800 and e2.x = 300 give 500, so it moves to the next tab;
				// the reverse gives -500 and moves to the previous tab.
				if ( e1.getX() - e2.getX() <= 0 - flaggingWidth	|| e1.getX() - e2.getX() >= flaggingWidth	) {
					/** 向右滑動，切換到上一頁 */ 
					if ((e1.getX() - e2.getX()) <= 0 - flaggingWidth)  {
						currentTabID = tabHost.getCurrentTab() - 1; 
						// A fling past the first or last tab changes nothing and returns false, so
						// the event is not consumed.
						if (currentTabID >= 0) { 
							tabHost.setCurrentTab(currentTabID); 
							retValue = true; 
						} 
					       /** 向左滑動，切換到下一頁 */ 
					   } else if ((e1.getX() - e2.getX()) >= flaggingWidth) { 
						   currentTabID = tabHost.getCurrentTab() + 1; 
					       if (currentTabID < tabCount)  {
					    	   tabHost.setCurrentTab(currentTabID); 
					    	   retValue = true; 
					       } 
				       } 
			     } 
			}
			       return retValue; 
		   }
	} 
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) { 
		if (gestureDetector.onTouchEvent(ev))  {
			// When the detector takes the event as a tab-changing fling, it is passed on as a
			// cancel so child views drop the touch instead of, for example, firing a click.
			ev.setAction(MotionEvent.ACTION_CANCEL); 
		} return super.dispatchTouchEvent(ev); 
	} 
	
}
