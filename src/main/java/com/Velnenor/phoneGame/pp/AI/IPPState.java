package com.Velnenor.phoneGame.pp.AI;

import com.Velnenor.phoneGame.pp.PP;

/**
 * A state a bubble is put in with PP.setState.
 */
public interface IPPState {
	/** Called once when the bubble enters the state. */
	void enter(PP pp);
}
