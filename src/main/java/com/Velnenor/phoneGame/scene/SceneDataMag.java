package com.Velnenor.phoneGame.scene;

import com.Velnenor.plugins.utils.UtilRes;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;

/**
 * Reads the bubble layouts from scene/sceneData.json (assets) on first use. The file is a JSON array
 * of {"id": level id, "type": "PP" or "BOSS", "rows": [one string per row from row 0 down]}; each
 * character of a row string is the PPType index of the bubble in that column, '0' for none. The
 * layout with id 0 is the endless one.
 */
public class SceneDataMag {
	public static final String FILE = "scene/sceneData.json";
	private static SceneDataMag _mInstance;
	private HashMap<Integer, SceneData> _mSceneMap;

	public static SceneDataMag getInstance() {
		if (_mInstance == null) {
			_mInstance = new SceneDataMag();
		}
		return _mInstance;
	}

	public void initConfigData(JsonValue sdata) {
		// Each call replaces every layout loaded before.
		_mSceneMap = new HashMap<Integer, SceneData>();
		for (JsonValue obj = sdata.child; obj != null; obj = obj.next) {
			SceneData data = new SceneData();
			data.mId = obj.getInt("id");
			// Any type other than "PP" or "BOSS" makes valueOf throw IllegalArgumentException.
			data.mType = SceneData.SceneType.valueOf(obj.getString("type", "PP"));
			JsonValue rows = obj.get("rows");
			data.mRows = new int[rows.size][];
			for (int r = 0; r < rows.size; r++) {
				String str = rows.getString(r);
				data.mRows[r] = new int[str.length()];
				for (int c = 0; c < str.length(); c++) {
					// A cell is one character, so no index above 9 can be written. A non-digit
					// character gives -1.
					data.mRows[r][c] = Character.digit(str.charAt(c), 10);
				}
			}
			// When ids repeat, the later layout replaces the earlier one.
			_mSceneMap.put(data.mId, data);
		}
	}

	private HashMap<Integer, SceneData> getMap() {
		// The file is read on the first lookup, unless initConfigData was called before.
		if (_mSceneMap == null) {
			initConfigData(UtilRes.loadJsonFile(FILE));
		}
		return _mSceneMap;
	}

	public SceneData getSceneData(int sceneId) {
		// Returns null for an id that is not in the file.
		return getMap().get(sceneId);
	}

	public SceneData getEndlessData() {
		return getMap().get(0);
	}
}
