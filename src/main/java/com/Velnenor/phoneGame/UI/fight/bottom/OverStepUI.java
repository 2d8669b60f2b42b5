package com.Velnenor.phoneGame.UI.fight.bottom;

import com.Velnenor.phoneGame.UI.fight.FightDataCfg;
import com.Velnenor.phoneGame.scene.GameWorldScene;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.NumberSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * 剩余步数/时间: the steps or the seconds left, on a level that limits them.
 */
public class OverStepUI extends DisplayObjectContainer {
	private static OverStepUI _mInstance;
	private final Sprite_m _mTitle;
	private final NumberSprite _mNum;

	public static OverStepUI getInstance() {
		if (_mInstance == null) {
			_mInstance = new OverStepUI();
		}
		return _mInstance;
	}

	private OverStepUI() {
		_mTitle = Sprite_m.getSprite_m();
		_mTitle.setPosition(20, 90);
		addActor(_mTitle);
		_mNum = new NumberSprite(1);
		_mNum.setPosition(35, 45);
		addActor(_mNum);
	}

	/** Shows the limit of the level now starting. */
	public void refresh() {
		GameWorldScene gws = GameWorldScene.getInstance();
		// Shown only on levels that limit steps or time; with neither, the panel is hidden and the
		// number keeps its old value.
		setVisible(gws.isLimitStep() || gws.isLimitTime());
		if (gws.isLimitStep()) {
			_mTitle.setTexture("global/zd_bushu.png");
			updateStep(FightDataCfg.mLeftStep);
		} else if (gws.isLimitTime()) {
			_mTitle.setTexture("global/zd_shijian.png");
			setTime(FightDataCfg.mLeftTime);
		}
	}

	/** Time left in ms, shown in whole seconds (rounded up). */
	public void setTime(int time) {
		// Rounds up, so a part-second still shows as one: 1 ms and 1000 ms show 1, 1001 ms shows
		// 2, 0 shows 0.
		_mNum.setNum((time + 999) / 1000);
	}

	public void updateTime(int time) {
		setTime(time);
	}

	public void updateStep(int step) {
		_mNum.setNum(step);
	}

	public int getShowNum() {
		return _mNum.getNum();
	}

	/** The number swells once when steps or time are added. */
	public void playAddEff() {
		// Stops a swell already running and resets the scale, so a quick second call starts from
		// normal size instead of from 1.4.
		_mNum.clearActions();
		_mNum.setScale(1);
		_mNum.addAction(Actions.sequence(Actions.scaleTo(1.4f, 1.4f, 0.15f), Actions.scaleTo(1, 1, 0.15f)));
	}
}
