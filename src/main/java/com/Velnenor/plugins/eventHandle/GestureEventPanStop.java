package com.Velnenor.plugins.eventHandle;

/**
 * The end of a pan.
 */
public class GestureEventPanStop extends Event {

	public GestureEventPanStop() {
		// Carries no position; it only marks the end of a pan.
		init(null, EventType.GesturePanStop, null);
	}
}
