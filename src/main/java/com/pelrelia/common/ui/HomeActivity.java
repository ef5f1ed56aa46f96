/*
 * Builds the home screen of ads, a news ticker and a list of followed sources, fetching every
 * section in the background and binding each reply on the main thread. getData and getYuanWang
 * queue one pool task per section; each task posts to the server and sends the raw reply to
 * `handler`, tagged with a what_* code that picks the branch that parses it. Each branch refills
 * its own list and rebinds its own view, and the click listeners later index into those same
 * lists. A separate thread started in onCreate moves the head banner every five seconds through
 * the shared counter `what`, and only while `isContinue` is true.
 */
package com.pelrelia.common.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelrelia.common.adapter.AdFourAdapter;
import com.pelrelia.common.adapter.AdTenAdapter;
import com.pelrelia.common.adapter.ViewPaperAdapter;
import com.pelrelia.common.adapter.YuanWangAdapter;
import com.pelrelia.common.browser.R;
import com.pelrelia.common.model.Adv;
import com.pelrelia.common.model.YuanWang;
import com.pelrelia.common.util.HttpUtil;
import com.pelrelia.common.util.ImageLoaderUtil;
import com.pelrelia.common.util.PreferenceUtil;
import com.pelrelia.common.util.ThreadPoolManager;
import com.pelrelia.common.view.AdThreeView;
import com.pelrelia.common.view.NoScrollGridView;
import com.pelrelia.common.view.VerticalScrolledListview;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	/**
	 * Pages of the head banner, one ImageView per head ad, built by ShowHeadAdv.
	 */
	private List<View> mViewPicture;
	private ViewPager mViewPager;
	private ViewPaperAdapter mAdapter;
	/**
	 * Indicator dots under the banner, one per page; whatOption wraps the counter against this
	 * length.
	 */
	private ImageView[] mImageViews = null;
	private ImageView imageView = null;
	/**
	 * 装全部底部标签的ImageView组
	 */
	private ViewGroup group;
	
	/**
	 * Index of the banner page to show next; the scroll thread increments it and onPageSelected
	 * overwrites it on the main thread, so it is atomic.
	 */
	private AtomicInteger what = new AtomicInteger(0);
	/**
	 * Read by the scroll thread and written on the main thread, hence volatile; it first turns
	 * true only after ShowHeadAdv has built mImageViews, which whatOption reads.
	 */
	private volatile boolean isContinue = false;
	private NoScrollGridView gridviewTen;
	private NoScrollGridView gridviewFour,gridviewFour2;
	private NoScrollGridView gridviewSix;
	private NoScrollGridView gridviewImage;
	private ImageView ivAdOne;
	private AdThreeView llAdThree1,llAdThree2;
	private VerticalScrolledListview mNewsView;
	
	private AdTenAdapter adapterTen;
	private AdFourAdapter adapterFour;
	private AdFourAdapter adapterFour2;
	private AdFourAdapter adapterSix;
	private AdFourAdapter adapterImage;
	private ListView listview;
	private RelativeLayout ll_loading;
	
	/**
	 * Each list is cleared and refilled only when its reply has error 0; on any other reply it
	 * keeps its old contents, and clicks keep using them.
	 */
	private ArrayList<Adv> adHeadList = new ArrayList<Adv>();
	private ArrayList<Adv> newsList = new ArrayList<Adv>();
	private ArrayList<Adv> adTenList = new ArrayList<Adv>();
	private ArrayList<Adv> adFourList = new ArrayList<Adv>();
	private ArrayList<Adv> adOneList = new ArrayList<Adv>();
	private ArrayList<Adv> adFourList2 = new ArrayList<Adv>();
	private ArrayList<Adv> adSixList = new ArrayList<Adv>();
	private ArrayList<Adv> adThreeList = new ArrayList<Adv>();
	private ArrayList<Adv> adThreeList2 = new ArrayList<Adv>();
	private ArrayList<Adv> adImageList = new ArrayList<Adv>();
	private ArrayList<YuanWang> yuanwangList = new ArrayList<YuanWang>();
	/**
	 * Message codes: each worker tags its reply with one, and handleMessage chooses its parsing
	 * branch by it.
	 */
	private static final int what_login = 100;
	private static final int what_clientid = 101;
	private static final int what_logout = 102;
	private static final int what_news_info = 103;
	private static final int what_yuanwang_info = 104;
	private static final int what_ad_head = 105;
	private static final int what_ad_ten = 106;
	private static final int what_index_news = 107;
	private static final int what_ad_four = 108;
	private static final int what_ad_one = 109;
	private static final int what_ad_six = 110;
	private static final int what_ad_image = 111;
	private static final int what_ad_three = 112;
	private static final int what_ad_three2 = 113;
	private static final int what_new_yuanwang = 114;
	private YuanWangAdapter adapterYuanWang;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before the fetches, since both the reply branches and getYuanWang
		// write to the views it looks up.
		setContentView(R.layout.activity_home);
		initView();
		getData();
		getYuanWang();
		// Started last; it does nothing until the head ads arrive and set isContinue.
		new Thread(advScrollTask).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-fetches the followed list on every resume. On first start onCreate and onResume both
		// call it, so two requests go out and the later reply fills the list.
		getYuanWang();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView(){
		mViewPager = (ViewPager) findViewById(R.id.home_scrollAds);
		group = (ViewGroup) findViewById(R.id.viewGroup);
		
		mNewsView=(VerticalScrolledListview)findViewById(R.id.vslv);
		mNewsView.setOnItemClickListener(new VerticalScrolledListview.OnItemClickListener() {
			@Override
			public void onItemClick(int index) {
				// The ticker's data was built from newsList titles in the same order, so the index
				// maps back to the same Adv.
				Adv adv = newsList.get(index);
				String id = adv.getId();
				// News opens by id on the news page, not through the ad's own link.
				String url = HttpUtil.URL_LOGIN + "/showwapnews.asp?id="+id;
				showWebView(url);
			}
		});
		ivAdOne = (ImageView) findViewById(R.id.ivAdOne);
		ivAdOne.setOnClickListener(this);
		
		gridviewTen = (NoScrollGridView) findViewById(R.id.gridviewTen);
		gridviewTen.setOnItemClickListener(this);
		
		gridviewFour = (NoScrollGridView) findViewById(R.id.gridviewFour);
		gridviewFour.setOnItemClickListener(this);
		
		gridviewFour2 = (NoScrollGridView) findViewById(R.id.gridviewFour2);
		gridviewFour2.setOnItemClickListener(this);
		
		gridviewSix = (NoScrollGridView) findViewById(R.id.gridviewSix);
		gridviewSix.setOnItemClickListener(this);
		
		llAdThree1 = (AdThreeView) findViewById(R.id.llAdThree);
		llAdThree2 = (AdThreeView) findViewById(R.id.llAdThree2);
		
		gridviewImage = (NoScrollGridView) findViewById(R.id.gridviewImage);
		gridviewImage.setOnItemClickListener(this);
		
		ll_loading = (RelativeLayout) findViewById(R.id.ll_loading);
		
		listview = (ListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(this);
		

		// The three slots read positions 0, 1 and 2; the block shows only with that many entries.
		llAdThree1.setLeftAdClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showWebView(adThreeList.get(0).getLinkUrl());
			}
		});
		llAdThree1.setRightTopAdClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showWebView(adThreeList.get(1).getLinkUrl());
			}
		});
		llAdThree1.setRightBottomAdClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showWebView(adThreeList.get(2).getLinkUrl());
			}
		});
		
		llAdThree2.setLeftAdClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showWebView(adThreeList2.get(0).getLinkUrl());
			}
		});
		llAdThree2.setRightTopAdClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showWebView(adThreeList2.get(1).getLinkUrl());
			}
		});
		llAdThree2.setRightBottomAdClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showWebView(adThreeList2.get(2).getLinkUrl());
			}
		});
	}
	
	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String result = msg.obj.toString();
			if(msg.what == what_ad_head){ //广告头条
				try {
					// Only error 0 counts as success; other codes skip the branch and leave the
					// section as it was.
					int code = new JSONObject(result).getInt("error");
					if (code == 0) {
						adHeadList.clear();
						adHeadList.addAll(getAdvListData(result));
						// Builds the pages first, then enables auto-scroll, so the scroll thread
						// never sees mImageViews unset.
						ShowHeadAdv();
						isContinue = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(msg.what == what_index_news){ //新闻快讯
				try {
					int code = new JSONObject(result).getInt("error");
					if (code == 0) {
						newsList.clear();
						newsList.addAll(getAdvListData(result));
						List<String> data=new ArrayList<String>();
						for (int i=0;i<newsList.size();i++){
							Adv ad = newsList.get(i);
							data.add(ad.getTitle());
						}
						// Only titles go to the ticker; the Adv objects stay in newsList for the
						// click handler.
						mNewsView.setData(data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(msg.what == what_ad_ten){  //ad_ten
				try {
					int code = new JSONObject(result).getInt("error");
					if (code == 0) {
						adTenList.clear();
						adTenList.addAll(getAdvListData(result));
						// A new adapter is built on each reply instead of notifying the old one.
						adapterTen = new AdTenAdapter(HomeActivity.this, adTenList);
						gridviewTen.setAdapter(adapterTen);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(msg.what == what_ad_one){  //ad_one
				try {
					JSONObject jsonobj = new JSONObject(result);
					int code = jsonobj.getInt("error");
					if (code == 0) {
						adOneList.clear();
						// This reply holds one object under "data" rather than an array, so it is
						// parsed here and not by getAdvListData.
						JSONObject data = jsonobj.getJSONObject("data");
						if(data!=null){
							String index = data.getString("index");
							String image = data.getString("image");
							// Same argument order as getAdvListData: empty id and title, then
							// image, then the "index" field as the link.
							Adv adv = new Adv("", "", image, index);
							adOneList.add(adv);
							ImageLoaderUtil.displayImage(adv.getImage(), ivAdOne, HomeActivity.this);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(msg.what == what_ad_four){  //ad_four
				try {
					int code = new JSONObject(result).getInt("error");
					if (code == 0) {
						adFourList.clear();
						adFourList.addAll(getAdvListData(result));
						adapterFour = new AdFourAdapter(HomeActivity.this, adFourList);
						gridviewFour.setAdapter(adapterFour);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(msg.what == what_ad_six){  //ad_six
				try {
					int code = new JSONObject(result).getInt("error");
					if (code == 0) {
						adFourList2.clear();
						adSixList.clear();
						// Split by position: with 5 items, items 0 and 1 go to adFourList2 and
						// items 2 to 4 to adSixList; with 1 item, adSixList stays empty.
						ArrayList<Adv> tmp = getAdvListData(result);
						// 前两个放入gridviewFour2，其余放入gridviewSix
						for (int i=0;i<tmp.size();i++){
							if (i<2){
								adFourList2.add(tmp.get(i));
							}else{
								adSixList.add(tmp.get(i));
							}
						}
						adapterFour2 = new AdFourAdapter(HomeActivity.this, adFourList2);
						gridviewFour2.setAdapter(adapterFour2);
						adapterSix = new  AdFourAdapter(HomeActivity.this, adSixList);
						gridviewSix.setAdapter(adapterSix);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(msg.what == what_ad_three){  //ad_three
				try {
					int code = new JSONObject(result).getInt("error");
					if (code == 0) {
						adThreeList.clear();
						adThreeList.addAll(getAdvListData(result));
						// The block needs three ads: it is hidden with fewer and on a non-zero
						// error. A JSON failure leaves its visibility as it was.
						if(adThreeList.size()>2){
							llAdThree1.setDataList(adThreeList);
							llAdThree1.setVisibility(View.VISIBLE);
						}else{
							llAdThree1.setVisibility(View.GONE);
						}
					}else{
						llAdThree1.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(msg.what == what_ad_three2){  //ad_three2
				try {
					int code = new JSONObject(result).getInt("error");
					if (code == 0) {
						adThreeList2.clear();
						adThreeList2.addAll(getAdvListData(result));
						if(adThreeList2.size()>2){
							llAdThree2.setDataList(adThreeList2);
							llAdThree2.setVisibility(View.VISIBLE);
						}else{
							llAdThree2.setVisibility(View.GONE);
						}
					}else{
						llAdThree2.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(msg.what == what_ad_image){  //ad_image
				try {
					int code = new JSONObject(result).getInt("error");
					if (code == 0) {
						adImageList.clear();
						adImageList.addAll(getAdvListData(result));
						adapterImage = new  AdFourAdapter(HomeActivity.this, adImageList);
						gridviewImage.setAdapter(adapterImage);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(msg.what == what_new_yuanwang){//我关注的原网
				try {
					int code = new JSONObject(result).getInt("error");
					if (code == 0) {
						yuanwangList.clear();
						// The list is filled before the adapter is built, and the height is
						// measured only after the adapter is set, because the measurement reads
						// the adapter.
						yuanwangList.addAll(getYuanWangListData(result));
						adapterYuanWang = new YuanWangAdapter(HomeActivity.this, yuanwangList);
						listview.setAdapter(adapterYuanWang);
						setListViewHeightBasedOnChildren(listview);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}
	};
	
	private void getData(){
		// The overlay is hidden after a fixed 3000 ms, whether or not any reply has arrived.
		ShowLoading(true);
		// Every task follows the same pattern: it puts the "method" pair in a list, copies it to
		// an array for HttpUtil.post, blocks on a pool thread for the reply, and sends it to the
		// field `handler` with its code.
		Runnable adHeadTask = new Runnable() {
			@Override
			public void run() {
				ArrayList<BasicNameValuePair> mPair = new ArrayList<BasicNameValuePair>();
				mPair.add(new BasicNameValuePair("method", "headad"));
				BasicNameValuePair[] pairs = new BasicNameValuePair[mPair.size()];
				for (int i = 0; i < pairs.length; i++) {
					pairs[i] = mPair.get(i);
				}
				String result = HttpUtil.post(HttpUtil.URL_MOBILE, pairs);
				Message msg = new Message();
				msg.what = what_ad_head;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		ThreadPoolManager.getInstance().addTask(adHeadTask);
		
		Runnable newsTask=new Runnable() {
			@Override
			public void run() {
				ArrayList<BasicNameValuePair> mPair = new ArrayList<BasicNameValuePair>();
				mPair.add(new BasicNameValuePair("method", "index_news"));
				BasicNameValuePair[] pairs = new BasicNameValuePair[mPair.size()];
				for (int i = 0; i < pairs.length; i++) {
					pairs[i] = mPair.get(i);
				}
				String result = HttpUtil.post(HttpUtil.URL_MOBILE, pairs);
				Message msg = new Message();
				msg.what = what_index_news;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		ThreadPoolManager.getInstance().addTask(newsTask);
		
		Runnable adTenTask = new Runnable() {
			@Override
			public void run() {
				ArrayList<BasicNameValuePair> mPair = new ArrayList<BasicNameValuePair>();
				mPair.add(new BasicNameValuePair("method", "tenad"));
				BasicNameValuePair[] pairs = new BasicNameValuePair[mPair.size()];
				for (int i = 0; i < pairs.length; i++) {
					pairs[i] = mPair.get(i);
				}
				String result = HttpUtil.post(HttpUtil.URL_MOBILE, pairs);
				Message msg = new Message();
				msg.what = what_ad_ten;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		ThreadPoolManager.getInstance().addTask(adTenTask);
		
		Runnable adFourTask = new Runnable() {
			@Override
			public void run() {
				ArrayList<BasicNameValuePair> mPair = new ArrayList<BasicNameValuePair>();
				mPair.add(new BasicNameValuePair("method", "fourad"));
				BasicNameValuePair[] pairs = new BasicNameValuePair[mPair.size()];
				for (int i = 0; i < pairs.length; i++) {
					pairs[i] = mPair.get(i);
				}
				String result = HttpUtil.post(HttpUtil.URL_MOBILE, pairs);
				Message msg = new Message();
				msg.what = what_ad_four;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		ThreadPoolManager.getInstance().addTask(adFourTask);
		
		Runnable adOneTask = new Runnable() {
			@Override
			public void run() {
				ArrayList<BasicNameValuePair> mPair = new ArrayList<BasicNameValuePair>();
				mPair.add(new BasicNameValuePair("method", "onead"));
				BasicNameValuePair[] pairs = new BasicNameValuePair[mPair.size()];
				for (int i = 0; i < pairs.length; i++) {
					pairs[i] = mPair.get(i);
				}
				String result = HttpUtil.post(HttpUtil.URL_MOBILE, pairs);
				Message msg = new Message();
				msg.what = what_ad_one;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		ThreadPoolManager.getInstance().addTask(adOneTask);
		
		Runnable adSixTask = new Runnable() {
			@Override
			public void run() {
				ArrayList<BasicNameValuePair> mPair = new ArrayList<BasicNameValuePair>();
				mPair.add(new BasicNameValuePair("method", "sixad"));
				BasicNameValuePair[] pairs = new BasicNameValuePair[mPair.size()];
				for (int i = 0; i < pairs.length; i++) {
					pairs[i] = mPair.get(i);
				}
				String result = HttpUtil.post(HttpUtil.URL_MOBILE, pairs);
				Message msg = new Message();
				msg.what = what_ad_six;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		ThreadPoolManager.getInstance().addTask(adSixTask);
		
		Runnable adThreeTask = new Runnable() {
			@Override
			public void run() {
				ArrayList<BasicNameValuePair> mPair = new ArrayList<BasicNameValuePair>();
				mPair.add(new BasicNameValuePair("method", "threead"));
				BasicNameValuePair[] pairs = new BasicNameValuePair[mPair.size()];
				for (int i = 0; i < pairs.length; i++) {
					pairs[i] = mPair.get(i);
				}
				String result = HttpUtil.post(HttpUtil.URL_MOBILE, pairs);
				Message msg = new Message();
				msg.what = what_ad_three;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		ThreadPoolManager.getInstance().addTask(adThreeTask);
		
		Runnable adThreeTask2 = new Runnable() {
			@Override
			public void run() {
				ArrayList<BasicNameValuePair> mPair = new ArrayList<BasicNameValuePair>();
				mPair.add(new BasicNameValuePair("method", "threead2"));
				BasicNameValuePair[] pairs = new BasicNameValuePair[mPair.size()];
				for (int i = 0; i < pairs.length; i++) {
					pairs[i] = mPair.get(i);
				}
				String result = HttpUtil.post(HttpUtil.URL_MOBILE, pairs);
				Message msg = new Message();
				msg.what = what_ad_three2;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		ThreadPoolManager.getInstance().addTask(adThreeTask2);
		
		Runnable adImageTask = new Runnable() {
			@Override
			public void run() {
				ArrayList<BasicNameValuePair> mPair = new ArrayList<BasicNameValuePair>();
				mPair.add(new BasicNameValuePair("method", "onepicad"));
				BasicNameValuePair[] pairs = new BasicNameValuePair[mPair.size()];
				for (int i = 0; i < pairs.length; i++) {
					pairs[i] = mPair.get(i);
				}
				String result = HttpUtil.post(HttpUtil.URL_MOBILE, pairs);
				Message msg = new Message();
				msg.what = what_ad_image;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		ThreadPoolManager.getInstance().addTask(adImageTask);
		
		// This local Handler hides the field of the same name and only schedules the hide; it is
		// made on the main thread, so the delayed call runs there.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ShowLoading(false);
			}
		}, 3000);
	}
	
	private void getYuanWang(){
		// A positive user id means a stored login; without one, no request is sent and the list is
		// hidden.
		final int userid = PreferenceUtil.getInstance(this).getUserId();
		if (userid>0){
			Runnable yuanwangTask = new Runnable() {
				@Override
				public void run() {
					ArrayList<BasicNameValuePair> mPair = new ArrayList<BasicNameValuePair>();
					mPair.add(new BasicNameValuePair("method", "newyuanwang"));
					// The id is captured once as final, so the task sends the value read when the
					// call was made.
					mPair.add(new BasicNameValuePair("userid", String.valueOf(userid)));
					BasicNameValuePair[] pairs = new BasicNameValuePair[mPair.size()];
					for (int i = 0; i < pairs.length; i++) {
						pairs[i] = mPair.get(i);
					}
					String result = HttpUtil.post(HttpUtil.URL_MOBILE, pairs);
					Message msg = new Message();
					msg.what = what_new_yuanwang;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			};
			ThreadPoolManager.getInstance().addTask(yuanwangTask);
			// Shown at once, before the reply; until the reply arrives it keeps whatever adapter
			// it had.
			listview.setVisibility(View.VISIBLE);
		}else{
			listview.setVisibility(View.GONE);
		}
	}
	
	private void ShowHeadAdv() {
		// Runs on each successful head reply and builds a fresh page list and dot array for the
		// adHeadList just loaded.
		mViewPicture = new ArrayList<View>();
		for (int i = 0; i < adHeadList.size(); i++) {
			ImageView img1 = new ImageView(this);
			img1.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.MATCH_PARENT));
			img1.setScaleType(ImageView.ScaleType.FIT_XY);
			// Loading and empty-URI cases show login_logo, and the images are cached in memory and
			// on disc.
			DisplayImageOptions option = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.login_logo)
					.showImageForEmptyUri(R.drawable.login_logo).cacheInMemory()
					.cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.displayer(new RoundedBitmapDisplayer(0xff424242, 0))
					.build();
			ImageLoaderUtil.displayImage(adHeadList.get(i).getImage(), img1, this, option);
			mViewPicture.add(img1);
		}
		mImageViews = new ImageView[mViewPicture.size()];
		for (int i = 0; i < mViewPicture.size(); i++) {
			imageView = new ImageView(this);
			// Dots are 20 by 20 px with 15 px on each side; dot 0 starts selected, to match page
			// 0.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, 20);
			lp.setMargins(15, 0, 15, 0);
			imageView.setLayoutParams(lp);
			mImageViews[i] = imageView;
			if (i == 0) {
				mImageViews[i].setBackgroundResource(R.drawable.ic_viewpager_select);
			} else {
				mImageViews[i].setBackgroundResource(R.drawable.ic_viewpager_noselect);
			}
			group.addView(mImageViews[i]);
		}
		// The page listener keeps `what` in step with manual swipes, and the touch listener pauses
		// auto-scroll while a finger is down.
		mViewPager.setOnPageChangeListener(new GuidePageChangeListener());
		mAdapter = new ViewPaperAdapter(this,mViewPicture,adHeadList);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnTouchListener(new GuideOnTouchListener());
	}

	/**
	 * 将json串中的各对象放入到一个list（广告）
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	private ArrayList<Adv> getAdvListData(String result) throws JSONException {
		
		// Reads the array under "data" and turns each object into an Adv; a missing field becomes
		// "", and the "index" field becomes the link. A reply without a "data" array throws
		// JSONException.
		ArrayList<Adv> advs=new ArrayList<Adv>();
		JSONArray jsonarr = new JSONObject(result).getJSONArray("data");
		Log.e("hjq", "AdListData=" + jsonarr.length());
		for (int i = 0; i < jsonarr.length(); i++) {
			JSONObject jsonobj = (JSONObject) jsonarr.get(i);
			// E.g. {"id":"7","image":"a.jpg"} gives Adv("7", "", "a.jpg", "").
			String id = jsonobj.has("id")?jsonobj.getString("id"):"";
			String title = jsonobj.has("title")?jsonobj.getString("title"):"";
			String url = jsonobj.has("index")?jsonobj.getString("index"):"";
			String image = jsonobj.has("image")?jsonobj.getString("image"):"";
			advs.add(new Adv(id, title, image, url));
		}
		return advs;
	}
	
	private List<Map<String, Object>> getMapDataList(String result) throws JSONException {
		// Same walk as getAdvListData, but each entry becomes a map with keys id, image, title and
		// index, and the image path is completed.
		List<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>();
		JSONArray jsonarr = new JSONObject(result).getJSONArray("data");
		Log.e("hjq", "MapListData=" + jsonarr.length());
		for (int i = 0; i < jsonarr.length(); i++) {
			JSONObject jsonobj = (JSONObject) jsonarr.get(i);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", jsonobj.has("id") ? jsonobj.getString("id") : "");
			String image = jsonobj.has("image") ? jsonobj.getString("image")
					: "";
			// 相对路径补全为完整地址
			if (!image.equals("") && !image.startsWith("http://")){
				if(image.startsWith("/"))
					image = HttpUtil.URL_LOGIN + image;
				else
					image = HttpUtil.URL_LOGIN + "/" + image;
			}
				
			map.put("image", image);
			map.put("title", jsonobj.has("title") ? jsonobj.getString("title")
					: "");
			map.put("index", jsonobj.has("index") ? jsonobj.getString("index")
					: "");
			data_list.add(map);
		}
		return data_list;
	}
	
	/**
	 * 将json串中的各对象放入到一个list（原网）
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	private ArrayList<YuanWang> getYuanWangListData(String result) throws JSONException {
		
		// Like getAdvListData, but the display name comes from the "yuanwang" field and there is
		// no link.
		ArrayList<YuanWang> yuanwangs=new ArrayList<YuanWang>();
		JSONArray jsonarr = new JSONObject(result).getJSONArray("data");
		Log.e("hjq", "YuanWangListData=" + jsonarr.length());
		for (int i = 0; i < jsonarr.length(); i++) {
			JSONObject jsonobj = (JSONObject) jsonarr.get(i);
			String id = jsonobj.has("id")?jsonobj.getString("id"):"";
			String title = jsonobj.has("yuanwang")?jsonobj.getString("yuanwang"):"";
			String image = jsonobj.has("image")?jsonobj.getString("image"):"";
			yuanwangs.add(new YuanWang(id, title, image));
		}
		return yuanwangs;
	}
	
	
	private void showWebView(String url){
		// Every link on this screen opens in CommonWebActivity, passed as the "url" extra.
		Intent intent = new Intent(this,CommonWebActivity.class);
		intent.putExtra("url",url);
		startActivity(intent);
	}
	
	private void ShowLoading(boolean isShow){
		if(isShow){
			ll_loading.setVisibility(View.VISIBLE);
		}else{
			ll_loading.setVisibility(View.GONE);
		}
	}
	
	private void setListViewHeightBasedOnChildren(GridView listView) {
		
		// 获取gridview的adapter
		
		ListAdapter listAdapter = listView.getAdapter();
		
		// With no adapter set, the height is left unchanged.
		if (listAdapter == null) 
		{
			return;
		}

		// Sums one item per row: with 3 columns and 7 items it measures items 0, 3 and 6, which
		// makes three rows.
		int col = listView.getNumColumns();
		
		// 固定列宽，有多少列
		int totalHeight = 0; // 总高度
		
		for (int i = 0; i < listAdapter.getCount(); i += col) 
		// 每行取一项的高度
		{
			// listAdapter.getCount()返回数据项的数目
			
			View listItem = listAdapter.getView(i, null, listView);
			
			// 计算子项View
			listItem.measure(0, 0); 
			
			// 获取子项的高度
			totalHeight += listItem.getMeasuredHeight(); 
		}
		// 获取gridview的布局参数
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// 设置高度
		params.height = totalHeight;
		// 设置margin
		((ViewGroup.MarginLayoutParams) params).setMargins(10, 1, 10, 1); 
		// 设置参数
		listView.setLayoutParams(params);
	}
	
	/**
	 * Sets the list's height to fit all rows, so it can sit inside a scrolling page: the row
	 * heights plus one divider between each pair of rows, capped at 700 px.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView)

	{
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
		{
		return;
		}
		int totalHeight = 0;
		// Each row is inflated and measured with an unspecified spec to get its natural height.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++)
		{
		View listItem = listAdapter.getView(i, null, listView);
		listItem.measure(0, 0); // 计算子项View

		totalHeight += listItem.getMeasuredHeight();

		} // 获取listview的布局参数
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// E.g. 4 rows of 100 px with 1 px dividers give 400 + 3 = 403 px; 10 such rows give 1009
		// px, which is capped to 700.
		int h = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		if (h>=700)	h = 700;
		params.height = h;
		// 设置margin
		((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
		listView.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		// ivAdOne is the only view given this listener.
		if(v.getId() == R.id.ivAdOne){
			// Uses the single entry filled by the ad_one reply; before it, a tap opens nothing.
			if (adOneList.size() > 0) {
				Adv adv = adOneList.get(0);
				showWebView(adv.getLinkUrl());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Dispatches on the grid's id; position indexes the list that grid's adapter was built
		// from.
		if(parent.getId() == R.id.gridviewTen){
			Adv adv = adTenList.get(position);
			showWebView(adv.getLinkUrl());
		}else if(parent.getId() == R.id.gridviewFour){
			Adv adv = adFourList.get(position);
			showWebView(adv.getLinkUrl());
		}else if(parent.getId() == R.id.gridviewFour2){
			Adv adv = adFourList2.get(position);
			showWebView(adv.getLinkUrl());
		}else if(parent.getId() == R.id.gridviewSix){
			Adv adv = adSixList.get(position);
			showWebView(adv.getLinkUrl());
		}else if(parent.getId() == R.id.gridviewImage){
			Adv adv = adImageList.get(position);
			showWebView(adv.getLinkUrl());
		}else if(parent.getId() == R.id.listview){
			YuanWang yuanwang = yuanwangList.get(position);
			String ywid = yuanwang.getId();
			// A followed source opens by its id on the source page.
			String url = HttpUtil.URL_LOGIN + "/showyuanwang.asp?id="+ywid;
			showWebView(url);
		}
	}
	
	/**
	 * 让Handler执行更新UI界面的操作
	 */
	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what carries the page index here, not a type code.
			mViewPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};

	/**
	 * 自定义滑动线程（广告循环播放）
	 */
	Runnable advScrollTask = new Runnable() {
		@Override
		public void run() {
			// Ends once the screen is destroyed.
			while (!isDestroyed()) {
				if (isContinue) {
					// 对图片滚动的赋值,让handle执行滚动动作
					viewHandler.sendEmptyMessage(what.get());
					whatOption();
				}
			}
		}
	};
	
	/**
	 * 页面切换移动监听器
	 */
	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Syncs the counter with a manual swipe, so the next automatic step continues from the
			// page the user chose.
			what.getAndSet(arg0);
			// Marks the selected dot and clears every other one.
			for (int i = 0; i < mImageViews.length; i++) {
				mImageViews[arg0].setBackgroundResource(R.drawable.ic_viewpager_select);
				if (arg0 != i) {
					mImageViews[i].setBackgroundResource(R.drawable.ic_viewpager_noselect);
				}
			}
		}
	}

	/**
	 * 换移动上的Touch监听器，用于将滑页事件在代码中（如当onTouch事件触发时将线程设置为false，停止滚动）
	 */
	private final class GuideOnTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Down and move pause auto-scroll; up and any other action, such as cancel, resume it.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				isContinue = false;
				break;
			case MotionEvent.ACTION_UP:
				isContinue = true;
				break;
			default:
				isContinue = true;
				break;
			}
			// Returning false leaves the event to the ViewPager, so swiping still works.
			return false;
		}
	}
	
	/**
	 * 控制广告条循环播放
	 */
	private void whatOption() {
		// Wraps to 0 past the last page: with 3 dots, 3 > 2 resets the counter to 0.
		what.incrementAndGet();
		if (what.get() > mImageViews.length - 1) {
			what.set(0);
		}
		try {
			// The sleep on the scroll thread sets the five-second interval; an interrupt is
			// ignored, and the loop stops only through isDestroyed.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
		}
	}
	
	
}
