package com.Velnenor.plugins.eventHandle;

/**
 * 事件回调 主要用于 扩展自定义回调 
 */
public interface IEventCallBack<T extends Event> {

	/**
	 * Called synchronously during dispatch, on the thread that dispatches.
	 */
	public void onEventCallBack(T e);
}
