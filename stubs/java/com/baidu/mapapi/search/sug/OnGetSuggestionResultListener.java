// Stand-in for Baidu's suggestion search SDK: 建议检索结果监听
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
	void onGetSuggestionResult(SuggestionResult result);
}
