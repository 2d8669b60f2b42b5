/*
 * Places the star row, the experience bar and the skill value pieces once, in a fixed column at X,
 * and keeps them as a singleton. Callers then fill the panel per role with showStar, then either
 * experience or tipNoCall, then nextStar. experience and tipNoCall switch between the experience
 * group and the locked group. nextStar must follow experience, because experience turns the
 * next-star arrow back on.
 */
package com.Velnenor.phoneGame.UI.newRoleInformation;

import com.Velnenor.phoneGame.GameUtils;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.pool.ObjPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.ArrayList;

/**
 * 技能面板 of the role page: the skill stars, the experience towards the next star, and the skill
 * value now and at the next star. It lies in the role page's coordinates.
 */
public class Skill extends DisplayObjectContainer {
	private static final float X = 215;
	private static Skill _mInstance;
	private final ArrayList<Sprite_m> _mStars = new ArrayList<Sprite_m>();
	private final Sprite_m _mBarBg;
	private final Sprite_m _mBar;
	private final SeriesSprite _mExp;
	private final Sprite_m _mExpLine;
	private final SeriesSprite _mExpMax;
	private final Sprite_m _mNoCall;
	private final SeriesSprite _mNoCallNum;
	private final SeriesSprite _mVal;
	private final Sprite_m _mNext;
	private final SeriesSprite _mNextVal;

	public static Skill getInstance() {
		if (_mInstance == null) {
			_mInstance = new Skill();
		}
		return _mInstance;
	}

	private Skill() {
		setTouchable(Touchable.disabled);
		_mBarBg = add(Sprite_m.getSprite_m("wnd/jn_jdt_db.png"), X, 255);
		_mBar = add(Sprite_m.getSprite_m("wnd/jn_jdt.png"), X + 2, 257);
		_mExp = add(SeriesSprite.getObj(), X + 60, 258);
		// The slash, the maximum and the locked count start at x 0; each update places them once
		// the width of their neighbour is known.
		_mExpLine = add(Sprite_m.getSprite_m("ss_xiegan.png"), 0, 258);
		_mExpMax = add(SeriesSprite.getObj(), 0, 258);
		_mNoCall = add(Sprite_m.getSprite_m("wnd/jn_wzh.png"), X, 255);
		_mNoCallNum = add(SeriesSprite.getObj(), 0, 258);
		_mVal = add(SeriesSprite.getObj(), X, 222);
		_mNext = add(Sprite_m.getSprite_m("global/ppl_sj.png"), X + 100, 220);
		_mNextVal = add(SeriesSprite.getObj(), X + 130, 222);
	}

	/**
	 * Returns the actor with its own type, so a final field can be placed, added and assigned in
	 * one line.
	 */
	private <T extends Actor> T add(T a, float x, float y) {
		a.setPosition(x, y);
		addActor(a);
		return a;
	}

	/** skillLv of skillMax stars are lit. */
	public void showStar(int skillMax, int skillLv) {
		// The stars of the previous role go back to the pool before new ones are drawn.
		for (Sprite_m s : _mStars) {
			ObjPool.getInstance().addPool(s);
		}
		_mStars.clear();
		// With skillMax 5 and skillLv 2, two lit and three dim stars are drawn at X, X+30 and so
		// on up to X+120.
		for (int i = 0; i < skillMax; i++) {
			Sprite_m star = add(Sprite_m.getSprite_m(i < skillLv ? "xx.png" : "xxh.png"), X + i * 30, 292);
			star.setScale(0.6f);
			_mStars.add(star);
		}
	}

	/** 未召唤: the role is locked; n is what it takes to call it. */
	public void tipNoCall(int n) {
		showExp(false);
		_mNoCallNum.setDisplay(GameUtils.getAssetUrl(44, n), 0);
		_mNoCallNum.setX(_mNoCall.getX() + _mNoCall.getWidth() + 4);
	}

	public void experience(int max, int cur) {
		showExp(true);
		// The fill width is the bar width times cur/max, capped at 1: a 200-wide bar with cur 30
		// and max 120 gets 50. A max of 0 gives 0, and a cur above max fills the bar.
		int w = max > 0 ? (int) (_mBar.getWidth() * Math.min(1f, (float) cur / max)) : 0;
		// Overrides the setting from showExp, so an empty bar is not drawn at all.
		_mBar.setVisible(w > 0);
		_mBar.setMask(0, 0, w, (int) _mBar.getHeight());
		_mExp.setDisplay(GameUtils.getAssetUrl(44, cur), 0);
		// cur, slash and max are chained 2 pixels apart, so they follow the width of the current
		// number.
		_mExpLine.setX(_mExp.getX() + _mExp.getWidth() + 2);
		_mExpMax.setDisplay(GameUtils.getAssetUrl(44, max), 0);
		_mExpMax.setX(_mExpLine.getX() + _mExpLine.getWidth() + 2);
	}

	private void showExp(boolean exp) {
		_mBarBg.setVisible(exp);
		_mBar.setVisible(exp);
		_mExp.setVisible(exp);
		_mExpLine.setVisible(exp);
		_mExpMax.setVisible(exp);
		_mNoCall.setVisible(!exp);
		_mNoCallNum.setVisible(!exp);
		_mVal.setVisible(exp);
		_mNext.setVisible(exp);
		_mNextVal.setVisible(exp);
	}

	/** The skill value now and at the next star; nextVal 0 means the skill is at its top. */
	public void nextStar(int skillId, int val, int nextVal) {
		_mVal.setDisplay(GameUtils.getAssetUrl(39, val), -2);
		// A nextVal of 0 or less hides both the arrow and the next value.
		_mNext.setVisible(nextVal > 0);
		_mNextVal.setVisible(nextVal > 0);
		if (nextVal > 0) {
			_mNextVal.setDisplay(GameUtils.getAssetUrl(39, nextVal), -2);
		}
	}

	public void hide() {
		// Only detaches the panel; the singleton keeps its pieces and stars for the next time it
		// is added.
		remove();
	}
}
