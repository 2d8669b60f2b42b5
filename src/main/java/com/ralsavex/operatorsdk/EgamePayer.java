/*
 * Wraps the Egame pay SDK with SMS priority, passing paycode as the tools alias, and maps its
 * success, failure and cancel callbacks to codes 1, 2 and 3. Each outcome reaches the
 * OnIapPurchaseListener and, as a what=12 message with the same code in arg1, the caller's
 * Handler, then calls Juhe.miguPayEnd. init reports success with code 1 as soon as EgamePay.init
 * returns, without waiting for any result.
 */
package com.ralsavex.operatorsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.ralsavex.interfaces.OnIapInitListener;
import com.ralsavex.interfaces.OnIapPurchaseListener;
import com.ralsavex.util.LogUtil;
import com.yydocfsdkmanager.sdk.Juhe;

import java.util.HashMap;
import java.util.Map;

public final class EgamePayer{

	public static void init(Activity activity,OnIapInitListener listerner) {
		LogUtil.logInfo("cz", "");
		EgamePay.init(activity);
		listerner.setOnListener(1, "EG result 6");
	}

	public static void pay(Activity act, String paycode, Handler handler,boolean isedu,OnIapPurchaseListener listener) {
		LogUtil.logInfo("cz", paycode);
		HashMap<String, String> payParams = new HashMap<String, String>();
		payParams.put("toolsAlias",
				paycode);
		payParams.put("priority",
				"sms");

		// The message is obtained before paying and captured by the listener, so whichever
		// callback fires fills in arg1 and obj and sends it.
		final Message message = handler.obtainMessage();
		message.what=12;
		EgamePay.pay(act, payParams, new EgamePayListener() {
			@Override
			public void paySuccess(Map<String, String> params) {
				listener.setOnListener(1,params.toString());
				Juhe.miguPayEnd();
				message.arg1=1;
				message.obj="arg0:"+params.toString();
				message.sendToTarget();
			}

			@Override
			public void payFailed(Map<String, String> params, int errorCode) {
				LogUtil.logInfo("cz", "arg1:"+ params.get("toolsAlias") + errorCode);
				listener.setOnListener(2, params.toString()+"error:"+errorCode);
				Juhe.miguPayEnd();
				message.arg1=2;
				message.obj="arg0:"+params.toString()+"arg1:"+errorCode;
				message.sendToTarget();
			}

			@Override
			public void payCancel(Map<String, String> params) {
				listener.setOnListener(3, params.toString());
				Juhe.miguPayEnd();
				message.arg1=3;
				message.obj="arg0:"+params.toString();
				message.sendToTarget();
			}
		});
		
		// Juhe.egPayStart runs after EgamePay.pay returns and is skipped when isedu is true.
		if(!isedu){
		Juhe.egPayStart(act);
		}

	}

}
