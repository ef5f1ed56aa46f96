/*
 * Home screen that loads three sets of ads from the mobile endpoint, shows the top set in a paged
 * pull-up list and the middle and bottom sets on the three header buttons, and retries a login
 * with saved credentials. Each network call runs off the main thread and posts its raw response
 * string to the single handler under a what code; the handler parses the JSON and updates views
 * and preferences on the main thread. A Timer ticks every 2 seconds while a saved user id exists
 * and, through handlerLogin, starts loginTask until mLogined is set or mLoginCount reaches 3. When
 * face login is required, taps open the detector, and its OK result sets the application-wide
 * isFacePassed flag.
 */
package com.pelrelia.common.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.arcsoft.sdk.DetecterActivity;
import com.bumptech.glide.Glide;
import com.pelrelia.common.adapter.AdImageAdapter;
import com.pelrelia.common.browser.MyApplication;
import com.pelrelia.common.browser.R;
import com.pelrelia.common.browser.UserAccountActivity;
import com.pelrelia.common.model.Adv;
import com.pelrelia.common.model.UserModel;
import com.pelrelia.common.util.AppManager;
import com.pelrelia.common.util.HttpUtil;
import com.pelrelia.common.util.LoginCallbackInterface;
import com.pelrelia.common.util.PreferenceUtil;
import com.pelrelia.common.util.ThreadPoolManager;
import com.pelrelia.common.util.Utils;
import com.pelrelia.common.xlistview.XListView;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexActivity extends BaseActivity implements View.OnClickListener, LoginCallbackInterface,
        AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private ImageButton ibLeft, ibRight;
    private ImageView ibUser;
    private AdImageAdapter adapterTop;
    private XListView shoplist;

    /**
     * Ads for the list rows; replaced on the first page and appended to on later pages.
     */
    private ArrayList<Adv> advTopList = new ArrayList<>();
    /**
     * Bottom ads; index 0 feeds ibLeft's image and link, index 1 feeds ibRight's image.
     */
    private ArrayList<Adv> advBottomList = new ArrayList<>();
    private Adv advMiddle;
    /**
     * Time of the last back press that only showed the exit toast; 0 means none yet.
     */
    private long mExitTime = 0;
    private RelativeLayout ll_loading;

    /**
     * Private what codes for replies from this activity's own worker threads, all routed to
     * handler.
     */
    private final static int what_login = 100;
    private final static int what_clientid = 101;
    private final static int what_logout = 102;
    private final static int what_ad_top = 103;
    private final static int what_ad_middle = 104;
    private final static int what_ad_bottom = 105;
    private final static int what_bitmap_middle = 109;
    private final static int what_bitmap_left = 110;
    private final static int what_bitmap_right = 111;
    /**
     * Public codes accepted by handler from code that reaches it through the application object.
     */
    public final static int what_order_received = 0x01;
    public final static int what_clientid_received = 0x02;
    public final static int what_show_face_login = 0x0A;
    /**
     * Both request codes are passed to startActivityForResult; onActivityResult acts only on
     * FACE_LOGIN_RESULTCODE.
     */
    public final static int FACE_REG_RESULTCODE = 1;//人脸注册请求码
    public final static int FACE_LOGIN_RESULTCODE = 2;//人脸登录请求码
    /**
     * Set by a successful what_login reply; together with mLoginCount it decides whether
     * handlerLogin starts another attempt.
     */
    private boolean mLogined=false;
    private int mLoginCount=0;
    /**
     * Sent as the cookie argument of the client id upload in tokenTask.
     */
    private String mCookieStr = "";
    private int TIME = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);

        // Registers handler with the application object so messages, such as the public codes
        // above, can reach this activity from elsewhere.
        MyApplication.getInstance().setIndexHandler(handler);
        initView();
        // Requests run in the background, so the list and buttons fill in once replies arrive.
        getData();

        int userid = PreferenceUtil.getInstance(this).getUserId();
        // Automatic login starts only when a user id above 0 is saved: first tick at once, then
        // one every 2000 ms.
        if (userid > 0) {
            timer.schedule(task, 0, 2000);//延时0秒，每隔2秒执行一次
        }

        AppManager.getAppManager().pushActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks. Timer.cancel may be called more than once, and handlerLogin may
        // already have called it.
        timer.cancel();
    }

    @Override
    public void onBackPressed() {
        // Exit needs two presses within 2000 ms. mExitTime starts at 0, so the first press always
        // shows the toast; a second press 1500 ms later exits, while one 2500 ms later shows the
        // toast again and resets the time.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出" + getString(R.string.app_name), Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
            // Ends the whole process, not just this activity.
            System.exit(0);
        }
    }

    private void initView() {
        shoplist = (XListView) findViewById(R.id.shoplist);
        ibLeft = (ImageButton) findViewById(R.id.ibLeft);
        ibRight = (ImageButton) findViewById(R.id.ibRight);
        ibUser = (ImageView) findViewById(R.id.ibUser);
        ll_loading = (RelativeLayout) findViewById(R.id.ll_loading);

        shoplist.setOnItemClickListener(this);
        ibLeft.setOnClickListener(this);
        ibRight.setOnClickListener(this);
        ibUser.setOnClickListener(this);

        //xListView为上拉加载,下拉刷新功能
        shoplist.setPullLoadEnable(true);
        // Pull-down refresh is off, which is why onRefresh is empty; only pull-up paging through
        // onLoadMore is used.
        shoplist.setPullRefreshEnable(false);
        shoplist.setXListViewListener(this);

    }

    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject obj;
            int intErrcode;
            String message;
            // For bitmap codes this string goes unused. A null obj becomes the text "null", which
            // JSONObject rejects with a JSONException caught in the branches below.
            String response = String.valueOf(msg.obj);

            if (msg.what == what_order_received) {
                // The received value is added as a path segment after the base login URL and
                // opened in the web page activity.
                String url_order = HttpUtil.URL_LOGIN + "/" + response;
                showWebView(url_order);
            } else if (msg.what == what_clientid_received) {
                // The client id is saved first because tokenTask reads it back from preferences;
                // tokenTask then returns early unless a user id is also saved.
                PreferenceUtil.getInstance(IndexActivity.this).setClientId(response);
                new Thread(tokenTask).start();//上传clientid
            } else if (msg.what == what_show_face_login) {
                // Asks whether to bind a face; the confirm button opens the user account screen,
                // and cancel only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(IndexActivity.this);
                builder.setTitle("人脸识别登录");
                builder.setMessage("是否前往绑定人脸，体验人脸识别登录?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Intent intent = new Intent(IndexActivity.this, UserAccountActivity.class);
                        startActivity(intent);
                    }

                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();
                    }
                });
                builder.create().show();

            }else if (msg.what == what_login)
            {
                try {
                    obj = new JSONObject(response);
                    intErrcode = obj.getInt("error");
                    message = URLDecoder.decode(obj.getString("msg"), "UTF-8");
                    // Error 0 is success. mLogined is set before the data fields are read, so a
                    // missing field throws after the flag is already true, and the next timer tick
                    // cancels the timer.
                    if (intErrcode == 0)
                    {
                        mLogined=true;
                        JSONObject objData = obj.getJSONObject("data");

                        String token = objData.getString("token");
                        String userid = objData.getString("userid");
                        String username = objData.getString("username");
                        String qyflag = objData.getString("qyflag");
                        String zqyflag = objData.getString("zqyflag");
                        String csqyflag = objData.getString("csqyflag");
                        String dcflag = objData.getString("dcflag");
                        String face = objData.getString("face");
                        String yjkaiguan = objData.getString("yjkaiguan");

                        // The token goes to preferences, and the full UserModel goes to the
                        // application object, where the click handlers read its face value.
                        PreferenceUtil.getInstance(IndexActivity.this).setToken(token);

                        UserModel user = new UserModel(userid, username, qyflag,
                                zqyflag, csqyflag, dcflag, token, face,yjkaiguan);
                        MyApplication.getInstance().currentUser = user;

                        // A stored init URL is cleared once a login succeeds.
                        String initurl = PreferenceUtil.getInstance(IndexActivity.this).getInitUrl();
                        if (!initurl.equals("")) {
                            PreferenceUtil.getInstance(IndexActivity.this).setInitUrl("");
                        }
                    }
                    else
                    {
                        //登录失败，清除userid
                        PreferenceUtil.getInstance(IndexActivity.this).setUserId(0);
                        // A failed login clears the saved user id and credentials. Later ticks
                        // still run loginTask while mLoginCount is below 3, but with empty account
                        // and password.
                        PreferenceUtil.getInstance(IndexActivity.this).setToken("");
                        PreferenceUtil.getInstance(IndexActivity.this).setUserName("");
                        PreferenceUtil.getInstance(IndexActivity.this).setPassword("");
                        PreferenceUtil.getInstance(IndexActivity.this).setToken("");

                        MyApplication.getInstance().currentUser = null;
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            }
            else if (msg.what == what_logout)
            {
                try {
                    obj = new JSONObject(response);
                    intErrcode = obj.getInt("error");
                    // Saved credentials are cleared only when the reply reports error 0; other
                    // replies change nothing.
                    if (intErrcode == 0)
                    {

                        PreferenceUtil.getInstance(IndexActivity.this).setUserId(0);
                        PreferenceUtil.getInstance(IndexActivity.this).setUserName("");
                        PreferenceUtil.getInstance(IndexActivity.this).setPassword("");
                        PreferenceUtil.getInstance(IndexActivity.this).setToken("");

                        Toast.makeText(IndexActivity.this, "已退出登录", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if (msg.what == what_ad_top) {
                try {
                    JSONObject jsonobj = new JSONObject(response);
                    intErrcode = jsonobj.getInt("error");

                    if (intErrcode == 0)
                    {
                        //此处只处理加载
                        if (pagerindex > 0)
                        {
                            if (jsonobj.getString("data").trim().equals("[]"))
                            {
                                Log.i("hjq", "result==null");
                                showShortToast("没有数据了");
                                shoplist.stopLoadMore();
                                shoplist.hideFootView();
                            } else
                            {
                                advTopList.addAll(getAdvListData(response));
                                adapterTop.notifyDataSetChanged();
                                shoplist.stopLoadMore();
                                shoplist.hideFootView();
                            }
                        } else
                        {
                            // Page 0 builds a fresh list and adapter. The item listener is set
                            // again on the same list, and the footer is hidden in every case.
                            shoplist.stopRefresh();

                            advTopList = getAdvListData(response);

                            if (advTopList.size() == 0) {
                                shoplist.hideFootView();
                            }
                            adapterTop = new AdImageAdapter(IndexActivity.this, advTopList);
                            shoplist.setAdapter(adapterTop);
                            shoplist.setOnItemClickListener(IndexActivity.this);
                            shoplist.stopLoadMore();

                            shoplist.hideFootView();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == what_ad_middle) {
                try {
                    JSONObject jsonobj = new JSONObject(response);
                    intErrcode = jsonobj.getInt("error");

                    if (intErrcode == 0) {
                        // Only the first middle ad is used. A relative image path such as
                        // img/a.gif becomes the base login URL plus "/img/a.gif" before Glide
                        // loads it as an animated GIF into ibUser.
                        if (!jsonobj.getString("data").trim().equals("[]")) {
                            ArrayList<Adv> tmpList = getAdvListData(response);

                            if (tmpList.size() > 0) {
                                advMiddle = tmpList.get(0);

                                String url = advMiddle.getImage();

                                if (!Utils.isUrl(url)) {
                                    url = HttpUtil.URL_LOGIN + "/" + url;
                                }

                                Glide.with(IndexActivity.this).load(url).asGif().into(ibUser);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == what_ad_bottom) {
                try {
                    JSONObject jsonobj = new JSONObject(response);
                    intErrcode = jsonobj.getInt("error");

                    if (intErrcode == 0) {
                        // Clearing before adding keeps advBottomList to this reply's items only.
                        advBottomList.clear();
                        advBottomList.addAll(getAdvListData(response));

                        // Both index 0 and index 1 are read, so images load only when there are at
                        // least two ads. With exactly one ad, no image loads, but ibLeft's click
                        // still uses that ad's link.
                        if (advBottomList.size() > 1) {
                            String url = advBottomList.get(0).getImage();

                            if (!Utils.isUrl(url)) {
                                url = HttpUtil.URL_LOGIN + "/" + url;
                            }
                            final String imgurl = url;
                            // The download blocks, so it runs on its own thread, since Android
                            // forbids network calls on the main thread. The bitmap, which may be
                            // null, comes back through handler for the view update.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Bitmap bmp = getURLimage(imgurl);
                                    Message msg = new Message();
                                    msg.what = what_bitmap_left;
                                    msg.obj = bmp;
                                    handler.sendMessage(msg);
                                }
                            }).start();

                            url = advBottomList.get(1).getImage();

                            if (!Utils.isUrl(url)) {
                                url = HttpUtil.URL_LOGIN + "/" + url;
                            }

                            final String urlRight = url;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Bitmap bmp = getURLimage(urlRight);
                                    Message msg = new Message();
                                    msg.what = what_bitmap_right;
                                    msg.obj = bmp;
                                    handler.sendMessage(msg);
                                }
                            }).start();

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == what_bitmap_middle) {
                Bitmap bmp = (Bitmap) msg.obj;
                ibUser.setImageBitmap(bmp);
            } else if (msg.what == what_bitmap_left) {
                Bitmap bmp = (Bitmap) msg.obj;
                // A null bitmap from a failed download clears the button image.
                ibLeft.setImageBitmap(bmp);
            } else if (msg.what == what_bitmap_right) {
                Bitmap bmp = (Bitmap) msg.obj;
                ibRight.setImageBitmap(bmp);
            }
        }
    };

    /**
     * Uploads the saved client id for the saved user and posts the reply under what_clientid.
     */
    Runnable tokenTask = new Runnable() {
        @SuppressWarnings({"deprecation"})
        @Override
        public void run() {
            int userid = PreferenceUtil.getInstance(IndexActivity.this).getUserId();
            String clientid = PreferenceUtil.getInstance(IndexActivity.this).getClientId();

            //只有登录了才可以上传clientid
            if (userid == 0 || "".equals(clientid)) {
                return;
            }

            ArrayList<BasicNameValuePair> mPair = new ArrayList<BasicNameValuePair>();
            mPair.add(new BasicNameValuePair("method", "uptoken"));
            mPair.add(new BasicNameValuePair("userid", String.valueOf(userid)));
            mPair.add(new BasicNameValuePair("type", "0"));
            mPair.add(new BasicNameValuePair("token", clientid));

            // Copies the pairs into the array form that HttpUtil.post takes.
            BasicNameValuePair[] pairs = new BasicNameValuePair[mPair.size()];
            for (int i = 0; i < pairs.length; i++) {
                pairs[i] = mPair.get(i);
            }

            String result = HttpUtil.post(HttpUtil.URL_MOBILE, mCookieStr, pairs);
            Message msg = new Message();
            msg.what = what_clientid;
            msg.obj = result;
            handler.sendMessage(msg);
        }

        ;
    };

    //加载topad
    private int pagerindex = 0;

    /**
     * Queues one request for the top ads page. pagerindex is read when the task runs on the pool
     * thread, so after two load-mores it sends page 2, and the reply lands in the what_ad_top
     * branch.
     */
    private void getTopData() {
        //顶部广告
        Runnable adTopTask = new Runnable() {
            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                ArrayList<BasicNameValuePair> mPair = new ArrayList<BasicNameValuePair>();
                mPair.add(new BasicNameValuePair("method", "topad"));
                mPair.add(new BasicNameValuePair("page", String.valueOf(pagerindex)));

                BasicNameValuePair[] pairs = new BasicNameValuePair[mPair.size()];
                for (int i = 0; i < pairs.length; i++) {
                    pairs[i] = mPair.get(i);
                }
                String result = HttpUtil.post(HttpUtil.URL_MOBILE, pairs);
                Message msg = new Message();
                msg.what = what_ad_top;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            ;
        };
        ThreadPoolManager.getInstance().addTask(adTopTask);
    };

    /**
     * The three ad requests are queued on the pool and may finish in any order; each handler
     * branch touches only its own views and lists.
     */
    private void getData() {
        getTopData();

        //中间广告
        Runnable adMiddleTask = new Runnable() {
            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                ArrayList<BasicNameValuePair> mPair = new ArrayList<BasicNameValuePair>();
                mPair.add(new BasicNameValuePair("method", "middlead"));

                BasicNameValuePair[] pairs = new BasicNameValuePair[mPair.size()];
                for (int i = 0; i < pairs.length; i++) {
                    pairs[i] = mPair.get(i);
                }
                String result = HttpUtil.post(HttpUtil.URL_MOBILE, pairs);
                Message msg = new Message();
                msg.what = what_ad_middle;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        ThreadPoolManager.getInstance().addTask(adMiddleTask);

        //底部广告
        Runnable adBottomTask = new Runnable() {
            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                ArrayList<BasicNameValuePair> mPair = new ArrayList<BasicNameValuePair>();
                mPair.add(new BasicNameValuePair("method", "bottomad"));

                BasicNameValuePair[] pairs = new BasicNameValuePair[mPair.size()];
                for (int i = 0; i < pairs.length; i++) {
                    pairs[i] = mPair.get(i);
                }
                String result = HttpUtil.post(HttpUtil.URL_MOBILE, pairs);
                Message msg = new Message();
                msg.what = what_ad_bottom;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            ;
        };
        ThreadPoolManager.getInstance().addTask(adBottomTask);
    }


    /**
     * Turns the reply's data array into Adv objects, using "" for any absent id, title, adurl or
     * pic key. Every element must be a JSON object, and a missing data array throws JSONException
     * to the caller.
     */
    private ArrayList<Adv> getAdvListData(String result)
            throws JSONException {
        ArrayList<Adv> advs = new ArrayList<Adv>();
        JSONObject object = new JSONObject(result);
        JSONArray jsonarr = object.getJSONArray("data");
        Log.e("hjq", "AdListData=" +jsonarr.length());
        for (int i = 0; i < jsonarr.length(); i++) {
            JSONObject jsonobj = (JSONObject) jsonarr.get(i);
            String id = "";
            if (jsonobj.has("id")) {
                id = jsonobj.getString("id");
            }

            String title = "";
            if (jsonobj.has("title")) {
                title = jsonobj.getString("title");
            }

            String url = "";
            if (jsonobj.has("adurl")) {
                url = jsonobj.getString("adurl");
            }

            String pic = "";
            if (jsonobj.has("pic")) {
                pic = jsonobj.getString("pic");
            }

            Adv adv = new Adv(id, title, pic, url);
            advs.add(adv);
        }
        return advs;
    }

    private void ShowLoading(boolean isShow) {
        if (isShow) {
            ll_loading.setVisibility(View.VISIBLE);
        } else {
            ll_loading.setVisibility(View.GONE);
        }
    }

    /**
     * Every web page opened from here is tagged from_home = "1" for CommonWebActivity.
     */
    private void showWebView(String url) {
        Intent intent = new Intent(this, CommonWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("from_home", "1");
        startActivity(intent);
    }

    /**
     * Blocking download with a 6000 ms connect timeout and caches off. It returns null when the
     * URL is bad, the connection fails or the data cannot be decoded, because every exception is
     * caught.
     */
    public Bitmap getURLimage(String url) {
        Bitmap bmp = null;
        try {
            URL myurl = new URL(url);
            // 获得连接
            HttpURLConnection conn = (HttpURLConnection) myurl.openConnection();
            conn.setConnectTimeout(6000);//设置超时
            conn.setDoInput(true);
            conn.setUseCaches(false);//不缓存
            conn.connect();
            InputStream is = conn.getInputStream();//获得图片的数据流
            bmp = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Each button first applies the same gate. Face verification is required only when a user is
     * logged in with a non-empty face value, isFacePassed is still false and the face-login
     * preference is "1". Otherwise the button does its normal action.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ibLeft) {
            UserModel user = MyApplication.getInstance().currentUser;
            String facelogin = PreferenceUtil.getInstance(this).getFaceLogin();
            if (user == null || user.getFace() == null || user.getFace().equals("") || MyApplication.getInstance().isFacePassed || !facelogin.equals("1"))
            {
                // ibLeft opens the first bottom ad's link and does nothing while no bottom ads
                // have loaded.
                if (advBottomList.size() > 0) {
                    Adv adv = advBottomList.get(0);
                    showWebView(adv.getLinkUrl());
                }
            } else
            {
                // Without camera access, only a toast is shown and the detector is not started.
                if (!Utils.isCameraCanUse()) {
                    Toast.makeText(this, "无法获取摄像头权限，无法执行人面识别，请检查是否已经打开摄像头权限。", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, DetecterActivity.class);
                    intent.putExtra("Camera", 1);
                    startActivityForResult(intent, FACE_LOGIN_RESULTCODE);
                }
            }
        } else if (v.getId() == R.id.ibRight) {
            UserModel user = MyApplication.getInstance().currentUser;
            String facelogin = PreferenceUtil.getInstance(this).getFaceLogin();
            if (user == null || user.getFace() == null || user.getFace().equals("") || MyApplication.getInstance().isFacePassed || !facelogin.equals("1"))
            {
                // ibRight's normal action opens the map screen.
                Intent intent = new Intent(this, MapActivity.class);
                startActivity(intent);
            } else
            {
                if (!Utils.isCameraCanUse()) {
                    Toast.makeText(this, "无法获取摄像头权限，无法执行人面识别，请检查是否已经打开摄像头权限。", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, DetecterActivity.class);
                    intent.putExtra("Camera", 1);
                    startActivityForResult(intent, FACE_LOGIN_RESULTCODE);
                }
            }
        }
        else if (v.getId() == R.id.ibUser)
        {
            UserModel user = MyApplication.getInstance().currentUser;
            String facelogin = PreferenceUtil.getInstance(this).getFaceLogin();
            if (user == null || user.getFace() == null || user.getFace().equals("")||MyApplication.getInstance().isFacePassed||!facelogin.equals("1"))
            {
                // A saved user id above 0 opens the user center; otherwise the default screen
                // opens.
                int userid = PreferenceUtil.getInstance(this).getUserId();
                if (userid > 0) {
                    Intent intent = new Intent(this, CenterActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, DefaultActivity.class);
                    startActivity(intent);
                }
            }
            else
            {
                if (!Utils.isCameraCanUse())
                {
                    Toast.makeText(this, "无法获取摄像头权限，无法执行人面识别，请检查是否已经打开摄像头权限。", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Intent intent = new Intent(this, DetecterActivity.class);
                    intent.putExtra("Camera", 1);
                    startActivityForResult(intent, FACE_LOGIN_RESULTCODE);
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only an OK result from the face-login request sets isFacePassed. The flag lives on the
        // application object, so the gate stays open across activities, and nothing here resets
        // it.
        if (requestCode == FACE_LOGIN_RESULTCODE && resultCode == RESULT_OK)
        {
            MyApplication.getInstance().isFacePassed = true;
            Toast.makeText(this, "人脸验证成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 登录
     */
    public String userLogin(String id, String password) throws Exception {
        // 账号密码以表单提交, 不放进URL
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("method", "login"));
        params.add(new BasicNameValuePair("account", String.valueOf(id)));
        params.add(new BasicNameValuePair("password", String.valueOf(password)));

        // A new client and cookie store are used for each call. The store is attached through the
        // context so it collects the cookies that the login response sets.
        DefaultHttpClient httpclient = new DefaultHttpClient();

        HttpPost request = new HttpPost(HttpUtil.URL_MOBILE);
        request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

        HttpContext httpContext = new BasicHttpContext();
        CookieStore cookieStore = new BasicCookieStore();

        httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
        HttpResponse response = httpclient.execute(request, httpContext);

        String jsonStr = null;
        // Any status other than 200 returns null; loginTask then posts it, and the handler ends in
        // its JSONException catch.
        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            jsonStr = EntityUtils.toString(response.getEntity());

            List<Cookie> cookies = cookieStore.getCookies();
            if (!cookies.isEmpty()) {
                // Walks the cookies from last to first and stores each one whose name contains
                // ASPSESSIONID. If several match, the one earliest in the list is set last and
                // remains in the application.
                for (int i = cookies.size(); i > 0; i--) {
                    Cookie cookie = cookies.get(i - 1);
                    if (cookie.getName().contains("ASPSESSIONID")) {
                        MyApplication.getInstance().setAppCookie(cookie);
                    }
                }
            }
        }

        return jsonStr;
    }


    /**
     * Receives code 11 from the timer thread so that attempts start from the main thread.
     */
    Handler handlerLogin = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    // With mLoginCount at 0, 1 or 2 and no success yet, a new attempt starts; at
                    // 3, or after a success, the timer is cancelled. The count rises only when the
                    // attempt thread runs, so a slow attempt can overlap the next tick.
                    if(!mLogined&&mLoginCount<3) {
                        new Thread(loginTask).start();
                    }else {
                        timer.cancel();
                    }
                    break;
            }
            super.handleMessage(msg);
        }

    };

    Timer timer = new Timer();

    /**
     * Runs on the Timer's own thread and only forwards a tick to handlerLogin.
     */
    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            Message message = new Message();
            message.what = 11;
            handlerLogin.sendMessage(message);
        }
    };
    Runnable loginTask =new Runnable() {

        @Override
        public void run() {
            String result = "";
            // The counter rises before the request, so a failed attempt still uses up one of the
            // three tries.
            mLoginCount++;
            String account = PreferenceUtil.getInstance(IndexActivity.this).getUserName();
            String password = PreferenceUtil.getInstance(IndexActivity.this).getPassword();
            try {
                // If userLogin throws, result stays "", and the handler's JSON parse fails in its
                // catch without changing state.
                result = userLogin(account, password);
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
    public void loginFinished(String result) {
        Message msg = new Message();
        msg.what = IndexActivity.what_login;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    @Override
    public void loginTimeout() {
        Toast.makeText(this, "服务器忙，登录超时", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // The page number rises before the request, so the first pull-up asks for page 1, and the
        // reply is appended rather than replacing the list.
        pagerindex++;
        getTopData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserModel user = MyApplication.getInstance().currentUser;
        String facelogin = PreferenceUtil.getInstance(this).getFaceLogin();
        if (user == null || user.getFace() == null || user.getFace().equals("") || MyApplication.getInstance().isFacePassed || !facelogin.equals("1"))
        {
            // List positions are one ahead of advTopList indices, so position 1 opens the first
            // ad.
            Adv adv = advTopList.get(position - 1);
            showWebView(adv.getLinkUrl());
        } else
        {
            if (!Utils.isCameraCanUse()) {
                Toast.makeText(this, "无法获取摄像头权限，无法执行人面识别，请检查是否已经打开摄像头权限。", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, DetecterActivity.class);
                intent.putExtra("Camera", 1);
                startActivityForResult(intent, FACE_LOGIN_RESULTCODE);
            }
        }

    }
}
