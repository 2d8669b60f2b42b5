package com.Velnenor.plugins.eventHandle;

/**
 * A fling: the finger's speed when it left the screen, in screen pixels per second (y down).
 */
public class GestureEventFling extends Event {
	private final float _mVelocityX;
	private final float _mVelocityY;

	public GestureEventFling(float velocityX, float velocityY) {
		// Built with new, not from Event's pool, and has no target or payload.
		init(null, EventType.GestureFling, null);
		_mVelocityX = velocityX;
		_mVelocityY = velocityY;
	}

	public float getVelocityX() {
		return _mVelocityX;
	}

	public float getVelocityY() {
		return _mVelocityY;
	}
}
