// Stand-in for Baidu's suggestion search SDK: 建议检索结果（本替身不做建议检索）
package com.baidu.mapapi.search.sug;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResult {
	private List<Object> suggestions = new ArrayList<Object>();

	public List<Object> getAllSuggestions() {
		return suggestions;
	}
}
