package com.Velnenor.phoneGame.UI.bgSelectRole;

import com.Velnenor.phoneGame.data.RoleDataMgr;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;
import java.util.List;

/**
 * 角色列: the roles of one colour in BeginWnd, one above the other in a strip that is seen through a
 * window one role high. Strip y -257, -138 and 14 show the first, second and third role.
 */
public class RoleCreate extends DisplayObjectContainer {
	private static final float[] PAGE_Y = { -257, -138, 14 };
	private static final int WIDTH = 84;
	private static final int HEIGHT = 120;
	private final DisplayObjectContainer _mStrip = new DisplayObjectContainer();
	private final ArrayList<MovieClip> _mRoles = new ArrayList<MovieClip>();

	public RoleCreate(int color) {
		setTouchable(Touchable.disabled);
		addActor(_mStrip);
		// The strip starts on the first role.
		_mStrip.setY(PAGE_Y[0]);
		// Only an 84 by 120 window of the strip is seen, one role high.
		setMask(0, 0, WIDTH, HEIGHT);
	}

	/** Builds the idle figures of the unlocked roles of this colour (at most three can be chosen). */
	public void setPicture(int color) {
		delRoleMC();
		List<Integer> ids = RoleDataMgr.getInstance().getSameColorId(color);
		// No more than three figures, and no more than the unlocked count.
		int num = Math.min(PAGE_Y.length, RoleDataMgr.getInstance().getIsLockNum(color));
		for (int i = 0; i < num; i++) {
			MovieClip mc = MovieClipManager.getInstance().getMovieClip("hero_idle_" + ids.get(i), true);
			mc.setIsAutoClean(false);
			mc.setScale(0.7f);
			// Role i stands in the window when the strip is at PAGE_Y[i].
			mc.setPosition(WIDTH * 0.5f, 15 - PAGE_Y[i]);
			_mStrip.addActor(mc);
			_mRoles.add(mc);
		}
	}

	public float getsmY() {
		return _mStrip.getY();
	}

	public void setsmY(float y) {
		_mStrip.clearActions();
		// A running slide is stopped first, or it would carry on after the jump.
		_mStrip.setY(y);
	}

	/** Slides the strip to y. */
	public void change(float y) {
		_mStrip.clearActions();
		// Clearing first lets the last call win. moveTo also puts x back to 0.
		_mStrip.addAction(Actions.moveTo(0, y, 0.15f, Interpolation.sineOut));
	}

	/**
	 * Frees every figure; setPicture calls this before rebuilding.
	 */
	public void delRoleMC() {
		for (MovieClip mc : _mRoles) {
			delMc(mc);
		}
		_mRoles.clear();
	}
}
