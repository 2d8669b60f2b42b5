package com.Velnenor.phoneGame.pp;

import com.Velnenor.phoneGame.pp.AI.IPPState;
import com.Velnenor.plugins.display.Sprite_m;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * 泡泡: one bubble. On the board it is a child of PPScene placed at its grid cell (PPUtil); in the
 * cannon it is a child of PaoTai.
 */
public class PP extends Sprite_m {
	/** End point of a skill bullet, in scene coordinates. */
	public float mEndX, mEndY;

	private PPType _mType;
	/**
	 * Stays -1 until the bubble is placed; the boss's hold keeps -1.
	 */
	private int _mCol = -1;
	private int _mRow = -1;

	public PP(int configId) {
		super();
		// Bubbles never take taps themselves.
		setTouchable(Touchable.disabled);
		setConfigID(configId);
	}

	/** Changes the kind of the bubble, e.g. into a red packet. */
	public void setConfigID(int id) {
		_mType = PPType.getType(id);
		// A boss type keeps its current texture.
		if (_mType != PPType.boss) {
			setTexture(getImg(_mType));
		}
	}

	public static String getImg(PPType type) {
		return "global/pp_" + type.getIndex() + ".png";
	}

	public PPType getType() {
		return _mType;
	}

	/** 1 to 5, or 0 for a bubble without colour. */
	public int getPPColor() {
		return _mType.getColor();
	}

	public int getRow() {
		return _mRow;
	}

	public int getCol() {
		return _mCol;
	}

	/**
	 * Package-private, so the cell is set together with the grid map by PPMgr.addPP and addAnchor.
	 */
	void setGrid(int col, int row) {
		_mCol = col;
		_mRow = row;
	}

	public void setState(IPPState state) {
		// Runs the new state's enter at once; the bubble does not store the state.
		state.enter(this);
	}

	private float half(float size) {
		// Until a texture gives the bubble a size, PPUtil.RADIUS is used as half the size.
		return size > 0 ? size * 0.5f : PPUtil.RADIUS;
	}

	/** Places the centre of the bubble at (x, y) of its parent. */
	public void setCenter(float x, float y) {
		setPosition(x - half(getWidth()), y - half(getHeight()));
	}

	public float getCenterX() {
		return getX() + half(getWidth());
	}

	public float getCenterY() {
		return getY() + half(getHeight());
	}

	/** Offset from the centre to the position, for moveTo actions. */
	public float getHalfW() {
		return half(getWidth());
	}

	public float getHalfH() {
		return half(getHeight());
	}
}
