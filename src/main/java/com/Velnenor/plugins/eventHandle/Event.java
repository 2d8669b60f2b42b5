package com.Velnenor.plugins.eventHandle;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

/**
 * 自定义事件: a type, a payload and the actor that dispatches it. The type keeps the very String it
 * was given, so callers may compare it with ==.
 */
public class Event {
	/**
	 * An unsynchronized list, so getObj and delObj must run on one thread.
	 */
	private static final ArrayList<Event> _mPool = new ArrayList<Event>();

	private Actor _mTarget;
	private String _mType;
	private Object _mData;
	private boolean _mIsStop;

	/**
	 * An event from the pool (or a new one) for this target, type and payload.
	 */
	public static Event getObj(Actor target, String type, Object data) {
		// Takes the last pooled event, so reuse is last in, first out.
		Event e = _mPool.isEmpty() ? new Event() : _mPool.remove(_mPool.size() - 1);
		e.init(target, type, data);
		return e;
	}

	/**
	 * Gives an event of getObj back to the pool once its dispatch is over.
	 */
	public static void delObj(Event e) {
		// Clears the references so that a pooled event keeps no actor or payload alive.
		e.init(null, null, null);
		_mPool.add(e);
	}

	protected Event() {
	}

	protected void init(Actor target, String type, Object data) {
		_mTarget = target;
		_mType = type;
		_mData = data;
		_mIsStop = false;
	}

	public String getType() {
		return _mType;
	}

	public Object getData() {
		return _mData;
	}

	/**
	 * The actor whose listener receives the event.
	 */
	public Actor getTarget() {
		return _mTarget;
	}

	/**
	 * The listeners after the current one do not get this event.
	 */
	public void stopPropagation() {
		_mIsStop = true;
	}

	/**
	 * Sets the same flag as stopPropagation here; TouchEvent also stops the scene2d event.
	 */
	public void stopImmediatePropagation() {
		_mIsStop = true;
	}

	public boolean isStopPropagation() {
		return _mIsStop;
	}
}
