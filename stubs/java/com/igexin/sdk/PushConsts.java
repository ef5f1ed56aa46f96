// Stand-in for Getui push SDK: 推送广播的动作和附加字段
package com.igexin.sdk;

public class PushConsts {
	public static final String ACTION_BROADCAST = "com.igexin.sdk.action.PUSH";
	public static final String CMD_ACTION = "action";
	public static final int GET_MSG_DATA = 10001;
	public static final int GET_CLIENTID = 10002;
	public static final String KEY_CLIENTID = "clientid";
	public static final String KEY_PAYLOAD = "payload";
}
