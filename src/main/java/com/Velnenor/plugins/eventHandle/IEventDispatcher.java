package com.Velnenor.plugins.eventHandle;

/**
 * 事件分发者: an object that keeps listeners per event type and calls them.
 */
public interface IEventDispatcher {

	public void addEventListener(String type, IEventCallBack listener);

	/**
	 * Returns a boxed Boolean, and unboxing a null result would throw.
	 */
	public Boolean hasEventListener(String type);

	public void removeEventListener(String type, IEventCallBack listener);

	public boolean dispatchEvent(Event e);
}
