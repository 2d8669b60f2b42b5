/*
 * Routes SDK initialisation by whether the Juhe class loads, checked once when the singleton is
 * built. With Juhe, Juhe.init stores its result in FusionJuhe and, on code 99, starts Purchase
 * init. Without Juhe, FusionZY starts Purchase init directly. The caller's listener gets 1 with
 * the Purchase result, or a failed Juhe code with result "0".
 */
package com.prilarel;

import android.app.Activity;
import android.util.Log;

import com.yydocfiap.Purchase;
import com.yydocfiap.interfaces.InitHttpInterface;
import com.yydocfsdkmanager.sdk.InitCallback;
import com.yydocfsdkmanager.sdk.Juhe;

import java.util.HashMap;

public final class FusionSDK {
	private static FusionSDK instance;
    private boolean juheAvailable;
	
	private FusionSDK() {
		juheAvailable = isJuheAvailable();
		Log.e("yy", "b:" + juheAvailable);
	}
	public static FusionSDK getInstance() {
		return instance;
	}
	static {
		instance = new FusionSDK();
	}
	/**
	 * Class.forName throws instead of returning null, so the catch decides the false case.
	 */
	private static boolean isJuheAvailable() {
		try {
			if(Class.forName("com.yydocfsdkmanager.sdk.Juhe")!=null)
				return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
		return false;
	}
	
	public final void init(final Activity activity, final String channelId, final String appId, final Boolean debug, final OnFusionInitListener listener) {
		
		if (juheAvailable) {
			final FusionJuhe juhe = FusionJuhe.getInstance();
			Juhe.init(activity, channelId, appId, debug, new InitCallback() {
				public void onInitFinish(int result) {
					juhe.initResult = result;
					switch (result) {
					case 99://初始化成功
						HashMap v;
						Purchase.getInstance().init(activity, channelId, appId, Juhe.getBaiduLocation(), new InitHttpInterface() {
							@Override
							public void onInitCallBack(int rst) {
								HashMap v = new HashMap();
								v.put("result", String.valueOf(rst));
								listener.setOnListener(1, v);
							}
						});
						break;
					default:
						v = new HashMap();
						v.put("result", "0");
						listener.setOnListener(result, v);
						break;
					}
					// Set for every Juhe result, so it records that this callback ran, not that
					// Purchase init succeeded.
					juhe.initialized = true;
				}
			});
			
		} else {
			FusionZY fusionZY = FusionZY.getInstance();
			// unboxes debug, so a null value throws here as well
			debug.booleanValue();
			fusionZY.init(activity, channelId, appId, listener);
		}
		
		
	}
	
}
