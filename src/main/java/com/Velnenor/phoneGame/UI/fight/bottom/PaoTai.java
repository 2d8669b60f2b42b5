package com.Velnenor.phoneGame.UI.fight.bottom;

import com.Velnenor.phoneGame.UI.fight.FightManager;
import com.Velnenor.phoneGame.pp.PP;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.Sprite_m;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * 炮台: the cannon at the bottom centre with the loaded bubble in its mouth and the next one beside
 * it. State 1 idle, 2 aiming, 3 fire.
 */
public class PaoTai extends DisplayObjectContainer {
	/** Centre of the loaded bubble, where shots start (scene coordinates). */
	public static final float SHOOT_X = 270;
	public static final float SHOOT_Y = 100;
	public static final float NEXT_X = 345;
	public static final float NEXT_Y = 60;
	/** A touch in here swaps the loaded and the next bubble. */
	public static Rectangle mRect = new Rectangle(205, 20, 180, 125);
	private static PaoTai _mInstance;
	private final Sprite_m _mBarrel;
	/**
	 * Until setPaoRation is called, the cannon aims straight up from the loaded bubble.
	 */
	private float _mAimX = SHOOT_X;
	private float _mAimY = 600;

	public static PaoTai getInstance() {
		if (_mInstance == null) {
			_mInstance = new PaoTai();
		}
		return _mInstance;
	}

	private PaoTai() {
		Sprite_m base = Sprite_m.getSprite_m("global/zd_paotai.png");
		base.setPosition(SHOOT_X - base.getWidth() * 0.5f, 10);
		addActor(base);
		_mBarrel = Sprite_m.getSprite_m("global/zd_paoguan.png");
		_mBarrel.setPosition(SHOOT_X - _mBarrel.getWidth() * 0.5f, SHOOT_Y);
		// The barrel turns about its bottom centre, which sits on the loaded bubble.
		_mBarrel.setOrigin(_mBarrel.getWidth() * 0.5f, 0);
		addActor(_mBarrel);
	}

	/** 2 aiming, 3 fire: the loaded bubble flies toward where the barrel points. */
	public void setPaoState(int state) {
		// Only state 3 acts here; other states change nothing.
		if (state == 3) {
			// The shot goes to the point last given to setPaoRation, which is not clamped like the
			// drawn barrel.
			FightManager.getInstance().shoot(_mAimX, _mAimY);
		}
	}

	/** Turns the barrel toward (x, y); a shot goes where the barrel last pointed. */
	public void setPaoRation(float x, float y) {
		_mAimX = x;
		_mAimY = y;
		float deg = MathUtils.atan2(y - SHOOT_Y, x - SHOOT_X) * MathUtils.radiansToDegrees;
		// atan2 gives 0 for right and 90 for up. The clamp keeps the barrel between 10 and 170
		// degrees, and the minus 90 is because the image points up at rotation 0. Aiming straight
		// right gives 0, clamped to 10, so the rotation is -80.
		_mBarrel.setRotation(MathUtils.clamp(deg, 10, 170) - 90);
	}

	/** Puts the loaded and the next bubble in place. */
	public void setLoad(PP first, PP next) {
		place(first, SHOOT_X, SHOOT_Y, 1);
		place(next, NEXT_X, NEXT_Y, 0.8f);
	}

	private void place(PP pp, float x, float y, float scale) {
		if (pp != null) {
			// Clears any running move or swap first, so it cannot drag the bubble off the spot set
			// here; alpha is reset in case the bubble arrives faded.
			pp.clearActions();
			pp.setScale(scale);
			pp.setCenter(x, y);
			pp.setVisible(true);
			pp.getColor().a = 1;
			addActor(pp);
		}
	}

	/** The two bubbles trade places; end runs when they are there. */
	public void playChange(PP first, PP next, Action end) {
		first.clearActions();
		next.clearActions();
		// moveTo sets the lower-left corner, so half the size is subtracted to bring the centre to
		// the spot. Both moves last 0.15 s, so running end after the second one is also after the
		// first.
		first.addAction(Actions.parallel(Actions.moveTo(SHOOT_X - first.getHalfW(), SHOOT_Y - first.getHalfH(), 0.15f),
				Actions.scaleTo(1, 1, 0.15f)));
		next.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(NEXT_X - next.getHalfW(), NEXT_Y - next.getHalfH(), 0.15f),
				Actions.scaleTo(0.8f, 0.8f, 0.15f)), end));
	}
}
