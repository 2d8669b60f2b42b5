package com.Velnenor.phoneGame.pp.AI;

import com.Velnenor.phoneGame.pp.PP;
import com.Velnenor.phoneGame.pp.PPMgr;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * 掉落: a bubble that nothing holds any more leaves the board at once and falls off the screen.
 */
public class DropState implements IPPState {
	private static DropState _mInstance;

	public static DropState getInstance() {
		if (_mInstance == null) {
			_mInstance = new DropState();
		}
		return _mInstance;
	}

	@Override
	public void enter(PP pp) {
		// The bubble leaves the board at once, as in DieState, so it holds no neighbour up while
		// it falls.
		PPMgr.getInstance().removePP(pp);
		pp.clearActions();
		// Far enough to pass the bottom of the screen from wherever the layer stands.
		float dist = pp.getY() + (pp.getParent() != null ? pp.getParent().getY() : 0) + 60;
		// Example: a bubble at y 300 in a layer at y 200 falls 560; it never falls less than 60.
		pp.addAction(Actions.sequence(
				Actions.moveBy(0, -Math.max(dist, 60), 0.7f, Interpolation.pow2In),
				Actions.removeActor()));
	}
}
