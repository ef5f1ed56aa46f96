/*
 * Turns push SDK broadcasts into messages for the handler the application chooses: a client id
 * becomes one message kind and a payload another. Broadcasts with no extras, no registered
 * handler, or any other action are dropped.
 */
package com.pelrelia.common.browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.igexin.sdk.PushConsts;
import com.pelrelia.common.ui.IndexActivity;

/**
 * 个推消息: 设备号与订单号交给界面的Handler
 * 
 * @类名: PushReceiver.java
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Handler handler = MyApplication.getInstance().getPushHandler();
		if (bundle == null || handler == null) {
			return;
		}
		Message msg = new Message();
		switch (bundle.getInt(PushConsts.CMD_ACTION)) {
		case PushConsts.GET_CLIENTID:
			msg.what = IndexActivity.what_clientid_received;
			msg.obj = bundle.getString(PushConsts.KEY_CLIENTID);
			break;
		case PushConsts.GET_MSG_DATA:
			// 透传内容为订单号
			msg.what = IndexActivity.what_order_received;
			// The payload bytes are decoded with the platform default charset.
			msg.obj = new String(bundle.getByteArray(PushConsts.KEY_PAYLOAD));
			break;
		default:
			return;
		}
		handler.sendMessage(msg);
	}
}
