// Stand-in for Baidu's POI search SDK: 在类路径上的 poi.txt（每行 城市|名称|地址|经度|纬度）里按城市和关键字检索，每页10条
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private static final int PAGE_SIZE = 10;
	private OnGetPoiSearchResultListener listener;
	private boolean destroyed;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener l) {
		listener = l;
	}

	/**
	 * Unlike the Baidu SDK, which sends the query to Baidu's online service, this stub searches
	 * only the bundled file, so results never carry AMBIGUOUS_KEYWORD or suggested cities.
	 */
	public boolean searchInCity(PoiCitySearchOption option) {
		List<PoiInfo> matches = new ArrayList<PoiInfo>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				PoiSearch.class.getResourceAsStream("poi.txt"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				if (line.startsWith("#") || line.isEmpty()) {
					continue;
				}
				String[] f = line.split("\\|");
				if (f[0].equals(option.city) && (f[1].contains(option.keyword) || f[2].contains(option.keyword))) {
					PoiInfo poi = new PoiInfo();
					poi.name = f[1];
					poi.address = f[2];
					poi.location = new LatLng(Double.parseDouble(f[4]), Double.parseDouble(f[3]));
					matches.add(poi);
				}
			}
		} catch (IOException e) {
			return false;
		}
		final PoiResult result = new PoiResult();
		if (matches.isEmpty()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.error = SearchResult.ERRORNO.NO_ERROR;
			result.totalPageNum = (matches.size() + PAGE_SIZE - 1) / PAGE_SIZE;
			int from = Math.min(option.pageNum * PAGE_SIZE, matches.size());
			result.pois.addAll(matches.subList(from, Math.min(from + PAGE_SIZE, matches.size())));
		}
		// 结果在返回之后才在主线程送达
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
	}
}
