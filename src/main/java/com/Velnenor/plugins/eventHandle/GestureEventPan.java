package com.Velnenor.plugins.eventHandle;

/**
 * A pan step: the finger's screen position (y down) and its move since the last step.
 */
public class GestureEventPan extends Event {
	private final float _mX;
	private final float _mY;
	private final float _mDeltaX;
	private final float _mDeltaY;

	public GestureEventPan(float x, float y, float deltaX, float deltaY) {
		// No target. x and y are screen coordinates with y down, unlike TouchEvent's local y up.
		init(null, EventType.GesturePan, null);
		_mX = x;
		_mY = y;
		_mDeltaX = deltaX;
		_mDeltaY = deltaY;
	}

	public float getX() {
		return _mX;
	}

	public float getY() {
		return _mY;
	}

	public float getDeltaX() {
		return _mDeltaX;
	}

	public float getDeltaY() {
		return _mDeltaY;
	}
}
