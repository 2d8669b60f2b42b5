/*
 * On entering, fills every config table singleton from its JSON file and copies the last level id
 * into GameValue.maxGQ. It then creates GameValue and shows the welcome window with its music.
 * Update does nothing, BACK quits the game, and leaving the state hides the welcome and
 * network-loading windows.
 */
package com.Velnenor.phoneGame.gameState;

import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.phoneGame;
import com.Velnenor.phoneGame.UI.NetLoadingWnd;
import com.Velnenor.phoneGame.UI.WelcomeWnd;
import com.Velnenor.phoneGame.audio.AudioPlayer;
import com.Velnenor.phoneGame.data.AwardFixedMag;
import com.Velnenor.phoneGame.data.ChestDataMgr;
import com.Velnenor.phoneGame.data.CoinMag;
import com.Velnenor.phoneGame.data.FirstMgr;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.phoneGame.data.LeadDataMgr;
import com.Velnenor.phoneGame.data.LeadFashionDataMgr;
import com.Velnenor.phoneGame.data.MonsterDataMgr;
import com.Velnenor.phoneGame.data.MuBiaoMgr;
import com.Velnenor.phoneGame.data.PropTipDataMgr;
import com.Velnenor.phoneGame.data.RoleDataMgr;
import com.Velnenor.plugins.gameState.IGameState;
import com.Velnenor.plugins.utils.UtilRes;

/**
 * Start of the game: loads the config tables, then the save, then shows the welcome screen.
 */
public class ProloadState implements IGameState {
	private static ProloadState _mInstance;

	public static ProloadState getInstance() {
		if (_mInstance == null) {
			_mInstance = new ProloadState();
		}
		return _mInstance;
	}

	@Override
	public void gameStateEnter() {
		// The save reads sizes from the tables (levels, roles, talents), so the tables come first.
		GuanDataMgr.getInstance().initConfigData(UtilRes.loadJsonFile("config/guan.json"));
		RoleDataMgr.getInstance().initRoleConfigData(UtilRes.loadJsonFile("config/role.json"));
		RoleDataMgr.getInstance().initRoleLVConfigData(UtilRes.loadJsonFile("config/rolelv.json"));
		LeadDataMgr.getInstance().initConfigData(UtilRes.loadJsonFile("config/lead.json"));
		MonsterDataMgr.getInstance().initConfigData(UtilRes.loadJsonFile("config/monster.json"));
		MuBiaoMgr.getInstance().initConfigData(UtilRes.loadJsonFile("config/mubiao.json"));
		CoinMag.getInstance().initConfigData(UtilRes.loadJsonFile("config/coin.json"));
		PropTipDataMgr.getInstance().initConfigData(UtilRes.loadJsonFile("config/proptip.json"));
		AwardFixedMag.getInstance().initConfigData(UtilRes.loadJsonFile("config/awardfixed.json"));
		FirstMgr.getInstance().initConfigData(UtilRes.loadJsonFile("config/first.json"));
		// LeadFashionDataMgr.getData reads ownership only for fashion ids in this table, so the
		// table has to be loaded before the save is read.
		LeadFashionDataMgr.getInstance().initConfigData(UtilRes.loadJsonFile("config/fashion.json"));
		ChestDataMgr.getInstance().initConfigData(UtilRes.loadJsonFile("config/chest.json"));
		// The map ends with the last level of the table.
		GameValue.maxGQ = GuanDataMgr.getInstance().mMaxSceneId;

		// Creating the GameValue instance here is the step that reads the save, after the tables
		// and maxGQ are in place.
		GameValue.getInstance();

		WelcomeWnd.getInstance().show();
		AudioPlayer.getInstance().playWelBgMusic();
	}

	@Override
	public void gameStateUpdate(int delta) {
	}

	@Override
	public void gameStateEsc() {
		// On the welcome screen BACK has no earlier state to return to, so it quits.
		phoneGame.getInstance().exitGame();
	}

	@Override
	public void gameStateExit() {
		// NetLoadingWnd is hidden as well, so it cannot stay over the next state if it is still
		// shown.
		WelcomeWnd.getInstance().hide();
		NetLoadingWnd.getInstance().hide();
	}
}
