/*
 * Hosts the app's main tab screen: five tab activities sit in a TabHost driven by a bottom
 * RadioGroup, while the order and category buttons open web pages and the map button closes this
 * screen. Other parts of the app reach it in two ways, through a Handler handed to the application
 * object and through an ACTION_TAB broadcast. When a user id is stored and auto-login is "1", a
 * timer ticks every 2000 ms and starts background login attempts until one succeeds or three have
 * run. Each login or logout response comes back to the main-thread handler, which stores the token
 * or clears the saved credentials. A newly received push client id is saved and then uploaded with
 * an "uptoken" request.
 */
package com.pelrelia.common.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.CookieManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.pelrelia.common.browser.MyApplication;
import com.pelrelia.common.browser.R;
import com.pelrelia.common.util.AppManager;
import com.pelrelia.common.util.HttpUtil;
import com.pelrelia.common.util.LoginCallbackInterface;
import com.pelrelia.common.util.PreferenceUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName MainActivity
 * @Description 主页
 * 
 */
public class MainActivity extends TabActivity implements LoginCallbackInterface {
	public static final String TAG = MainActivity.class.getSimpleName();

	/**
	 * Set true in onResume and false in onPause, so other code can check whether this screen is
	 * visible.
	 */
	public static boolean isForeground = false;
	/**
	 * Public message codes, so code that gets this handler from MyApplication can post order and
	 * push client-id events to it.
	 */
	public static final int what_order_received = 1;// 收到订单号通知
	public static final int what_clientid_received = 2;// 收到个推通知

	/**
	 * Codes used only for responses from this activity's own worker threads.
	 */
	private static final int what_login = 100;
	private static final int what_clientid = 101;
	private static final int what_logout = 102;

	// TabActivity成员变量
	public static final String ACTION_TAB = "tabaction";
	/**
	 * Each tag serves as both the TabHost spec tag and its indicator label; selectTab maps indexes
	 * 1 to 5 onto these tags in this order.
	 */
	public static final String TAB_MAIN = "HOME_ACTIVITY";
	public static final String TAB_ORDER = "ORDER_ACTIVITY";
	public static final String TAB_MAP = "MAP_ACTIVITY";
	public static final String TAB_CATEGORY = "CATEGORY_ACTIVITY";
	public static final String TAB_CENTER = "HELP_ACTIVITY";

	private long mExitTime = 0;
	/**
	 * Becomes true only when a login response carries error 0; once true, the timer handler stops
	 * starting new attempts.
	 */
	private boolean mLogined = false;
	/**
	 * Incremented by every loginTask run; after 3 attempts the timer is cancelled.
	 */
	private int mLoginCount = 0;

	/**
	 * WebView cookie for URL_MAIN, read in onCreate and sent with the uptoken request;
	 * CookieManager.getCookie returns null when no cookie exists.
	 */
	private String mCookieStr = "";

	// 底边导航条控件
	private TabHost mTabHost;
	private RadioGroup mTabButtonGroup;
	private RadioButton rButton1;
	private RadioButton rButton2;
	private RadioButton rButton3;
	private RadioButton rButton4;
	private RadioButton rButton5;

	private IWXAPI api;
	
	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			// String.valueOf turns a null obj into the text "null", which the JSON branches then
			// fail to parse.
			String jsonStr = String.valueOf(msg.obj);
			if (msg.what == what_order_received) {// 订单接单通知
				// The payload is appended as a path segment; for example, payload "123" opens
				// URL_LOGIN + "/123" in CommonWebActivity.
				String url = HttpUtil.URL_LOGIN + "/" + jsonStr;
				showWebView(url);
			}else if (msg.what == what_clientid_received) {// 个推通知
				// The client id must be saved before tokenTask starts, because tokenTask reads it
				// back from preferences.
				PreferenceUtil.getInstance(MainActivity.this).setClientId(jsonStr);
				new Thread(tokenTask).start();
			}else if(msg.what == what_login) {// 登录返回
				try {
					// The login response is expected to hold an int "error", a string "msg" and,
					// on success, a "data" object holding "token".
					JSONObject login_json = new JSONObject(jsonStr);
					int login_error = login_json.getInt("error");
					URLDecoder.decode(login_json.getString("msg"), "UTF-8");
					if(login_error == 0){
						mLogined = true;						
						JSONObject data = login_json.getJSONObject("data");
						String token = data.getString("token");
						PreferenceUtil.getInstance(MainActivity.this).setToken(token);
						
						// A saved init URL is cleared after each successful login.
						String initurl = PreferenceUtil.getInstance(MainActivity.this).getInitUrl();
						if(!initurl.equals("")){
							PreferenceUtil.getInstance(MainActivity.this).setInitUrl("");
						}
					}else{
						// Any nonzero error wipes the user id and credentials, so the next
						// onCreate sees uId 0 and skips auto-login.
						PreferenceUtil.getInstance(MainActivity.this).setUserId(0);
						PreferenceUtil.getInstance(MainActivity.this).setToken("");
						PreferenceUtil.getInstance(MainActivity.this).setUserName("");
						PreferenceUtil.getInstance(MainActivity.this).setPassword("");
						PreferenceUtil.getInstance(MainActivity.this).setToken("");						
					}
				} catch (JSONException e1) {
					// An empty or null result from a failed request ends up here; mLogined stays
					// false, so the timer may start another attempt.
					e1.printStackTrace();
				}catch (UnsupportedEncodingException e2) {
					e2.printStackTrace();
				}
			}else if (msg.what == what_logout) {// 退出登录返回
				try {
					JSONObject login_json = new JSONObject(jsonStr);
					int login_error = login_json.getInt("error");
					
					// Local credentials are cleared and the toast shown only when the server
					// reports error 0; any other code leaves them unchanged.
					if(login_error == 0){
						PreferenceUtil.getInstance(MainActivity.this).setUserId(0);
						PreferenceUtil.getInstance(MainActivity.this).setUserName("");
						PreferenceUtil.getInstance(MainActivity.this).setPassword("");
						PreferenceUtil.getInstance(MainActivity.this).setToken("");
						
						Toast.makeText(MainActivity.this, "已退出登录", Toast.LENGTH_SHORT).show();						
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}			
		}
	};

	/**
	 * Registered in onCreate for ACTION_TAB and unregistered in onDestroy; the extras must carry a
	 * "type" string.
	 */
	BroadcastReceiver TabReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_TAB)) {
				Bundle bundle = intent.getExtras();
				if(bundle != null){
					String type = bundle.getString("type");
					if(type.equals("tab")){
						// getInt returns 0 when "index" is missing, and selectTab ignores any
						// value outside 1 to 5.
						int index = bundle.getInt("index");
						selectTab(index);
					}else if(type.equals("loc")){
						
					}
				}
			}
		}
	};

	/**
	 * Runs on a worker thread and does nothing until both a logged-in user id and a push client id
	 * are stored.
	 */
	Runnable tokenTask = new Runnable() {
		public void run() {
			int uId = PreferenceUtil.getInstance(MainActivity.this).getUserId();
			String clientId = PreferenceUtil.getInstance(MainActivity.this).getClientId();
			if (uId == 0 || "".equals(clientId))
				return;

			List<BasicNameValuePair> mPair = new ArrayList<BasicNameValuePair>();
			mPair.add(new BasicNameValuePair("method", "uptoken"));
			mPair.add(new BasicNameValuePair("userid", String.valueOf(uId)));
			mPair.add(new BasicNameValuePair("type", "0"));
			mPair.add(new BasicNameValuePair("token", clientId));
			// Copies the list into the array form that HttpUtil.post accepts.
			BasicNameValuePair[] pairs = new BasicNameValuePair[mPair.size()];
			for (int i = 0; i < pairs.length; i++) {
				pairs[i] = mPair.get(i);
			}

			// The push client id is sent as the "token" field with type "0", together with the
			// WebView cookie.
			String result = HttpUtil.post(HttpUtil.URL_MOBILE, mCookieStr, pairs);
			Message msg = new Message();
			msg.what = what_clientid;
			msg.obj = result;
			handler.sendMessage(msg);
		}
	};
	
	private int TIME = 3000;
	/**
	 * Timer ticks arrive here on the main thread, so each login thread is started from the UI
	 * thread rather than from the timer thread.
	 */
	Handler handlerLogin = new Handler(){
		@Override
		public void handleMessage(Message msg){			
			if (msg.what == 11) {				
				// With the 2000 ms period, ticks at 0, 2000 and 4000 ms can start attempts 1 to 3,
				// and a later tick cancels the timer.
				if(!mLogined && mLoginCount < 3){		
					new Thread(loginTask).start();
				}else{				
					// A cancelled Timer cannot be scheduled again, so auto-login retries end for
					// the life of this activity.
					timer.cancel();
				}				
			}
			super.handleMessage(msg);
		}
	};
	
	Timer timer = new Timer();
	/**
	 * Only posts message 11; the decision and the thread start happen in handlerLogin.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 11;
			handlerLogin.sendMessage(message);
		}
	};
	
	/**
	 * Any exception from userLogin leaves result as "", which is still posted so the handler runs
	 * its failure path.
	 */
	Runnable loginTask = new Runnable() {
		public void run() {	
			mLoginCount = mLoginCount + 1;			
			String username = PreferenceUtil.getInstance(MainActivity.this).getUserName();
			String password = PreferenceUtil.getInstance(MainActivity.this).getPassword();
			
			String result = "";
			try {
				result = userLogin(username, password);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			Message msg = new Message();
			msg.what = what_login;
			msg.obj = result;
			handler.sendMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The buttons must be looked up before initView, because the listener and changeTextColor
		// use them.
		findViewById();
		initView();

		// 添加Activity到堆栈
		MyApplication.getInstance().addActivity(this);
		// Makes this handler the target for the what_order_received and what_clientid_received
		// codes sent from elsewhere.
		MyApplication.getInstance().setOrderHandler(handler);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_TAB);

		registerReceiver(TabReceiver, intentFilter);

		PushManager.getInstance().initialize(this.getApplicationContext());		
		
		// 获取cookie
		CookieManager cookieManager = CookieManager.getInstance();
		mCookieStr = cookieManager.getCookie(HttpUtil.URL_MAIN);
		int uId = PreferenceUtil.getInstance(MainActivity.this).getUserId();
		if(uId > 0){		
			String autoLogin = PreferenceUtil.getInstance(MainActivity.this).getAutoLogin();
			if(autoLogin.equals("1")){
				// Delay 0 makes the first tick fire at once; later ticks follow every 2000 ms.
				timer.schedule(task, 0, 2000);	
			}
		}

		// 添加Activity到堆栈
		AppManager.getAppManager().pushActivity(this);
	}

	/**
	 * Used for order notifications and for the order and category buttons, none of which switch
	 * the tab content.
	 */
	private void showWebView(String url) {
		Intent intent = new Intent(this, CommonWebActivity.class);
		intent.putExtra("url", url);
		this.startActivity(intent);
	}

	/**
	 * Index 1 to 5 selects the matching tab and button. Because check() notifies the listener when
	 * the checked button changes, the listener's branch for that button may run again. Other
	 * indexes change nothing.
	 */
	private void selectTab(int index) {
		switch (index) {
		case 1:			
			mTabHost.setCurrentTabByTag(TAB_MAIN);	
			mTabButtonGroup.check(R.id.home_tab_main);
			break;
		case 2:
			mTabHost.setCurrentTabByTag(TAB_ORDER);
			mTabButtonGroup.check(R.id.home_tab_order);
			break;
		case 3:
			mTabHost.setCurrentTabByTag(TAB_MAP);
			mTabButtonGroup.check(R.id.home_tab_map);
			break;
		case 4:
			mTabHost.setCurrentTabByTag(TAB_CATEGORY);
			mTabButtonGroup.check(R.id.home_tab_category);
			break;
		case 5:
			mTabHost.setCurrentTabByTag(TAB_CENTER);
			mTabButtonGroup.check(R.id.home_tab_center);
			break;
		}
		changeTextColor(index);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("mainlog", "onResume,index="+MyApplication.getInstance().type);

		isForeground = true;
	}

	@Override
	protected void onPause() {
		super.onPause();

		isForeground = false;
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	// 初始化所有控件
	private void findViewById() {
		// A private no-argument overload, separate from Activity.findViewById(int).
		mTabButtonGroup = (RadioGroup) findViewById(R.id.home_radio_button_group);
		rButton1 = (RadioButton) findViewById(R.id.home_tab_main);
		rButton2 = (RadioButton) findViewById(R.id.home_tab_order);
		rButton3 = (RadioButton) findViewById(R.id.home_tab_map);
		rButton4 = (RadioButton) findViewById(R.id.home_tab_category);
		rButton5 = (RadioButton) findViewById(R.id.home_tab_center);

		// Runs before initView attaches the listener, so the initial selection does not trigger
		// any navigation.
		mTabButtonGroup.check(R.id.home_tab_main);
	}

	private String preTab = "";
	/**
	 * The last tab that actually showed content (1 or 5); the web-page buttons restore it so the
	 * bar does not stay on them.
	 */
	private int preTabIndex = 1;

	// 初始化控件和成员变量
	private void initView() {
		// Tab order matches the indexes used by selectTab and changeTextColor, with each tab's
		// content an Activity started from its Intent.
		mTabHost = getTabHost();

		Intent i_main = new Intent(this, HomeActivity.class);
		Intent i_order = new Intent(this, OrderActivity.class);
		Intent i_map = new Intent(this, MapActivity.class);
		Intent i_category = new Intent(this, CategoryActivity.class);
		Intent i_center = new Intent(this, CenterActivity.class);

		mTabHost.addTab(mTabHost.newTabSpec(TAB_MAIN).setIndicator(TAB_MAIN).setContent(i_main));
		mTabHost.addTab(mTabHost.newTabSpec(TAB_ORDER).setIndicator(TAB_ORDER).setContent(i_order));
		mTabHost.addTab(mTabHost.newTabSpec(TAB_MAP).setIndicator(TAB_MAP).setContent(i_map));
		mTabHost.addTab(mTabHost.newTabSpec(TAB_CATEGORY).setIndicator(TAB_CATEGORY).setContent(i_category));
		mTabHost.addTab(mTabHost.newTabSpec(TAB_CENTER).setIndicator(TAB_CENTER).setContent(i_center));

		/**
		 * 为底部的RadioGroup绑定OnCheckedChangeListener监听器
		 */
		mTabButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.home_tab_main) {
					mTabHost.setCurrentTabByTag(TAB_MAIN);						
					changeTextColor(1);
					preTab = TAB_MAIN;
					preTabIndex = 1;
				}else if (checkedId == R.id.home_tab_order) {
					String url = HttpUtil.URL_ORDER;
					showWebView(url);
					// For example, a user on home taps order: the web page opens, then
					// selectTab(1) rechecks home and the home branch sets preTabIndex to 1 again.
					selectTab(preTabIndex);
				}else if (checkedId == R.id.home_tab_map) {
					// The map button closes this activity instead of showing MapActivity.
					finish();
					
				} else if (checkedId == R.id.home_tab_category) {					
					String url = HttpUtil.URL_CATEGORY;
					showWebView(url);
					selectTab(preTabIndex);					
					
				}else if (checkedId == R.id.home_tab_center) {
					// The center tab opens only for a stored user id above 0; otherwise
					// DefaultActivity is started and the bar returns to home.
					int uId = PreferenceUtil.getInstance(MainActivity.this).getUserId();
					if(uId > 0){
						mTabHost.setCurrentTabByTag(TAB_CENTER);
						changeTextColor(5);
						preTab = TAB_CENTER;
						preTabIndex = 5;
					}else{
						// Skips the redirect when the center tab was already the last real tab.
						if (preTabIndex != 5) {
							Intent intent = new Intent(MainActivity.this, DefaultActivity.class);					
							startActivity(intent);
							selectTab(1);
						}
					}
				}			
			}
		});

	}

	/**
	 * Gives textcolor_select to the button at the index and textcolor_normal to the other four;
	 * other indexes leave all colors unchanged.
	 */
	private void changeTextColor(int index) {
		switch (index) {
		case 1:
			rButton1.setTextColor(getResources().getColor(R.color.textcolor_select));
			rButton2.setTextColor(getResources().getColor(R.color.textcolor_normal));
			rButton3.setTextColor(getResources().getColor(R.color.textcolor_normal));
			rButton4.setTextColor(getResources().getColor(R.color.textcolor_normal));
			rButton5.setTextColor(getResources().getColor(R.color.textcolor_normal));
			break;
		case 2:
			rButton1.setTextColor(getResources().getColor(R.color.textcolor_normal));
			rButton2.setTextColor(getResources().getColor(R.color.textcolor_select));
			rButton3.setTextColor(getResources().getColor(R.color.textcolor_normal));
			rButton4.setTextColor(getResources().getColor(R.color.textcolor_normal));
			rButton5.setTextColor(getResources().getColor(R.color.textcolor_normal));
			break;
		case 3:
			rButton1.setTextColor(getResources().getColor(R.color.textcolor_normal));
			rButton2.setTextColor(getResources().getColor(R.color.textcolor_normal));
			rButton3.setTextColor(getResources().getColor(R.color.textcolor_select));
			rButton4.setTextColor(getResources().getColor(R.color.textcolor_normal));
			rButton5.setTextColor(getResources().getColor(R.color.textcolor_normal));
			break;
		case 4:
			rButton1.setTextColor(getResources().getColor(R.color.textcolor_normal));
			rButton2.setTextColor(getResources().getColor(R.color.textcolor_normal));
			rButton3.setTextColor(getResources().getColor(R.color.textcolor_normal));
			rButton4.setTextColor(getResources().getColor(R.color.textcolor_select));
			rButton5.setTextColor(getResources().getColor(R.color.textcolor_normal));
			break;
		case 5:
			rButton1.setTextColor(getResources().getColor(R.color.textcolor_normal));
			rButton2.setTextColor(getResources().getColor(R.color.textcolor_normal));
			rButton3.setTextColor(getResources().getColor(R.color.textcolor_normal));
			rButton4.setTextColor(getResources().getColor(R.color.textcolor_normal));
			rButton5.setTextColor(getResources().getColor(R.color.textcolor_select));
			break;
		}
	}

	protected void showAlertDialog(String title, String message, String positiveText,
			DialogInterface.OnClickListener onPositiveClickListener, String negativeText,
			DialogInterface.OnClickListener onNegativeClickListener) {

		// A null listener still gives a button that just dismisses the dialog.
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton(positiveText, onPositiveClickListener)
				.setNegativeButton(negativeText, onNegativeClickListener).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Balances the registerReceiver and schedule calls made in onCreate, so no receiver or
		// timer ticks outlive the activity.
		unregisterReceiver(TabReceiver);
		timer.cancel();
	}

	/**
	 * Blocks on the network, so callers run it on a worker thread, as loginTask does. It returns
	 * the response body on HTTP 200 and null otherwise.
	 */
	public String userLogin(String userName, String password) throws Exception {
		// 参数以表单方式URL编码提交，避免特殊字符破坏请求
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("method", "login"));
		// String.valueOf sends the text "null" when no account is stored.
		params.add(new BasicNameValuePair("account", String.valueOf(userName)));
		params.add(new BasicNameValuePair("password", String.valueOf(password)));

		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost postMethod = new HttpPost(HttpUtil.URL_MOBILE);
		postMethod.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

		// A fresh cookie store per call holds only the cookies set by this login response.
		HttpContext httpContext = new BasicHttpContext();
		CookieStore cookieStore = new BasicCookieStore();
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpResponse response = httpClient.execute(postMethod, httpContext);
		String responseContent = null;

		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			// 获得session登录数据保存在了responseContent里面,需要保存下来下次访问服务器要用
			responseContent = EntityUtils.toString(response.getEntity());

			// cookies
			List<Cookie> cookies = cookieStore.getCookies();
			if (!cookies.isEmpty()) {
				// Walks from last to first, so when several names contain ASPSESSIONID, the
				// earliest one in the list is the last one stored.
				for (int i = cookies.size(); i > 0; i--) {
					Cookie cookie = cookies.get(i - 1);
					String cookieName = cookie.getName();
					if (cookieName.contains("ASPSESSIONID")) {
						MyApplication.getInstance().setAppCookie(cookie);
					}
				}
			}
		}
		
		return responseContent;		
	}

	@Override
	public void loginFinished(String jsonData) {
		Message msg = new Message();
		msg.what = what_login;
		msg.obj = jsonData;
		this.handler.sendMessage(msg);
	}

	@Override
	public void loginTimeout() {
		Toast.makeText(this, "服务器忙，登录超时", Toast.LENGTH_SHORT).show();
	}
}
