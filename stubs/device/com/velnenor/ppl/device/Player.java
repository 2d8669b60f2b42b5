package com.velnenor.ppl.device;

import java.util.ArrayList;
import java.util.HashSet;

import android.view.MotionEvent;

import com.Velnenor.phoneGame.phoneGame;
import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.Velnenor.phoneGame.UI.fight.FightDataCfg;
import com.Velnenor.phoneGame.UI.fight.FightManager;
import com.Velnenor.phoneGame.UI.fight.bottom.PaoTai;
import com.Velnenor.phoneGame.gameState.GameingState;
import com.Velnenor.phoneGame.pp.PP;
import com.Velnenor.phoneGame.pp.PPMgr;
import com.Velnenor.phoneGame.pp.PPType;
import com.Velnenor.phoneGame.pp.PPUtil;
import com.Velnenor.phoneGame.scene.GameWorldScene;
import com.Velnenor.phoneGame.scene.PPScene;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.display.MovieClip;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * The person holding the phone: looks at the screen (which windows stand on the stage, the top
 * bar's counts, the board) and touches what is shown there, at its place on the screen.
 */
public final class Player {

	private final AndroidApplication app;

	public Player(AndroidApplication app) {
		this.app = app;
	}

	/**
	 * The current state and the windows standing on each layer, bottom to top, with the top bar's
	 * counts, and in a fight its score and the steps or seconds left.
	 */
	public String sees() {
		StringBuilder seen = new StringBuilder(phoneGame.getInstance().getGameState().getClass().getSimpleName());
		UIManager layers = UIManager.getInstance();
		for (Group layer : new Group[] { layers.getBgLay(), layers.getTopLay(), layers.getTipLay(), layers.getCapLay() }) {
			seen.append(" |");
			for (Actor window : layer.getChildren()) {
				if (window.isVisible() && window.getClass().getPackage().getName().startsWith("com.Velnenor.phoneGame")) {
					seen.append(' ').append(window.getClass().getSimpleName());
				}
			}
		}
		seen.append(" | stamina ").append(GoodsEnum.getGoodsId(GoodsEnum.TILI)).append(" diamonds ")
				.append(GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI)).append(" gold ").append(GoodsEnum.getGoodsId(GoodsEnum.JINBI));
		if (phoneGame.getInstance().getGameState() == GameingState.getInstance()) {
			seen.append(" | score ").append(FightDataCfg.mScoreTotal).append(GameWorldScene.getInstance().isLimitTime()
					? " seconds " + FightDataCfg.mLeftTime / 1000 : " steps " + FightDataCfg.mLeftStep);
		}
		return seen.toString();
	}

	/** Whether a window of that class stands on the stage. */
	public boolean sees(Class<?> window) {
		UIManager layers = UIManager.getInstance();
		for (Group layer : new Group[] { layers.getBgLay(), layers.getTopLay(), layers.getTipLay(), layers.getCapLay() }) {
			for (Actor actor : layer.getChildren()) {
				if (actor.isVisible() && window.isInstance(actor)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The shown control with that name (the topmost one), or null. */
	public Actor find(String name) {
		Actor found = null;
		UIManager layers = UIManager.getInstance();
		for (Group layer : new Group[] { layers.getBgLay(), layers.getTopLay(), layers.getTipLay(), layers.getCapLay() }) {
			Actor inLayer = find(layer, name);
			if (inLayer != null) {
				found = inLayer;
			}
		}
		return found;
	}

	private static Actor find(Group group, String name) {
		Actor found = null;
		SnapshotArray<Actor> children = group.getChildren();
		for (Actor child : children) {
			if (!child.isVisible()) {
				continue;
			}
			if (name.equals(child.getName())) {
				found = child;
			}
			if (child instanceof Group) {
				Actor inside = find((Group) child, name);
				if (inside != null) {
					found = inside;
				}
			}
		}
		return found;
	}

	/**
	 * Taps the middle of the shown control with that name (of a clip, of its picture); false when
	 * none is shown.
	 */
	public boolean tap(String name) {
		Actor control = find(name);
		if (control == null) {
			return false;
		}
		if (control instanceof MovieClip && ((MovieClip) control).hasChildren()) {
			control = ((MovieClip) control).getChildren().first();// a clip draws its picture first
		}
		Vector2 screen = onScreen(control, control.getWidth() / 2, control.getHeight() / 2);
		Phone.tap(app, screen.x, screen.y);
		return true;
	}

	/** Taps the stage point (x, y), y up as the game lays out its windows. */
	public void tapAt(float x, float y) {
		Phone.tap(app, x, Phone.HEIGHT - y);
	}

	/**
	 * Where a person aims the loaded bubble (a stage point, y up): where it lands among the most of
	 * its colour; with a goal bubble, a landing that pops a group touching it comes first.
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

	/** The red packet bubble on the board, or null. */
	public static PP redPacket() {
		for (PP pp : PPMgr.getInstance().getAllPP()) {
			if (pp.getType() == PPType.hongbao) {
				return pp;
			}
		}
		return null;
	}

	/** A finger down at the stage point (y up), then lifted; returns once the bubble has landed. */
	public void shoot(Vector2 at) {
		Phone.touch(app, MotionEvent.ACTION_DOWN, at.x, Phone.HEIGHT - at.y);
		waitFrames(2);
		Phone.touch(app, MotionEvent.ACTION_UP, at.x, Phone.HEIGHT - at.y);
		waitFrames(2);
		for (int i = 0; i < 100 && FightManager.getInstance().mIsShooting(); i++) {
			waitFrames(1);
		}
		waitFrames(3);
	}

	/** Where a point of the control is on the screen (y down). */
	public static Vector2 onScreen(Actor control, float x, float y) {
		Vector2 point = control.localToStageCoordinates(new Vector2(x, y));
		return control.getStage().stageToScreenCoordinates(point);
	}

	public void waitFrames(int count) {
		Phone.frames(app, count);
	}

	/** Waits, frame by frame, up to the given number of frames for a window of that class. */
	public boolean waitFor(Class<?> window, int maxFrames) {
		for (int i = 0; i < maxFrames && !sees(window); i++) {
			waitFrames(1);
		}
		return sees(window);
	}
}
