/*
 * Serializable holder for one area record in which every field is a String and can be set only
 * through the two constructors, since the class offers getters and no setters; each getter returns
 * its field unchanged.
 */
package com.pelrelia.common.model;

import java.io.Serializable;

public class AreaModel implements Serializable {
	/**
	 * Fixed version id for Java serialization; changing it makes instances serialized under the
	 * old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String userid;
	private String classname;
	private String province;
	private String city;
	private String area;
	private String classadd;
	private String jwdu;
	private String glid;
	private String shuliang;
	private String hao;
	private String zhekou;
	private String kong;
	private String icon;
	private String username;
	private String dizhi;
	
	
	
	public AreaModel() {

	}

	/**
	 * Fills the location and count fields but leaves userid, username and dizhi null; the shengyu
	 * argument is stored in zhekou, so getZheKou returns it.
	 */
	public AreaModel(String id, String classname, String province, String city,
			String area, String classadd, String jwdu, String glid,
			String shuliang, String hao, String shengyu, String kong, String icon) {
		this.id = id;
		this.classname = classname;
		this.province = province;
		this.city = city;
		this.area = area;
		this.classadd = classadd;
		this.jwdu = jwdu; 
		this.glid = glid;
		this.shuliang = shuliang;
		this.hao = hao;
		this.zhekou = shengyu;
		this.kong = kong;
		this.icon = icon;
	}

	/**
	 * Sets only userid, zhekou, jwdu, dizhi and icon, taking shengyu into zhekou, jingweidu into
	 * jwdu and bieming into dizhi; all other fields stay null.
	 */
	public AreaModel(String userid, String shengyu, String jingweidu,
			String bieming, String icon) {
		this.userid = userid;
		this.zhekou = shengyu;
		this.jwdu = jingweidu;
		this.dizhi = bieming;
		this.icon = icon;
	}

	public String getId() {
		return id;
	}

	public String getUserId() {
		return userid;
	}

	public String getClassNanem() {
		return classname;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getArea() {
		return area;
	}

	public String getClassAdd() {
		return classadd;
	}

	public String getJwdu() {
		return jwdu;
	}

	public String getGlid() {
		return glid;
	}

	public String getShuLiang() {
		return shuliang;
	}

	public String getHao() {
		return hao;
	}

	public String getZheKou() {
		return zhekou;
	}

	public String getKong() {
		return kong;
	}

	public String getIcon() {
		return icon;
	}
	
}
