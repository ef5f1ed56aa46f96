/*
 * Lets the user search places by keyword with the Baidu map POI city search and returns the chosen
 * one to the calling activity. Every text change clears the shown list, resets the page to 0 and
 * issues a new search. Results arrive asynchronously in onGetPoiResult: page 0 replaces the list
 * and adapter, while later pages, requested from onLoadMore, are appended. Tapping a row finishes
 * with addrtype "0" and the Address, the ivLoc icon finishes with addrtype "1", and the other two
 * controls finish without a result.
 */
package com.pelrelia.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.pelrelia.common.adapter.AddressAdapter;
import com.pelrelia.common.browser.R;
import com.pelrelia.common.model.Address;
import com.pelrelia.common.util.PreferenceUtil;
import com.pelrelia.common.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class AddressSearchActivity extends Activity implements View.OnClickListener,
		OnGetPoiSearchResultListener, OnGetSuggestionResultListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	/**
	 * Rows shown by mAdapter and indexed by onItemClick; a first-page result swaps in a new list
	 * object, while later pages append to it.
	 */
	private ArrayList<Address> list = new ArrayList<Address>();
	private String keyword = "";
	private PoiSearch mPoiSearch = null;
	private int load_Index = 0; //分页编号
	/**
	 * Page count from the latest successful result; onLoadMore stops paging once load_Index + 1
	 * reaches it.
	 */
	private int pageTotalNum = 0;
	private ImageView iv_back;
	private EditText searchEdit;
	private ImageView ivLoc;
	private XListView shoplist;
	private AddressAdapter mAdapter;
	private LinearLayout ll_loc; 

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_search);

		/*
		 * 初始化POI信息查询实例，并设置poi检索结果监听者
		 */
		mPoiSearch = PoiSearch.newInstance();
		// The listener is registered before any search starts so city-search results reach
		// onGetPoiResult.
		mPoiSearch.setOnGetPoiSearchResultListener(this);

		initView();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mPoiSearch.destroy();
		super.onDestroy();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.back);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		ll_loc = (LinearLayout) findViewById(R.id.ll_loc);
		ivLoc = (ImageView) findViewById(R.id.ivLoc);
		shoplist = (XListView) findViewById(R.id.shoplist);

		iv_back.setOnClickListener(this);
		ll_loc.setOnClickListener(this);
		ivLoc.setOnClickListener(this);
		searchEdit.addTextChangedListener(textWatcher);
		shoplist.setOnItemClickListener(this);
		// Only pull-up loading is on, so the list triggers onLoadMore for paging while pull-down
		// refresh stays off.
		shoplist.setPullLoadEnable(true);
		shoplist.setPullRefreshEnable(false);
		shoplist.setXListViewListener(this);

	}

	/**
	 * Converts each PoiInfo to an Address with longitude and latitude turned into Strings; an
	 * entry whose reading throws, such as one with a null location, is skipped silently, so the
	 * result can be shorter than poiList.
	 */
	private ArrayList<Address> getAddressListData(List<PoiInfo> poiList) {
		ArrayList<Address> addrs = new ArrayList<Address>();
		for (int i = 0; i < poiList.size(); i++) {
			try {
				String title = poiList.get(i).name;
				String address = poiList.get(i).address;
				String lng = String.valueOf(poiList.get(i).location.longitude);
				String lat = String.valueOf(poiList.get(i).location.latitude);
				addrs.add(new Address(title, address, lng, lat));
			} catch (Exception e) {
			}
		}
		return addrs;
	}

	@Override
	public void onClick(View v) {
		// Back and ll_loc finish without calling setResult, so the caller gets RESULT_CANCELED;
		// ivLoc returns RESULT_OK with addrtype "1".
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.ll_loc) {
			finish();
		} else if (v.getId() == R.id.ivLoc) {
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("addrtype", "1");
			resultIntent.putExtras(bundle);
			this.setResult(RESULT_OK, resultIntent);
			finish();
		}
	}

	private void onSearch() {
		keyword = searchEdit.getText().toString().trim();
		// An empty trimmed keyword shows ll_loc instead of the list and starts no search.
		if (keyword.equals("") || keyword.length() == 0) {
			ll_loc.setVisibility(View.VISIBLE);
			shoplist.setVisibility(View.GONE);
		} else {
			ll_loc.setVisibility(View.GONE);
			shoplist.setVisibility(View.VISIBLE);
			
			//获取城市
			String city = PreferenceUtil.getInstance(this).getString("city", "");
			// Without a saved city under the "city" preference key the search falls back to a
			// fixed default city.
			if(city.equals("") || city.length()==0){
				city = "广州市";
			}
			// pageNum is the zero-based load_Index, so the first search asks for page 0; the
			// answer comes back later through onGetPoiResult.
			mPoiSearch.searchInCity((new PoiCitySearchOption()).city(city)
					.keyword(keyword).pageNum(load_Index));
		}
	}

	private TextWatcher textWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {
			Log.d("TAG", "afterTextChanged--------------->");
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			Log.d("TAG", "beforeTextChanged--------------->");
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Log.d("TAG", "onTextChanged--------------->");
			// Emptying the list and refreshing the adapter first keeps rows from the previous
			// keyword off screen while the new search runs.
			list.clear();
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			// 新的关键字从第一页开始检索
			load_Index = 0;
			onSearch();
		}

	};
	
	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		if (res == null || res.getAllSuggestions() == null) {
			return;
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this,
					"成功，查看详情页面", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null or not-found result returns early and leaves the list and footer unchanged.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			List<PoiInfo> poiList = result.getAllPoi();
			pageTotalNum = result.getTotalPageNum();
			
			// A load_Index above 0 means a load-more page to append to the existing list; 0 means
			// a fresh search whose results replace it.
			if(load_Index>0){
				if(poiList.size()==0){
					Log.i("hjq", "result==null");
					showShortToast("没有数据了");
					shoplist.stopLoadMore();
					shoplist.hideFootView();
				}else{
					list.addAll(getAddressListData(poiList));
					mAdapter.notifyDataSetChanged();
					shoplist.stopLoadMore();
					shoplist.hideFootView();
				}
			}else{
				shoplist.stopRefresh();
				// A new list object is built here, so a new adapter is created on it rather than
				// notifying the old one, which still holds the previous list.
				list = getAddressListData(poiList);
				if (list.size() == 0) {
					shoplist.hideFootView();
				} 
				mAdapter = new AddressAdapter(this, list);
				shoplist.setAdapter(mAdapter);
				shoplist.setVisibility(View.VISIBLE);
			}
			
		} else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			String strInfo = "在";
			for (CityInfo cityInfo : result.getSuggestCityList()) {
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			strInfo += "找到结果";
			return;
		}
	}

	@Override
	public void onLoadMore() {
		// Example: with pageTotalNum 3, calls move load_Index from 0 to 1 and then to 2; at 2 the
		// check 3 < 3 fails and the footer is stopped and hidden.
		if (load_Index + 1 < pageTotalNum) {
			load_Index++;
			onSearch();
		} else {
			shoplist.stopLoadMore();
			shoplist.hideFootView();
		}
	}

	@Override
	public void onRefresh() {
		// nothing
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position is shifted by one, so position 1 reads list index 0.
		Address addr = list.get(position-1);
		
		Intent resultIntent = new Intent();
		Bundle bundle = new Bundle();
		// The Address goes in as a Serializable extra next to addrtype "0", so the caller can tell
		// a picked place from the ivLoc choice.
		bundle.putString("addrtype", "0");
		bundle.putSerializable("address", addr);
		resultIntent.putExtras(bundle);
		this.setResult(RESULT_OK, resultIntent);
		finish();
		
	}
	
	public void showShortToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

}
