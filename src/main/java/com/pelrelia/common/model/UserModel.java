/*
 * Mutable holder for one user's id, name, four flag strings, token, face value and yjkaiguan, all
 * kept as Strings; every field except yjkaiguan has a getter and a setter, so yjkaiguan can be set
 * only through the full constructor.
 */
package com.pelrelia.common.model;

/**
 * 用户信息
 * 
 * @类名: UserModel.java
 */
public class UserModel {

	private String userid;
	private String username;
	private String qyflag;
	private String zqyflag;
	private String csqyflag;
	private String dcflag;
	private String token;
	private String face;
	private String yjkaiguan;

	public UserModel() {

	}

	/**
	 * The user_token argument is stored in token and read back by getToken; the no-argument
	 * constructor instead leaves every field null until setters run.
	 */
	public UserModel(String userid, String username, String qyflag,
			String zqyflag, String csqyflag, String dcflag, String user_token, String face, String yjkaiguan) {
		this.userid = userid;
		this.username = username;
		this.qyflag = qyflag;
		this.zqyflag = zqyflag;
		this.csqyflag = csqyflag;
		this.dcflag = dcflag;
		this.token = user_token;
		this.face = face;
		this.yjkaiguan = yjkaiguan;
	}

	public String getUserId() {
		return userid;
	}

	public void setUserId(String userid) {
		this.userid = userid;
	}

	public String getUserName() {
		return username;
	}

	public void setUserName(String username) {
		this.username = username;
	}

	public String getQyFlag() {
		return qyflag;
	}

	public void setQyFlag(String qyflag) {
		this.qyflag = qyflag;
	}

	public String getZqyFlag() {
		return zqyflag;
	}

	public void setZqyFlag(String zqyflag) {
		this.zqyflag = zqyflag;
	}

	public String getCsqyFlag() {
		return csqyflag;
	}

	public void setCsqyFlag(String csqyflag) {
		this.csqyflag = csqyflag;
	}
	
	public String getDcFlag() {
		return dcflag;
	}

	public void setDcFlag(String dcflag) {
		this.dcflag = dcflag;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
	
	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	/**
	 * Has no matching setter, so an instance built with the no-argument constructor always returns
	 * null here.
	 */
	public String getYjkaiguan() {
		return yjkaiguan;
	}

}
