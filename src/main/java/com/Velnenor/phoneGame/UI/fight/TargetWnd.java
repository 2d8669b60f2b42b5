package com.Velnenor.phoneGame.UI.fight;

import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.UI.guide.GuideWnd;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.phoneGame.data.MuBiaoMgr;
import com.Velnenor.phoneGame.pp.PP;
import com.Velnenor.phoneGame.pp.PPType;
import com.Velnenor.phoneGame.scene.GameWorldScene;
import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.UI.UIWnd;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.NumberSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;

/**
 * 目标: the goals of the level, shown while the board comes in. The first tap on the scene hides it
 * and starts the fight (and the level's guide).
 */
public class TargetWnd extends UIWnd {
	private static TargetWnd _mInstance;
	private final DisplayObjectContainer _mCon = new DisplayObjectContainer();
	private boolean _mIsHiding = false;

	public static TargetWnd getInstance() {
		if (_mInstance == null) {
			_mInstance = new TargetWnd();
		}
		return _mInstance;
	}

	private TargetWnd() {
		super(GameWorldScene.getInstance().getUILay(), "TargetWnd", UIShowType.NONE, UILayFixType.Custom, false);
		setPosition(0, 0);
		addActor(_mCon);
		// Taps go through to the scene, whose touch listener hides this window.
		setTouchable(Touchable.disabled);
	}

	/** The icon of a target {type, param, need, have}: the bubble, the boss or the score. */
	public static String getTargetIcon(int[] mb) {
		// Type 3 shows the boss named by param and type 4 the score. Otherwise a param of 1 to 5
		// is a bubble colour, and anything else gets the generic icon.
		if (mb[0] == 3) {
			return "global/boss_" + mb[1] + ".png";
		} else if (mb[0] == 4) {
			return "global/zd_mb_score.png";
		} else if (mb[1] >= 1 && mb[1] <= 5) {
			return PP.getImg(PPType.getType(mb[1]));
		}
		return "global/zd_mb_any.png";
	}

	@Override
	public void show() {
		super.show();
		setTouchable(Touchable.disabled);
		// Reset here so each showing can be hidden once more.
		_mIsHiding = false;
		// Drops a fade or hide left from the last showing, then fades in from alpha 0.
		clearActions();
		getColor().a = 0;
		addAction(Actions.fadeIn(0.3f));
		// The previous level's goals are cleared before these are added.
		_mCon.clearChildren();
		ArrayList<int[]> list = MuBiaoMgr.getInstance().getMuBiaoList();
		// Centres the row on x 270 with 110 between targets: 3 targets start at 160 and sit at
		// 160, 270 and 380.
		float x0 = 270 - (list.size() - 1) * 55;
		for (int i = 0; i < list.size(); i++) {
			Sprite_m icon = Sprite_m.getSprite_m(getTargetIcon(list.get(i)));
			icon.setPosition(x0 + i * 110 - icon.getWidth() * 0.5f, 490);
			_mCon.addActor(icon);
			NumberSprite num = new NumberSprite(1);
			num.setNum(list.get(i)[2]);
			num.setPosition(x0 + i * 110 - num.getWidth() * 0.5f, 440);
			_mCon.addActor(num);
		}
	}

	/** Fades out, then lets the fight run. */
	public void playHide() {
		// Further taps during the fade are ignored, so the fight starts only once.
		if (_mIsHiding) {
			return;
		}
		_mIsHiding = true;
		addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.run(new Runnable() {
			@Override
			public void run() {
				// The window is hidden before the fight is unpaused.
				hide();
				startFight();
			}
		})));
	}

	private void startFight() {
		GameWorldScene.getInstance().setSuspend(false);
		if (GameValue.isGuide) {
			int id = GuanDataMgr.getInstance().mCurrGuanId;
			// The aim, swap and bank guides of levels 1 to 3 give the pan listener back when done.
			if (id >= 1 && id <= 3) {
				GameWorldScene.getInstance().removeEventListener();
			}
			GuideWnd.getInstance().isBattleGuide();
		}
	}
}
