package com.Velnenor.phoneGame.UI.sightLine;

import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.UI.fight.bottom.PaoTai;
import com.Velnenor.phoneGame.pp.PPUtil;
import com.Velnenor.phoneGame.scene.GameWorldScene;
import com.Velnenor.phoneGame.scene.PPScene;
import com.Velnenor.plugins.display.Sprite_m;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.ArrayList;

/**
 * 瞄准线: a row of dots along the way the loaded bubble would fly, banking off the side walls. With
 * the aim-line item taken into the fight (GameValue.mIsTakeLine) the dots run to where the bubble
 * would stick; otherwise they stop after SHORT_LEN.
 */
public class CaleLineMgr {
	public static final float SHORT_LEN = 260;
	public static final float DOT_SPACE = 30;
	private static CaleLineMgr _mInstance;
	private final ArrayList<Sprite_m> _mDots = new ArrayList<Sprite_m>();
	private final ArrayList<Vector2> _mPath = new ArrayList<Vector2>();
	private int _mShowNum = 0;

	public static CaleLineMgr getInstance() {
		if (_mInstance == null) {
			_mInstance = new CaleLineMgr();
		}
		return _mInstance;
	}

	/** The points of the line last shown (bank points and end), in scene coordinates. */
	public ArrayList<Vector2> getPath() {
		return _mPath;
	}

	public int getShowNum() {
		return _mShowNum;
	}

	/** Shows the line from the cannon toward (x, y), scene coordinates. */
	public void showCaleLine(float x, float y) {
		PPScene layer = PPScene.getInstance();
		float ox = layer.getX();
		float oy = layer.getY();
		_mPath.clear();
		PPUtil.calcPath(PaoTai.SHOOT_X - ox, PaoTai.SHOOT_Y - oy, x - PaoTai.SHOOT_X, y - PaoTai.SHOOT_Y,
				GameValue.mIsTakeLine ? Float.MAX_VALUE : SHORT_LEN, _mPath);
		for (Vector2 p : _mPath) {
			p.add(ox, oy);
		}
		Group lay = GameWorldScene.getInstance().getUILay();
		float px = PaoTai.SHOOT_X;
		float py = PaoTai.SHOOT_Y;
		// The first dot is one spacing from the loaded bubble, not on it.
		float next = DOT_SPACE;
		int n = 0;
		for (Vector2 p : _mPath) {
			float len = Vector2.dst(px, py, p.x, p.y);
			for (; next <= len; next += DOT_SPACE) {
				// next is always above 0 here, so a segment of zero length draws no dot and len is
				// never 0 in the division.
				float t = next / len;
				Sprite_m dot = getDot(n++);
				dot.setPosition(px + (p.x - px) * t - dot.getWidth() * 0.5f, py + (p.y - py) * t - dot.getHeight() * 0.5f);
				if (dot.getParent() != lay) {
					// Dots go under the layer's other children and are added only once, so reused
					// dots are not re-added on every call.
					lay.addActorAt(0, dot);
				}
			}
			// The leftover carries into the next segment so spacing stays 30 across bank points. A
			// segment 70 long gets dots at 30 and 60, and the next segment starts at 90 - 70 = 20.
			next -= len;
			px = p.x;
			py = p.y;
		}
		// Surplus dots leave the stage but stay in _mDots for reuse.
		for (int i = n; i < _mDots.size(); i++) {
			_mDots.get(i).remove();
		}
		_mShowNum = n;
	}

	private Sprite_m getDot(int i) {
		if (i >= _mDots.size()) {
			Sprite_m dot = Sprite_m.getSprite_m("global/zd_aim.png");
			dot.setTouchable(Touchable.disabled);
			_mDots.add(dot);
		}
		return _mDots.get(i);
	}

	/** 清除所有瞄准线 */
	public void closeCaleLine() {
		// The path is kept, so getPath still returns the last line shown.
		for (Sprite_m dot : _mDots) {
			dot.remove();
		}
		_mShowNum = 0;
	}
}
