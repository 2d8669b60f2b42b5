package com.Velnenor.phoneGame.UI.fight.bottom;

import com.Velnenor.phoneGame.UI.fight.FightDataCfg;
import com.Velnenor.phoneGame.UI.fight.MainPlayer;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.Sprite_m;

/**
 * 战斗底栏: the bottom bar with the cannon, the lead, the steps or time left and the charge bar of the
 * step drop (a full bar lowers the board by one row).
 */
public class FightButtomUI extends DisplayObjectContainer {
	private static FightButtomUI _mInstance;
	private final Sprite_m _mBarBg;
	private final Sprite_m _mBar;

	public static FightButtomUI getInstance() {
		if (_mInstance == null) {
			_mInstance = new FightButtomUI();
		}
		return _mInstance;
	}

	private FightButtomUI() {
		addActor(Sprite_m.getSprite_m("global/zd_bottom.png"));
		_mBarBg = Sprite_m.getSprite_m("global/zd_xuli_bg.png");
		_mBarBg.setPosition(390, 25);
		addActor(_mBarBg);
		_mBar = Sprite_m.getSprite_m("global/zd_xuli.png");
		_mBar.setPosition(390, 25);
		// With the origin at the left end, scaleX fills the bar from left to right.
		_mBar.setOrigin(0, 0);
		addActor(_mBar);
		addActor(OverStepUI.getInstance());
		addActor(MainPlayer.getInstance());
		addActor(PaoTai.getInstance());
	}

	/** Sets the bar up for the level now starting. */
	public void refresh() {
		OverStepUI.getInstance().refresh();
		// Levels with no full value show no bar.
		_mBarBg.setVisible(FightDataCfg.mMaxXuLi > 0);
		_mBar.setVisible(FightDataCfg.mMaxXuLi > 0);
		updateXuLiBar();
	}

	public void updateXuLiBar() {
		// Guards the division: with a full value of 0 the bar is left untouched.
		if (FightDataCfg.mMaxXuLi > 0) {
			// Float division clamped at 1: 3 of 6 shows half, 7 of 5 shows full.
			_mBar.setScaleX(Math.min(1f, (float) FightDataCfg.mXuLi / FightDataCfg.mMaxXuLi));
		}
	}
}
