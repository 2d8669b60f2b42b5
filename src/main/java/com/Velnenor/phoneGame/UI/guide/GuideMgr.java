package com.Velnenor.phoneGame.UI.guide;

import com.badlogic.gdx.Preferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 关卡类型记录: which level types (GuanData.mType) the player has been introduced to, kept in the
 * shared save under "levelType<type>".
 */
public class GuideMgr {
	private static final String KEY = "levelType";
	private static GuideMgr _mInstance;
	private HashMap<String, Integer> _mLevelType = new HashMap<String, Integer>();

	public static GuideMgr getInstance() {
		if (_mInstance == null) {
			_mInstance = new GuideMgr();
		}
		return _mInstance;
	}

	private GuideMgr() {
	}

	public void getLevelType(Preferences _mSaver) {
		// Cleared first so keys from an earlier load do not survive a reload.
		_mLevelType.clear();
		for (Map.Entry<String, ?> e : _mSaver.get().entrySet()) {
			// Takes every saved key that starts with the prefix; values that are not Integer are
			// skipped.
			if (e.getKey().startsWith(KEY) && e.getValue() instanceof Integer) {
				_mLevelType.put(e.getKey(), (Integer) e.getValue());
			}
		}
	}

	public void saveLevelType(Preferences _mSaver) {
		// Writes back only the keys read in by getLevelType.
		_mSaver.put(_mLevelType);
	}
}
