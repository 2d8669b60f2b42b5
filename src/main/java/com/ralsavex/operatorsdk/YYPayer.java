/*
 * Drives the yydocfiap Purchase SDK. init2 sets skin 1 and, only when isinit is true, initialises
 * the SDK with app id, key, channel and Juhe.getBaiduLocation, logging the init code. pay places
 * an order and maps result types to the listener and a what=12 Handler message: 101 is success
 * (1), 297 is cancel (3) and any other type is failure (2).
 */
package com.ralsavex.operatorsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.ralsavex.interfaces.OnIapPurchaseListener;
import com.ralsavex.util.LogUtil;
import com.yydocfiap.Purchase;
import com.yydocfiap.interfaces.InitHttpInterface;
import com.yydocfiap.interfaces.PurchaseListener;
import com.yydocfsdkmanager.sdk.Juhe;

import java.util.HashMap;

public final class YYPayer{
	public static void init2(Activity ac,String appid,String appkey,int channelID,boolean isinit) {
		Purchase.getInstance().setPurchaseSkin(1);
		if(isinit){
		Purchase.getInstance().init(ac, appid, appkey, channelID,
				Juhe.getBaiduLocation(), new InitHttpInterface() {
					@Override
					public void onInitCallBack(int code) {
						LogUtil.logInfo("cz", String.valueOf(code));
						
					}
				});
		}
	}
	public static void pay(Activity activity, String channelUserID, String orderID,
			String roleID, final Handler handler, final OnIapPurchaseListener listener) {
		// isSdkCode is true only when Migu injection is absent; if the check throws, it stays
		// false.
		boolean isSdkCode=false;
		LogUtil.logInfo("cz", channelUserID);
		try{
		isSdkCode=!Juhe.isMiguInject();
		}catch (Exception e) {
		}
		Purchase.getInstance().order(activity, channelUserID, null, orderID,
				roleID, isSdkCode, new PurchaseListener() {

					@Override
					public void onPurchaseListener(int type,
							HashMap<String, String> hashMap) {
						LogUtil.logInfo("cz", "arg0:"+type);
						Message msg=handler.obtainMessage(); msg.what=12;
						switch (type) {
						case 101:
							// A null result map is reported as an empty string to both the
							// listener and the Handler message.
							listener.setOnListener(1, hashMap==null?"":hashMap.toString());
							msg.arg1=1;
							break;
						case 297:
							listener.setOnListener(3, hashMap==null?"":hashMap.toString());
							msg.arg1=3;
							break;
						default:
							listener.setOnListener(2, hashMap==null?"":hashMap.toString());
							msg.arg1=2;
							break;
						}
						msg.obj=(hashMap==null?"":hashMap.toString());
						msg.sendToTarget();
					}
				});

	}
}
