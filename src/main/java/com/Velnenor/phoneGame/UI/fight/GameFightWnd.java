/*
 * The fight HUD, a single window on the scene's UI layer. The constructor builds the fixed score
 * title and the aim marker. Each show attaches the bottom bar, the item bar and the team's heroes,
 * then rebuilds one icon and one counter per target from MuBiaoMgr before the first refresh.
 * updateInfo then keeps the score and the remaining counts in step with FightDataCfg and MuBiaoMgr
 * whenever the board changes. hide takes down the aim line, the aim marker and the goals window if
 * it is still up.
 */
package com.Velnenor.phoneGame.UI.fight;

import com.Velnenor.phoneGame.UI.fight.bottom.FightButtomUI;
import com.Velnenor.phoneGame.UI.fight.bottom.ItemCon;
import com.Velnenor.phoneGame.UI.guide.GuideWnd;
import com.Velnenor.phoneGame.UI.sightLine.CaleLineMgr;
import com.Velnenor.phoneGame.character.CharacterMgr;
import com.Velnenor.phoneGame.character.Hero;
import com.Velnenor.phoneGame.data.MuBiaoMgr;
import com.Velnenor.phoneGame.scene.GameWorldScene;
import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.UI.UIWnd;
import com.Velnenor.plugins.display.NumberSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;

/**
 * 战斗界面: the HUD of the fight. Top: score, what is left of each target, the heroes; bottom: the
 * cannon bar (FightButtomUI) and the item bar (ItemCon).
 */
public class GameFightWnd extends UIWnd {
	public static final float HERO_Y = 692;
	private static GameFightWnd _mInstance;
	private final NumberSprite _mScore;
	private final ArrayList<NumberSprite> _mTargetNum = new ArrayList<NumberSprite>();
	private final ArrayList<Sprite_m> _mTargetIcon = new ArrayList<Sprite_m>();
	private final Sprite_m _mAim;

	public static GameFightWnd getInstance() {
		if (_mInstance == null) {
			_mInstance = new GameFightWnd();
		}
		return _mInstance;
	}

	private GameFightWnd() {
		super(GameWorldScene.getInstance().getUILay(), "GameFightWnd", UIShowType.NONE, UILayFixType.Custom, false);
		setPosition(0, 0);
		Sprite_m title = Sprite_m.getSprite_m("global/zd_defen.png");
		title.setPosition(15, 910);
		addActor(title);
		_mScore = new NumberSprite(1);
		_mScore.setPosition(95, 912);
		addActor(_mScore);
		_mAim = Sprite_m.getSprite_m("global/zd_zhunxin.png");
		// The marker is not attached here: setAngle adds it for each mark and its own action
		// sequence removes it again.
		_mAim.setTouchable(Touchable.disabled);
	}

	@Override
	public void show() {
		super.show();
		addActor(FightButtomUI.getInstance());
		FightButtomUI.getInstance().refresh();
		addActor(ItemCon.getInstance());
		ItemCon.getInstance().refresh();
		for (Hero hero : CharacterMgr.getInstance().getFightHeros().values()) {
			// Each colour has a fixed slot 90 apart, so colour 1 stands at x 135 and colour 5 at x
			// 495.
			hero.setPosition(45 + 90 * hero.mColor, HERO_Y);
			addActor(hero);
		}
		// The previous fight's target sprites are detached and the lists emptied before
		// rebuilding, since the number of targets can differ between levels and stale icons would
		// otherwise stay on screen.
		for (Sprite_m s : _mTargetIcon) {
			s.remove();
		}
		for (NumberSprite n : _mTargetNum) {
			n.remove();
		}
		_mTargetIcon.clear();
		_mTargetNum.clear();
		ArrayList<int[]> list = MuBiaoMgr.getInstance().getMuBiaoList();
		for (int i = 0; i < list.size(); i++) {
			Sprite_m icon = Sprite_m.getSprite_m(TargetWnd.getTargetIcon(list.get(i)));
			icon.setScale(0.6f);
			// Target i sits 80 to the right of the one before, with its counter 40 right of its
			// icon: the third target (i = 2) has its icon at 460 and its count at 500.
			icon.setPosition(300 + i * 80, 895);
			addActor(icon);
			_mTargetIcon.add(icon);
			NumberSprite num = new NumberSprite(1);
			num.setPosition(340 + i * 80, 900);
			addActor(num);
			_mTargetNum.add(num);
		}
		updateInfo();
	}

	@Override
	public void hide() {
		super.hide();
		closeCaleLine();
		_mAim.remove();
		// A fight left before its goals were dismissed must not show them at the next start.
		if (TargetWnd.getInstance().getParent() != null) {
			TargetWnd.getInstance().hide();
		}
	}

	/** Refreshes the score and what is left of each target. */
	public void updateInfo() {
		_mScore.setNum(FightDataCfg.mScoreTotal);
		ArrayList<int[]> list = MuBiaoMgr.getInstance().getMuBiaoList();
		// Bounded by both sizes so that only the counters built in the last show are updated, even
		// if the target list is longer.
		for (int i = 0; i < list.size() && i < _mTargetNum.size(); i++) {
			// Shows need minus have, clamped at zero: need 30 with 34 gathered shows 0 rather than
			// -4.
			_mTargetNum.get(i).setNum(Math.max(0, list.get(i)[2] - list.get(i)[3]));
		}
	}

	/** Shows the aim line toward (x, y). */
	public void showCaleLine(float x, float y) {
		CaleLineMgr.getInstance().showCaleLine(x, y);
		GuideWnd.getInstance().panPP();
	}

	public void closeCaleLine() {
		CaleLineMgr.getInstance().closeCaleLine();
	}

	/** Marks the point a skill bullet is fired at. */
	public void setAngle(float x, float y) {
		// Cancels an earlier mark's fade and remove so a quick second mark is not detached partway
		// through, then restores full opacity.
		_mAim.clearActions();
		_mAim.getColor().a = 1;
		_mAim.setPosition(x - _mAim.getWidth() * 0.5f, y - _mAim.getHeight() * 0.5f);
		addActor(_mAim);
		// The marker stays for 0.3 s, fades over 0.3 s and then detaches itself.
		_mAim.addAction(Actions.sequence(Actions.delay(0.3f), Actions.fadeOut(0.3f), Actions.removeActor()));
	}
}
