package com.Velnenor.phoneGame.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.Velnenor.phoneGame.data.GuanData;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.phoneGame.data.MonsterDataMgr;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;

/** The bubble layouts fit the levels that use them. */
public class SceneDataTest {

	@Test
	public void everyLevelHasALayoutOfItsKindInItsColours() {
		JsonReader reader = new JsonReader();
		GuanDataMgr guan = GuanDataMgr.getInstance();
		// These paths are relative to the working directory, so the test must run from the module
		// root.
		guan.initConfigData(reader.parse(new FileHandle("src/main/assets/config/guan.json")));
		MonsterDataMgr.getInstance().initConfigData(reader.parse(new FileHandle("src/main/assets/config/monster.json")));
		SceneDataMag mag = SceneDataMag.getInstance();
		mag.initConfigData(reader.parse(new FileHandle("src/main/assets/" + SceneDataMag.FILE)));
		assertNotNull(mag.getEndlessData());
		for (int id = 1; id <= guan.mMaxSceneId; id++) {
			GuanData level = guan.getGuanDataById(id);
			SceneData data = mag.getSceneData(id);
			assertEquals(guan.getBossData(id) != null, data.mType == SceneData.SceneType.BOSS);
			// Row 0 stays empty: the board hangs from row 1, and the scene repositions it only then.
			assertEquals(0, data.mRows[0].length);
			int max = 0;
			for (int r = 1; r < data.mRows.length; r++) {
				for (int cell : data.mRows[r]) {
					// 0 is an empty cell and always allowed; any other cell must be a colour the
					// level produces.
					boolean produced = cell == 0;
					for (int c : level.mProduce) {
						produced |= c == cell;
					}
					assertTrue("level " + id, produced);
				}
				// max ends as the last row index whether or not that row holds bubbles, so an
				// empty trailing row still counts.
				max = r;
			}
			// Without a drop the board is never lowered, so all of it must show from the start;
			// level 1 reaches down to rows 10 and 11, where its red packet is always put.
			if (level.mStepDrop == 0 && level.mTimeDrop == 0 && data.mType == SceneData.SceneType.PP && id != 1) {
				assertTrue("level " + id, max <= 6);
			}
		}
	}
}
