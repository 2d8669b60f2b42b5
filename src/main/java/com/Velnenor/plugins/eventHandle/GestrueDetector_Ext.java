package com.Velnenor.plugins.eventHandle;

import com.badlogic.gdx.input.GestureDetector;

/**
 * Gesture detector that runs before the stage and records whether the touch being released was a
 * pan, so that the stage's touchUp of a drag is not taken for a click (see EventDispatcher).
 */
public class GestrueDetector_Ext extends GestureDetector {
	/** True while the touch that was just released had been panning. */
	public static boolean mHasTouchUp;

	public GestrueDetector_Ext(float halfTapSquareSize, float tapCountInterval, float longPressDuration,
			float maxFlingDelay, GestureListener listener) {
		super(halfTapSquareSize, tapCountInterval, longPressDuration, maxFlingDelay, listener);
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		// Cleared on each press, so the pan flag of an earlier touch does not carry over to this
		// one.
		mHasTouchUp = false;
		return super.touchDown(x, y, pointer, button);
	}

	@Override
	public boolean touchUp(float x, float y, int pointer, int button) {
		// Read before the detector ends the pan.
		mHasTouchUp = isPanning();
		return super.touchUp(x, y, pointer, button);
	}
}
