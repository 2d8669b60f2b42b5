/*
 * Hosts the Unicom billing SDK's Application inside the current app and forwards its pay results.
 * installFromApplication creates the class named by applicationClassName through the context's
 * class loader and calls the hidden Application.attach by reflection. onCreateFromApplication then
 * runs its onCreate, so the two must be called in that order. pay2 starts a Unicom payment and
 * turns flags 1, 2 and 3 into listener codes and a what=12 Handler message.
 */
package com.ralsavex.operatorsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.unicom.dcLoader.Utils;
import com.ralsavex.interfaces.OnIapPurchaseListener;
import com.ralsavex.util.LogUtil;
import com.yydocfsdkmanager.sdk.Juhe;

import java.lang.reflect.Method;

public final class UnicomPayer {
	
	public static void installFromApplication(Context mContext){
		// Once an instance exists, later calls skip this. A failed load leaves application null,
		// so onCreateFromApplication does nothing and a later install can try again.
		if(application==null){
			String className=applicationClassName;
			try {
				application = (Application)mContext.getClassLoader().loadClass(className).newInstance();
				// attach is not public, so it is looked up on Application and made accessible
				// before it is invoked with the given context.
				Method attach = Application.class.getDeclaredMethod("attach", new Class[] { Context.class });
				attach.setAccessible(true);
				attach.invoke(application, new Object[] { mContext });
			}catch (Exception e) {
			}
		}
		LogUtil.logInfo("yy","installFromApplication");
	}
	public static void onCreateFromApplication() {
		if(application!=null)
			application.onCreate();
		LogUtil.logInfo("yy","onCreateFromApplication");
	}
	/**
	 * This is public and non-final, so it can be changed before installFromApplication reads it.
	 */
	public static String applicationClassName="com.unicom.dcLoader.UnicomApplication";
	
	public static Application application;

	/**
	 * 联通计费
	 */
	public static void pay2(Activity act, String paycode,Handler handler,boolean nIsFull,OnIapPurchaseListener listener) {
		LogUtil.logInfo("cz", paycode);
		Utils.getInstances().pay(act,paycode, new Utils.UnipayPayResultListener() {
			public void PayResult(String payCode, int flag, int flag2, String desc) {
				Message message=handler.obtainMessage();
				message.what=12;
				// Flags other than 1 to 3 skip the listener and leave arg1 at 0, but the message
				// is still sent.
				switch (flag) {
				case 1:
					listener.setOnListener(1, desc);
					message.arg1=1;
					break;
				case 2:
					listener.setOnListener(2,desc);
					message.arg1=2;
					
					break;
				case 3:
					listener.setOnListener(3, desc);
					message.arg1=3;
					break;

				default:
					break;
				}
				// Juhe.miguPayEnd is skipped when nIsFull is true.
				if(!nIsFull){
				Juhe.miguPayEnd();
				}
				message.obj="arg0:"+payCode+"arg1:"+flag+"arg2:"+flag2+"arg3:"+desc;
				message.sendToTarget();
				LogUtil.logInfo("cz", "arg0:"+payCode+"\n arg1"+flag+"\n arg3:"+desc);
			}
		});
		// Juhe.cuPayStart runs after Utils.pay returns, whatever the value of nIsFull.
		Juhe.cuPayStart(act);

	}
	public static void logEmpty() {
		LogUtil.logInfo("cz", "");
	}
}
