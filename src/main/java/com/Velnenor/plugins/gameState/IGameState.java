/*
 * Lifecycle of a game state: enter, update with an int delta, escape, exit.
 */
package com.Velnenor.plugins.gameState;

public interface IGameState {

	public void gameStateEnter();
	
	public void gameStateUpdate(int delta);
	
	public void gameStateEsc();
	
	public void gameStateExit();
}
