package com.Velnenor.phoneGame.UI;

import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.UI.fight.FightDataCfg;
import com.Velnenor.phoneGame.UI.pay.PayMrg;
import com.Velnenor.phoneGame.audio.AudioPlayer;
import com.Velnenor.phoneGame.character.CharacterMgr;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.phoneGame.data.RoleDataMgr;
import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.UI.UIWnd;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * @Description: 欢迎界面, the first screen (preload state). Its start button leaves it for the level map,
 *               or, on the very first game, straight into level 1.
 */
public class WelcomeWnd extends UIWnd {
	private static WelcomeWnd _mInstance;

	public static WelcomeWnd getInstance() {
		if (_mInstance == null) {
			_mInstance = new WelcomeWnd();
		}
		return _mInstance;
	}

	private WelcomeWnd() {
		super(UIManager.getInstance().getBgLay(), "WelcomeWnd", UIShowType.NONE, UILayFixType.Custom, false);
		getChildByName("btnStart").addEventListener("TouchDown", onTouch);
	}

	@Override
	public void show() {
		super.show();
		// enterGameOrMain disables the button so a second tap cannot start a second transition.
		// Each show turns it back on.
		getChildByName("btnStart").setTouchable(Touchable.enabled);
		PayMrg.getInstance().entenFirstWelcome();
	}

	private IEventCallBack<TouchEvent> onTouch = new IEventCallBack<TouchEvent>() {
		@Override
		public void onEventCallBack(TouchEvent e) {
			AudioPlayer.getInstance().playSound("audio/click.mp3");
			enterGameOrMain(1);
		}
	};

	/**
	 * Leaves the welcome screen; type tells where from (1 the start button, 2 playing on without the
	 * network). The preload state hides this window when the game state changes.
	 */
	public void enterGameOrMain(int type) {
		getChildByName("btnStart").setTouchable(Touchable.disabled);
		// Only a first game that has not passed scene 1 takes the tutorial path.
		if (GameValue.mIsTheFirstGame && GameValue.maxScene == 1) {
			// The first game starts in level 1, where the fight tutorial begins.
			GameValue.mIsTheFirstGame = false;
			GuanDataMgr.getInstance().mCurrGuanId = 1;
			// takeTeam writes role choices, so it runs before the save.
			takeTeam();
			FightDataCfg.StartType = 1;
			GameValue.getInstance().savePreferencesData();
			PagLadingWnd.getInstance().showWnd(5, 7);
		} else {
			PagLadingWnd.getInstance().showWnd(5, 1);
		}
	}

	/**
	 * The team BeginWnd would take without a choice: the first unlocked role of every colour that has
	 * no saved role yet.
	 */
	private void takeTeam() {
		RoleDataMgr mgr = RoleDataMgr.getInstance();
		int fight = 0;
		// Colours run from 1 to COLOR_KEYS.length; the key index is colour - 1.
		for (int color = 1; color <= CharacterMgr.COLOR_KEYS.length; color++) {
			// A colour without unlocked roles adds no member and no fight power.
			if (mgr.getIsLockNum(color) <= 0) {
				continue;
			}
			Integer roleId = mgr.getRoleSave().get(CharacterMgr.COLOR_KEYS[color - 1]);
			// A saved role counts only with a positive id and a positive level. Otherwise the
			// colour's first role replaces it in the save.
			if (roleId == null || roleId <= 0 || mgr.getroleLVMap(roleId) <= 0) {
				roleId = mgr.getSameColorId(color).get(0);
				mgr.setRoleSave(CharacterMgr.COLOR_KEYS[color - 1], roleId);
			}
			fight += FightDataCfg.getInstance().fightingFormula(roleId, mgr.getroleLVMap(roleId));
		}
		// The sum over the taken roles. For example, two roles of power 120 and 80 give 200.
		FightDataCfg.mRecomFight = fight;
	}
}
