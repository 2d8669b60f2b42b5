package com.Velnenor.phoneGame.scene;

import com.Velnenor.phoneGame.character.Boss;
import com.Velnenor.phoneGame.character.CharacterMgr;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.phoneGame.data.MonsterData;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Boss层: the fight's characters are made here; the layer itself holds the boss and stays in the
 * scene only on a level that has one.
 */
public class BossScene extends Group {
	private static BossScene _mInstance;

	public static BossScene getInstance() {
		if (_mInstance == null) {
			_mInstance = new BossScene();
		}
		return _mInstance;
	}

	private BossScene() {
		// The layer itself takes no touches, but the boss inside it can.
		setTouchable(Touchable.childrenOnly);
	}

	/** Makes the team's heroes; on a boss level makes the boss and puts the layer back in the scene. */
	public void initScene(int sceneID) {
		// Heroes are made on every level, whether or not it has a boss.
		CharacterMgr.getInstance().createHeros();
		MonsterData data = GuanDataMgr.getInstance().getBossData(sceneID);
		if (data != null) {
			Boss boss = CharacterMgr.getInstance().createBoss(data);
			// The boss stays hidden until bossFirstOut starts its entry.
			boss.setVisible(false);
			addActor(boss);
			// Above the bubbles, below the HUD (the scene's third layer).
			GameWorldScene.getInstance().addActorAt(2, this);
		}
	}

	/** The boss comes down into its place. */
	public void bossFirstOut() {
		Boss boss = CharacterMgr.getInstance().getBoss();
		if (boss != null) {
			boss.playOut();
		}
	}

	/**
	 * Leaves the scene. Only an initScene for a level with a boss adds this layer back.
	 */
	public void cleanScene() {
		clearChildren();
		remove();
	}
}
