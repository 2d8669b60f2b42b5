package com.Velnenor.plugins.display;

import com.Velnenor.plugins.utils.UtilMath;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * 加强的Sprite: a Sprite whose four corners can be moved by offsets (Flash skew). The offsets take
 * part in drawing and in the bounds, since both read getVertices.
 */
public class Sprite_strengthen extends Sprite {
	private float[] _mOffsets;// 顶点位移
	/**
	 * Four corners of five floats each (x, y, colour, u, v), the layout Sprite uses.
	 */
	private final float[] _mVertices = new float[20];
	/**
	 * Four x,y pairs taken from the vertices for the hit test, reused on every call.
	 */
	private final float[] _mPoints = new float[8];

	public Sprite_strengthen() {
	}

	/** Drops the corner offsets. */
	public void reset() {
		_mOffsets = null;
	}

	public boolean isSetVertices() {
		return _mOffsets != null;
	}

	/**
	 * 设置顶点的位移: [x1,y1,x2,y2,x3,y3,x4,y4] in Sprite's corner order: bottom-left, top-left,
	 * top-right, bottom-right.
	 */
	public void setVerticesPoint(float[] arr) {
		// Cloned, so later changes to the caller's array do not move the corners.
		_mOffsets = arr.clone();
	}

	@Override
	public float[] getVertices() {
		float[] v = super.getVertices();
		if (_mOffsets == null) {
			return v;
		}
		// The corners are copied fresh on every call. Adding the offsets to Sprite's own array
		// would make them pile up.
		System.arraycopy(v, 0, _mVertices, 0, _mVertices.length);
		for (int i = 0; i < 4; i++) {
			_mVertices[i * 5] += _mOffsets[i * 2];
			_mVertices[i * 5 + 1] += _mOffsets[i * 2 + 1];
		}
		// The shared buffer is returned, and the next call overwrites it.
		return _mVertices;
	}

	/**
	 * Whether a point given relative to the sprite's position lies inside the moved quad.
	 */
	public boolean hit(float x, float y) {
		float[] v = getVertices();
		for (int i = 0; i < 4; i++) {
			_mPoints[i * 2] = v[i * 5];
			_mPoints[i * 2 + 1] = v[i * 5 + 1];
		}
		// The quad is in world coordinates, so the sprite's position is added to the point.
		return UtilMath.verticesIntersectPoint(_mPoints, x + getX(), y + getY());
	}
}
