package com.Velnenor.phoneGame.scene;

import com.Velnenor.phoneGame.pp.PP;
import com.Velnenor.phoneGame.pp.PPMgr;
import com.Velnenor.phoneGame.pp.PPType;
import com.Velnenor.phoneGame.pp.PPUtil;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * 泡泡层: holds the bubbles of the board and the flying bubble. Touches pass through it.
 */
public class PPScene extends Group {
	private static PPScene _mInstance;

	public static PPScene getInstance() {
		if (_mInstance == null) {
			_mInstance = new PPScene();
		}
		return _mInstance;
	}

	private PPScene() {
		setTouchable(Touchable.disabled);
	}

	/** Builds the board of the layout; the top row of the layout is the roof the bubbles hang from. */
	public void sceneInit(SceneData data) {
		// Clears the previous level's bubbles and running actions before building.
		clearChildren();
		clearActions();
		PPMgr mgr = PPMgr.getInstance();
		for (int row = 0; row < data.mRows.length; row++) {
			int[] cells = data.mRows[row];
			// Characters beyond the row's width are ignored: 11 on even rows, 10 on odd rows.
			for (int col = 0; col < cells.length && col < PPUtil.colNum(row); col++) {
				// Zero, the -1 from a non-digit character and any index no kind has all leave the
				// cell empty.
				if (cells[col] > 0 && PPType.getType(cells[col]) != null) {
					PP pp = new PP(cells[col]);
					addActor(pp);
					mgr.addPP(pp, col, row);
				}
			}
		}
		mgr.setRoofRow(mgr.getMinRow());
		if (data.mType == SceneData.SceneType.BOSS) {
			// The boss hold goes to PPMgr only and is never added to this layer.
			mgr.addAnchor(new PP(PPType.boss.getIndex()));
		}
	}
}
