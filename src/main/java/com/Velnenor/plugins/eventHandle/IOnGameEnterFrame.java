/*
 * Callback for a per-frame tick that gets the interval as an int.
 */
package com.Velnenor.plugins.eventHandle;

public interface IOnGameEnterFrame {
	public void onGameEnterFrame(int m_nInterval);
}
