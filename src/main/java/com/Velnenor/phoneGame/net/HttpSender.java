package com.Velnenor.phoneGame.net;

import com.Velnenor.phoneGame.UI.activityPacks.PacksComposing;
import com.Velnenor.phoneGame.UI.pay.PayConstant;
import com.Velnenor.phoneGame.UI.pay.PayMrg;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * The channel config that the platform hands in, and the fight reports. The game has no server of
 * its own here, so a fight report is written to the application log.
 */
public class HttpSender {
	private static HttpSender _mInstance;
	public static String paySepTimes = "";		// 特价充值时段
	public static int exchangeLiBao = 0;		// 1 显示兑换码入口

	public static HttpSender getInstance() {
		if (_mInstance == null) {
			_mInstance = new HttpSender();
		}
		return _mInstance;
	}

	/**
	 * 1 进入关卡 2 胜利 3 失败
	 */
	public void sendFightLog(int sceneId, int type) {
		// Any type other than 1 or 2 is logged as "lose".
		String state = type == 1 ? "start" : (type == 2 ? "win" : "lose");
		Gdx.app.log("HttpSender", "fight " + sceneId + " " + state);
	}

	/**
	 * Reads e.g. {shenhe:1,def:1,exchangeLiBao:1,paySepTimes:"",paylist:[1013,...],poplist:[1&2018,...]}.
	 * It can arrive on the platform's thread, so it is applied on the game thread, where the save
	 * has already been loaded (ProloadState loads it in create, before any posted runnable runs).
	 */
	public static void readChannelConfig(String config) {
		// The config is parsed on the calling thread, so malformed text throws there, before
		// anything is posted.
		final JsonValue cfg = new JsonReader().parse(config);
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				applyChannelConfig(cfg);
			}
		});
	}

	private static void applyChannelConfig(JsonValue cfg) {
		PayMrg pay = PayMrg.getInstance();
		// Each key is optional; a missing key keeps the current value.
		if (cfg.has("shenhe")) {
			pay.isShenHe = cfg.getInt("shenhe") == 1;
		}
		if (cfg.has("def")) {
			pay.clearLV = cfg.getInt("def");
		}
		if (cfg.has("exchangeLiBao")) {
			exchangeLiBao = cfg.getInt("exchangeLiBao");
		}
		if (cfg.has("paySepTimes")) {
			paySepTimes = cfg.getString("paySepTimes");
		}
		JsonValue list = cfg.get("paylist");
		for (int i = 0; list != null && i < list.size; i++) {
			// The position i in the list is passed along with each pack id.
			pay.addPayLiBaoList(i, list.getInt(i));
		}
		list = cfg.get("poplist");
		for (int i = 0; list != null && i < list.size; i++) {
			// Each entry is two integers joined by '&', e.g. "1&2018" gives addPopList(1, 2018). A
			// part that is not a number throws NumberFormatException.
			String[] pop = list.getString(i).split("&");
			pay.addPopList(Integer.parseInt(pop[0]), Integer.parseInt(pop[1]));
		}
		// Runs after both lists are applied, on every config; 1 opens the pack entry and 0 closes
		// it.
		PacksComposing.getInstance().setOpenState(1, pay.isShow(PayConstant.PAY_BUY_FIRST) ? 1 : 0);
		PacksComposing.getInstance().setOpenState(2, pay.isShow(PayConstant.PAY_BUY_FUND) ? 1 : 0);
	}
}
