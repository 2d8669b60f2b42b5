package com.Velnenor.phoneGame.character;

import com.Velnenor.phoneGame.data.MonsterData;
import com.Velnenor.phoneGame.data.MuBiaoMgr;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.Sprite_m;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Boss: stands above the board with a life bar. The bubbles the player pops and drops hurt it;
 * when its life is gone it counts as defeated for the level's targets.
 */
public class Boss extends DisplayObjectContainer {
	public static final float X = 270;
	public static final float Y = 760;
	/** 2 for a boss (MonsterData.mType); such a boss enters 700 ms after the board. */
	public int mType;
	public int mId;
	private final int _mMaxHp;
	private int _mHp;
	private final Sprite_m _mImg;
	private final Sprite_m _mHpBar;

	public Boss(MonsterData data) {
		mType = data.mType;
		mId = data.mId;
		// At least 1, so the bar ratio never divides by zero and a boss with 0 life is not dead on
		// arrival.
		_mMaxHp = Math.max(1, data.mHp);
		_mHp = _mMaxHp;
		_mImg = Sprite_m.getSprite_m("global/boss_" + mId + ".png");
		// The image is centred on the boss's x.
		_mImg.setPosition(-_mImg.getWidth() * 0.5f, 0);
		addActor(_mImg);
		Sprite_m hpBg = Sprite_m.getSprite_m("global/zd_boss_hp_bg.png");
		hpBg.setPosition(-100, -20);
		addActor(hpBg);
		_mHpBar = Sprite_m.getSprite_m("global/zd_boss_hp.png");
		_mHpBar.setPosition(-100, -20);
		// The left origin makes scaleX shrink the bar toward its left end. Example: 300 of 1200
		// life gives 0.25.
		_mHpBar.setOrigin(0, 0);
		addActor(_mHpBar);
		setPosition(X, Y);
	}

	public int getHp() {
		return _mHp;
	}

	public boolean isDead() {
		return _mHp <= 0;
	}

	/** Entrance: drops in from above the screen. */
	public void playOut() {
		setVisible(true);
		// The boss starts 300 units above its place and bounces down into it.
		setPosition(X, Y + 300);
		addAction(Actions.moveTo(X, Y, 0.8f, Interpolation.bounceOut));
	}

	public void hurt(int damage) {
		// A dead boss takes no more hits, so its defeat is reported only once.
		if (isDead() || damage <= 0) {
			return;
		}
		_mHp = Math.max(0, _mHp - damage);
		_mHpBar.setScaleX((float) _mHp / _mMaxHp);
		// A new hit restarts the red flash instead of stacking fades.
		_mImg.clearActions();
		_mImg.setColor(1, 0.5f, 0.5f, 1);
		_mImg.addAction(Actions.color(Color.WHITE, 0.3f));
		if (isDead()) {
			MuBiaoMgr.getInstance().addProgress(3, mId, 1);
			addAction(Actions.sequence(Actions.delay(0.3f), Actions.fadeOut(0.8f)));
		}
	}
}
