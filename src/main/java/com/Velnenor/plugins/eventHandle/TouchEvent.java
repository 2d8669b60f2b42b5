package com.Velnenor.plugins.eventHandle;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * 触摸事件: a scene2d input event as seen by the actor that holds the listener. The touch point is
 * in that actor's local coordinates (y up).
 */
public class TouchEvent extends Event {
	private InputEvent _mEvent;
	private float _mTouchX;
	private float _mTouchY;

	public static TouchEvent getObj(Actor target, InputEvent event, String type, float x, float y) {
		// Made with new on each call, not taken from Event's pool.
		TouchEvent e = new TouchEvent();
		e.init(target, type, null);
		e._mEvent = event;
		e._mTouchX = x;
		e._mTouchY = y;
		return e;
	}

	public float getTouchX() {
		return _mTouchX;
	}

	public float getTouchY() {
		return _mTouchY;
	}

	public Actor getListenerTarget() {
		return getTarget();
	}

	public String getListenerTargetName() {
		return getTarget() == null ? null : getTarget().getName();
	}

	/**
	 * The listener target's name, or null when there is no target.
	 */
	public String getCurrentTargetName() {
		return getListenerTargetName();
	}

	/**
	 * Also stops the scene2d event, so it does not bubble on to the listeners of parent actors.
	 */
	@Override
	public void stopImmediatePropagation() {
		super.stopImmediatePropagation();
		// An event built with a null InputEvent only sets the local flag.
		if (_mEvent != null) {
			_mEvent.stop();
		}
	}
}
