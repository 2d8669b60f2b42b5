package com.Velnenor.plugins.UI;

import com.Velnenor.plugins.eventHandle.Event;
import com.Velnenor.plugins.eventHandle.GestureEventFling;
import com.Velnenor.plugins.eventHandle.GestureEventPan;
import com.Velnenor.plugins.eventHandle.GestureEventPanStop;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 手势分发: one list of listeners per gesture type, for the whole game. Windows add and remove their
 * listeners as they show and hide; the game listens to pans, pan stops and flings. Every callback
 * answers false, so the stage behind the gesture detector still gets the touches.
 */
public class GestureMultiplexer implements GestureListener {
	private static GestureMultiplexer _mInstance;
	/**
	 * The key is the event's type string, as returned by Event.getType.
	 */
	private final HashMap<String, ArrayList<IEventCallBack>> _mListeners = new HashMap<String, ArrayList<IEventCallBack>>();

	public static GestureMultiplexer getInstance() {
		if (_mInstance == null) {
			_mInstance = new GestureMultiplexer();
		}
		return _mInstance;
	}

	private GestureMultiplexer() {
	}

	public void addListener(IEventCallBack listener, String type) {
		ArrayList<IEventCallBack> arr = _mListeners.get(type);
		if (arr == null) {
			arr = new ArrayList<IEventCallBack>();
			_mListeners.put(type, arr);
		}
		// A listener is added once per type, so it is called at most once per event.
		if (!arr.contains(listener)) {
			arr.add(listener);
		}
	}

	public void removeListener(IEventCallBack listener, String type) {
		ArrayList<IEventCallBack> arr = _mListeners.get(type);
		if (arr != null) {
			// Removing a listener that was never added does nothing. Emptied lists stay in the
			// map.
			arr.remove(listener);
		}
	}

	/**
	 * Calls the listeners of the event's type in the order they were added, over a copy of the list
	 * (handlers add and remove listeners), until one stops the event.
	 */
	@SuppressWarnings("unchecked")
	private boolean dispatch(Event e) {
		ArrayList<IEventCallBack> arr = _mListeners.get(e.getType());
		if (arr != null && !arr.isEmpty()) {
			// Iterating over the copy lets handlers change the list. A listener removed by an
			// earlier handler still gets this event.
			for (IEventCallBack fun : new ArrayList<IEventCallBack>(arr)) {
				fun.onEventCallBack(e);
				if (e.isStopPropagation()) {
					break;
				}
			}
		}
		// Always returns false, even when a listener stopped the event.
		return false;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		// Touches, taps, long presses, zoom and pinch are not dispatched to anyone.
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return dispatch(new GestureEventFling(velocityX, velocityY));
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		return dispatch(new GestureEventPan(x, y, deltaX, deltaY));
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		// The pan-stop event carries neither position nor pointer.
		return dispatch(new GestureEventPanStop());
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {
	}
}
