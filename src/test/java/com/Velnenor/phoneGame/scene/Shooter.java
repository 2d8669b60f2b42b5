package com.Velnenor.phoneGame.scene;

import java.util.ArrayList;
import java.util.HashSet;

import android.view.MotionEvent;

import com.Velnenor.phoneGame.UI.fight.FightManager;
import com.Velnenor.phoneGame.UI.fight.bottom.PaoTai;
import com.Velnenor.phoneGame.pp.PP;
import com.Velnenor.phoneGame.pp.PPMgr;
import com.Velnenor.phoneGame.pp.PPUtil;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.math.Vector2;
import com.velnenor.ppl.device.Phone;

/** The eye and hand of someone who plays the fight: where to aim, and a shot fired by touch. */
public final class Shooter {

	private Shooter() {
	}

	/**
	 * The stage point (y up) to aim at: where the loaded bubble lands among the most of its colour;
	 * with a goal bubble, a landing that pops a group touching it comes first.
	 */
	public static Vector2 aim(PP goal) {
		PPMgr mgr = PPMgr.getInstance();
		PPScene layer = PPScene.getInstance();
		int color = FightManager.getInstance().getFirstPP().getPPColor();
		Vector2 best = new Vector2(PaoTai.SHOOT_X, 600);
		int most = 0;
		for (float x = 30; x <= 510; x += 10) {
			Vector2 cell = PPUtil.calcPath(PaoTai.SHOOT_X - layer.getX(), PaoTai.SHOOT_Y - layer.getY(),
					x - PaoTai.SHOOT_X, 600 - PaoTai.SHOOT_Y, Float.MAX_VALUE, new ArrayList<Vector2>());
			if (cell == null) {
				continue;
			}
			HashSet<PP> group = new HashSet<PP>();
			boolean touches = false;
			for (int[] c : PPUtil.getAround((int) cell.x, (int) cell.y)) {
				PP pp = mgr.getPP(c[0], c[1]);
				touches |= pp != null && pp == goal;
				if (pp != null && pp.getPPColor() == color) {
					group.addAll(mgr.getGroup(pp));
				}
			}
			for (PP pp : group) {
				touches |= goal != null && mgr.getAround(pp).contains(goal);
			}
			int worth = group.size() + (touches && group.size() >= 2 ? 1000 : 0);
			if (worth > most) {
				most = worth;
				best.set(x, 600);
			}
		}
		return best;
	}

	/** A finger down at the stage point, then lifted; returns once the bubble has landed. */
	public static void shoot(AndroidApplication app, Vector2 at) {
		Phone.touch(app, MotionEvent.ACTION_DOWN, at.x, Phone.HEIGHT - at.y);
		Phone.frames(app, 2);
		Phone.touch(app, MotionEvent.ACTION_UP, at.x, Phone.HEIGHT - at.y);
		Phone.frames(app, 2);
		for (int i = 0; i < 100 && FightManager.getInstance().mIsShooting(); i++) {
			Phone.frames(app, 1);
		}
		Phone.frames(app, 3);
	}
}
