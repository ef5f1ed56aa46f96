// Stand-in for Baidu's POI search SDK: 建议城市
package com.baidu.mapapi.search.core;

public class CityInfo {
	public String city;
}
