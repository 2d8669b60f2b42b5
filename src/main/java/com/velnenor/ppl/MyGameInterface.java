/*
 * Carries the game's callbacks out to Android and the SDKs. getContent copies clipboard text into
 * the activity-center window. exitGame quits, asking first through GameInterface for some sdkid
 * values. buyItem starts a purchase by setting the shared pay code and posting to
 * MainActivity.payHandler. buyHandle, guideLog and fightLog forward stats to IapCountManager and
 * UMGameAgent. getIMEIStr builds the user id from the device id, falling back to the subscriber
 * id.
 */
package com.velnenor.ppl;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.Velnenor.phoneGame.AbsGdxGameInterface;
import com.Velnenor.phoneGame.UI.dialogCode.ActCenterWnd;
import com.hs.dt.tj.IapCountManager;
import com.umeng.analytics.game.UMGameAgent;

class MyGameInterface extends AbsGdxGameInterface {

	@Override
	public void getContent() {

		super.getContent();
		// Runs on the UI thread. An empty clipboard or any other failure sets the text to ""
		// instead of throwing into the game.
		MainActivity.mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {

					// 获取剪切板管理器
					ClipboardManager cbm = (ClipboardManager) MainActivity.mainActivity
							.getSystemService(Context.CLIPBOARD_SERVICE);
					ActCenterWnd.getInstance().setZT(
							cbm.getText().toString());

				} catch (Exception e) {
					ActCenterWnd.getInstance().setZT("");
				}

			}

		});
	}

	// 游戏退出
	@Override
	public void exitGame() {
		// Only an sdkid containing the character "5" shows the GameInterface exit dialog. Every
		// other sdkid quits at once with finish and System.exit.
		if (MainActivity.sdkid.contains("5")) {
			GameInterface.exit(MainActivity.context, new GameInterface.GameExitCallback() {
				@Override
				public void onConfirmExit() {

					MainActivity.mainActivity.finish();
					System.exit(0);
				}

				@Override
				public void onCancelExit() {

				}
			});
		} else {
			MainActivity.mainActivity.finish();
			System.exit(0);
		}
	}

	/**
	 * 计费接口调用，通过Handler发起支付
	 */
	@Override
	public void buyItem(int id) {
		System.out.println("id=" + id);
		// The pay code must be set before the message is posted, because the handler and payresult
		// read it from static state, not from the message.
		MainActivity.setResultCode("" + id);
		Message message = new Message();
		message.what = id;
		MainActivity.payHandler.sendMessage(message);

	}

	@Override
	public void buyHandle(int id, int lock) {
		Log.i(MainActivity.TAG, "itemid=" + id + ", hanleID=" + lock);
		IapCountManager.getInstance().PackageLog(MainActivity.context,
				MainActivity.sdkid, String.valueOf(id), lock);
		// 统计计费点信息，计费点点击次数，计费点包的弹出次数
	}

	@Override
	public void guideLog(int score) {
		super.guideLog(score);
		IapCountManager.getInstance().guideLog(MainActivity.context,
				String.valueOf(score));
	}

	@Override
	public void fightLog(int lock, int passId, int pass, int starts) {
		// 关卡进入
		if (lock == 1) {
			IapCountManager.getInstance().joinpass(MainActivity.context,
					String.valueOf(passId), String.valueOf(passId), "");
		} else if (lock == 2) {// 关卡完成
			IapCountManager.getInstance().endpass(MainActivity.context,
					String.valueOf(passId),
					String.valueOf(passId), String.valueOf(starts),
					String.valueOf(pass));
		}

		// 关卡进入
		if (lock == 1) {
			UMGameAgent.startLevel(String.valueOf(passId));
		} else if (lock == 2) {// 关卡完成
			// pass 1 is reported to Umeng as a finished level and pass 2 as a failed one; other
			// values send nothing to Umeng.
			if (pass == 1) {
				UMGameAgent.finishLevel(String.valueOf(passId));
			} else if (pass == 2) {
				UMGameAgent.failLevel(String.valueOf(passId));
			}
		}

	}
	
	@Override
	public String getIMEIStr() {
		TelephonyManager tm = (TelephonyManager)MainActivity.context.getSystemService(Context.TELEPHONY_SERVICE);
		
		String mImei = tm.getDeviceId();
	 	
		// A null device id or "00000000" falls back to the subscriber id, and then to "" if that
		// is null too.
		if(mImei == null || mImei.equals("00000000")){
			mImei=tm.getSubscriberId();
			if(mImei==null) mImei="";
		}
		
		
		return mImei;
	}
	
	
	
}
