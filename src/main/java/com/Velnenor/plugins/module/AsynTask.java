package com.Velnenor.plugins.module;

/**
 * 异步任务: handle runs on the task thread, then callBack on the game's thread.
 */
public abstract class AsynTask {

	/**
	 * Runs off the game's thread, so it must not touch GL or scene objects.
	 */
	public abstract void handle();

	public abstract void callBack();
}
