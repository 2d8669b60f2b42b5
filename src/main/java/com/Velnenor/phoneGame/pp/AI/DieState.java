package com.Velnenor.phoneGame.pp.AI;

import com.Velnenor.phoneGame.pp.PP;
import com.Velnenor.phoneGame.pp.PPMgr;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * 消除: the bubble leaves the board at once and bursts (grows and fades), then leaves the stage.
 */
public class DieState implements IPPState {
	private static DieState _mInstance;

	public static DieState getInstance() {
		if (_mInstance == null) {
			_mInstance = new DieState();
		}
		return _mInstance;
	}

	@Override
	public void enter(PP pp) {
		// The bubble leaves the board before the burst, so group and floating searches no longer
		// see it while it animates.
		PPMgr.getInstance().removePP(pp);
		// Any running move is dropped so it does not overlap the burst.
		pp.clearActions();
		pp.addAction(Actions.sequence(
				Actions.parallel(Actions.scaleTo(1.4f, 1.4f, 0.15f), Actions.fadeOut(0.15f)),
				Actions.removeActor()));
	}
}
