/*
 * Hosts the libGDX game and wires it to the payment, stats and analytics SDKs. onCreate reads the
 * app id and channel and starts the game. It then initialises the IAP SDK, IapCountManager and
 * ProductSDK, whose result sets the game's channel config. A purchase flows through static state:
 * MyGameInterface.buyItem sets resultCode and posts to payHandler. The handler gets an order id
 * from IapCountManager and calls hs_order, and the SDK result comes back to payresult. payresult
 * notifies the game, logs and shows a toast. Because resultCode, sdkid and HSOrderID are static
 * and shared, only one purchase is meant to be in flight at a time.
 */
package com.velnenor.ppl;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.phoneGame;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.docfproduct.sdk.OnResultListener;
import com.docfproduct.sdk.ProductSDK;
import com.hs.dt.tj.IapCountManager;
import com.velnenor.ppl.util.Tools;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.ralsavex.api.IapSDkManager;
import com.ralsavex.interfaces.OnIapInitListener;
import com.ralsavex.interfaces.OnIapPurchaseListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AndroidApplication {

	static final String TAG = "ppl_dangle";
	/**
	 * Set by the IAP init callback, along with sdkid, which later labels orders, logs and the exit
	 * path.
	 */
	public static int initCode = 0;
	public static String resultCode = "";
	public static String sdkid = "";
	public static String HSOrderID = "";
	public static MainActivity mainActivity;
	public static MyGameInterface game;
	public static Context context;
	/**
	 * Stays 1 unless the game's server id parses as an integer.
	 */
	public static int sid = 1;
	static public Handler payHandler;
	public static String appid = "";
	public static String appchannel = "";
	public static String username = "";

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Any exception thrown by the framework focus handler is swallowed here.
		try {
			super.onWindowFocusChanged(hasFocus);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = this;
		context = this;

		// 查看手机的IMEI号
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String mImei = tm.getDeviceId();
		Log.e(TAG, "imei=" + mImei);

		game = new MyGameInterface();
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useAccelerometer = false;
		cfg.useCompass = false;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The game starts before the SDKs below are set up.
		initialize(new phoneGame(game), cfg);

		appid = Tools.getValue(context, "LY_APPID");
		appchannel = Tools.getValue(context, "LY_CHANNEL");

		GameValue.mAppID = appid;
		GameValue.mChannelID = appchannel;
		GameValue.mMobileType = Build.MODEL;
		GameValue.isOpenLogin = false;

		game.setUserName(game.getIMEIStr());

		MobclickAgent.onProfileSignIn(game.getIMEIStr());
		username = game.getUserName();
		Log.i(TAG, "GameValue.versionCode=" + GameValue.versionCode);
		Log.i(TAG, "MainActivity.username=" + MainActivity.username);
		try {

			IapSDkManager.getInstance().initFromActivity(this, appid, "",
					new OnIapInitListener() {

						@Override
						public void setOnListener(int result, String message) {
							Log.i(TAG, "setOnListener " + result + " " + message);
							initCode = result;
							sdkid = message;
							Log.i(TAG, "initCode=" + initCode);
							Log.i(TAG, "sdkid=" + sdkid);
						}
					});
			IapSDkManager.getInstance().setPayCodes(PayCodeOperator.EGHashMap, PayCodeOperator.WoHashMap,
					PayCodeOperator.JDHashMap, PayCodeOperator.MMHashMap,
					PayCodeOperator.priceHashMap, PayCodeOperator.SubjectPayCodes,PayCodeOperator.BodyPayCodes);
			IapCountManager.getInstance().init(this,
					sdkid);

			ProductSDK.init(this, appid, new OnResultListener() {
				@Override
				public void onResult(int code, String config, int extra) {
					Log.i(TAG, "arg0=" + code);
					Log.i(TAG, "arg1=" + config);
					Log.i(TAG, "arg2=" + extra);

					// Code 0 means the server sent a config. Any other code falls back to the
					// built-in default string, so the game always receives a config.
					if (code == 0) {
						Log.i(TAG, "config=" + config);
						game.setChannelCfg(config);
					} else {
						// 无网络或配置获取失败
						String configStr = "{shenhe:1,def:1,exchangeLiBao:1,paySepTimes:\"\",paylist:[1013,1014,2015,2016,2017,2018,2019,2020,2021,2022,2023,2024,2025,2026,2028],poplist:[1&2018,10&2024,11&2025,13&2024,14&2028,2&1014,3&1013,4&2017,5&2019,6&2020,7&2021,8&2022,9&2023]}";
						Log.i(TAG, "未联网，默认配置：" + configStr);
						game.setChannelCfg(configStr);
					}

				}
			});

		} catch (Exception e) {
			System.out.print("IAP:" + e.getMessage());
			Log.i(TAG, e.toString());
		}

		try {
			System.out.print("-----" + game.getUserName());

			username = game.getUserName();
			// A missing or non-numeric server id throws here and is caught, leaving sid at its old
			// value.
			sid = Integer.parseInt(game.getServerID());
		} catch (Exception e) {
			System.out.print(e.getMessage());
		}
		// 在主线程处理支付请求
		payHandler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only positive message ids start a purchase; the id itself becomes the pay code,
				// e.g. 2015 gives "2015".
				if (msg.what > 0) {
					HSOrderID = "";
					String payCode = msg.what + "";
					HSOrderID = IapCountManager
							.getInstance()
							.CreateOrderID(context, sdkid, payCode,
									getGameData());
					Log.i(TAG, "HSOrderID=" + HSOrderID);
					// A blank order id means order creation failed: the user sees a toast and the
					// SDK is never asked to charge.
					if ("".equals(HSOrderID.trim())) {
						Toast.makeText(context, "订单号获取失败，请检查网络重试。", Toast.LENGTH_SHORT).show();
					} else {
						hs_order(HSOrderID);
					}

				}
			}
		};

		UMGameAgent.init(context);
	}

	private void hs_order(String orderid) {
		// The SDK is charged for the static resultCode, not for a value passed in, so it must
		// still hold the code set by buyItem.
		IapSDkManager.getInstance().order(this, resultCode, orderid,
				new OnIapPurchaseListener() {
					@Override
					public void setOnListener(int result, String message) {
						Log.i(TAG, "order arg0=" + result + " arg1=" + message);
						payresult(result);

					}
				});
	}

	/**
	 * 1 means success: the game is notified with true and an Umeng "buy_<code>" event is sent. 2
	 * means failure and notifies false. Any other value counts as a cancel and the game is not
	 * notified. In every case the result is reported to IapCountManager and shown as a toast.
	 */
	public static void payresult(int resultID) {
		// 根据Paycode获取游戏道具名字
		String result = "";
		// Both names are looked up by the last pay code; toolName is null if the code is not in
		// the table.
		String toolName = PayCodeOperator.SubjectPayCodes.get(resultCode);
		String tool = PayCodeOperator.BodyPayCodes.get(resultCode);
		String tools = "";

		switch (resultID) {
		case 1:
			if(tool != ""){
				tools = "获得 "+tool ;
			}else{
				tools = "";
			}
			result = "购买道具：[" + toolName +"] 成功！"+ tools;
			Log.i(TAG, "resultCode=" + resultCode);
			Log.i(TAG, "HSOrderID=" + HSOrderID);

			game.notifyRes(resultCode, true);
			
			// Umeng统计
			MobclickAgent.onEvent(context, "buy_" + resultCode);
			break;
		case 2:
			result = "购买道具：[" + toolName +"] 失败！";
			// 计费失败回调
			game.notifyRes(resultCode, false);
			break;
		default:
			result = "购买道具：[" + toolName +"] 取消！";
			break;
		}
		// 上报计费结果
		IapCountManager.getInstance().payLog(context, sdkid, resultCode, resultID);
		// 提示信息
		Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
	}

	public static void setResultCode(String payCode) {
		resultCode = payCode;
	}

	/**
	 * Builds comma-separated key:value pairs and URL-encodes them; HashMap iteration order decides
	 * the pair order.
	 */
	public String getGameData() {

		String gamedata = "";

		String money = PayCodeOperator.priceHashMap.get(resultCode);
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_name", username);
		map.put("sid", sid + "");
		map.put("channel_id", appchannel);
		map.put("paying_point", resultCode);
		map.put("imei", Tools.GetImei(context));
		map.put("mobile_category_id", Tools.GetMobileModel());
		map.put("gold", money);
		map.put("plat_source", sdkid);
		// Each pair gets a leading comma, e.g. ",sid:1,user_name:u", and the substring below drops
		// the first one. The map always has eight entries, so the string is never empty.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			gamedata = gamedata + "," + entry.getKey() + ":" + entry.getValue();
		}
		gamedata = gamedata.substring(1);
		System.out.println("gamedata = " + gamedata);
		try {
			// Encoding turns ':' into %3A and ',' into %2C, so the whole string travels as a
			// single value.
			gamedata = URLEncoder.encode(gamedata, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return gamedata;
	}

	@Override
	public void onResume() {

		super.onResume();
		// Both trackers get every resume and pause, so their session timing follows the activity.
		IapCountManager.getInstance().onResume(context);
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {

		super.onPause();
		IapCountManager.getInstance().onPause(context, "");
		MobclickAgent.onPause(context);
	}

}
