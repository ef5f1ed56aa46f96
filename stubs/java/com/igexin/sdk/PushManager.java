// Stand-in for Getui push SDK: 初始化时给本机一个固定的clientid，并像推送服务那样广播给应用
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	/**
	 * Unlike Getui, whose client id comes later from its servers, this stub broadcasts a locally
	 * made id at once.
	 */
	public void initialize(Context context) {
		// clientid 只生成一次，保存在自己的 SharedPreferences 里
		SharedPreferences sp = context.getSharedPreferences("getui", Context.MODE_PRIVATE);
		String cid = sp.getString("clientid", null);
		if (cid == null) {
			cid = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("clientid", cid).commit();
		}
		Intent intent = new Intent(PushConsts.ACTION_BROADCAST);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushConsts.CMD_ACTION, PushConsts.GET_CLIENTID);
		intent.putExtra(PushConsts.KEY_CLIENTID, cid);
		context.sendBroadcast(intent);
	}
}
