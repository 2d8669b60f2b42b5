/*
 * Abstract bridge between the game and its host platform. Subclasses supply purchase, exit and
 * device-id hooks, while the final setters keep user and server values in GameValue's static
 * fields and pass the channel config to HttpSender. notifyRes queues successful purchase results
 * and updata hands them one at a time to BuySuccess; both lock the instance, so a result can
 * arrive on another thread.
 */
package com.Velnenor.phoneGame;

import com.Velnenor.phoneGame.UI.pay.wnd.BuySuccess;
import com.Velnenor.phoneGame.net.HttpSender;

import java.util.ArrayList;

public abstract class AbsGdxGameInterface {
	private ArrayList<Integer> _mResArr = new ArrayList();

	protected abstract void buyItem(int itemId);

	public void buyHandle(int id, int hanleID) {

	}

	public void fightLog(int command, int sceneId, int isReborn, int vipLevel) {
	}

	public void getContent() {
	}

	public void moreGame() {
	}

	public abstract void exitGame();

	public boolean SDKAccoutLogin() {
		return false;
	}

	public void guideLog(int command) {

	}

	public abstract String getIMEIStr();

	public final void setShowLV(int lv) {
	}

	public final void setUserName(String userName) {
		GameValue.mUserName = userName;
	}

	public final String getUserName() {
		return GameValue.mUserName;
	}

	public final void setServerID(String serverId) {
		GameValue.mServerIP = serverId;
	}

	public final String getServerID() {
		return GameValue.mServerIP;
	}

	public final void setChannelCfg(String config) {
		HttpSender.readChannelConfig(config);
	}

	/**
	 * res must parse as a decimal int, or Integer.valueOf throws NumberFormatException; failed
	 * results are dropped.
	 */
	public final synchronized void notifyRes(String res, boolean isSuccess) {
		if (isSuccess) {
			this._mResArr.add(Integer.valueOf(res));
		}
	}

	/**
	 * Takes the newest id first and only one per call.
	 */
	final synchronized void updata() {
		if (this._mResArr.size() > 0) {
			int tmp = this._mResArr.remove(this._mResArr.size() - 1).intValue();
			BuySuccess.getInstance().success(tmp);
		}
	}
}
