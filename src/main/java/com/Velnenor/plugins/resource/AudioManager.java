package com.Velnenor.plugins.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;

/**
 * 音效缓存: sounds loaded from the assets on first use and kept per path.
 */
public class AudioManager {
	private final HashMap<String, Sound> _mSounds = new HashMap<String, Sound>();

	/**
	 * Package-private; ResourceManager.getAudioM keeps the shared instance.
	 */
	AudioManager() {
	}

	/**
	 * The sound of an audio file (e.g. "audio/star1.mp3"), loaded on the first call.
	 */
	public Sound getSoundFromAssets(String path) {
		Sound s = _mSounds.get(path);
		if (s == null) {
			// Each path loads once, and the cached sounds are not disposed here.
			s = Gdx.audio.newSound(Gdx.files.internal(path));
			_mSounds.put(path, s);
		}
		return s;
	}
}
