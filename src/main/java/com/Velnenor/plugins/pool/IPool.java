package com.Velnenor.plugins.pool;

/**
 * An object that ObjPool can keep for reuse.
 */
public interface IPool {

	/**
	 * Resets the object to its unused state before it goes into the pool.
	 */
	public void objClean();
}
