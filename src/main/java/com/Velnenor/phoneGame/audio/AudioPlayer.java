/*
 * Holds one Music object and its path as shared state, set and cleared together, so _mMusic is
 * null exactly when _mMusicPath is.
 */
package com.Velnenor.phoneGame.audio;

import com.Velnenor.plugins.resource.ResourceManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

/**
 * Sound effects through the ResourceManager cache, and one background track at a time. Asking for
 * the track that is already on keeps it playing, so the music calls can be repeated.
 */
public class AudioPlayer {
	private static final String WEL_MUSIC = "audio/bg_welcome.mp3";
	private static final String BG_MUSIC = "audio/bg_map.mp3";
	private static final String FIGHT_MUSIC = "audio/bg_fight.mp3";
	private static final String DANGER_MUSIC = "audio/bg_danger.mp3";	// 蓝线危机

	private static AudioPlayer _mInstance;
	private Music _mMusic;
	private String _mMusicPath;

	public static AudioPlayer getInstance() {
		if (_mInstance == null) {
			_mInstance = new AudioPlayer();
		}
		return _mInstance;
	}

	public void playSound(String path) {
		ResourceManager.getAudioM().getSoundFromAssets(path).play();
	}

	public void StopSound(String path) {
		ResourceManager.getAudioM().getSoundFromAssets(path).stop();
	}

	public void playWelBgMusic() {
		playMusic(WEL_MUSIC);
	}

	public void playBgMusic() {
		playMusic(BG_MUSIC);
	}

	public void stopBgMusic() {
		stopMusic(BG_MUSIC);
	}

	// 1 普通 2 危机
	public void playFightBgMusic(int kind) {
		// Any kind other than 2 plays the normal fight track.
		playMusic(kind == 2 ? DANGER_MUSIC : FIGHT_MUSIC);
	}

	public void stopFightBgMusic() {
		stopMusic(FIGHT_MUSIC);
	}

	public void stopFightBlueLineMusic() {
		stopMusic(DANGER_MUSIC);
	}

	private void playMusic(String path) {
		// Same track: a paused or stopped one is resumed and nothing is reloaded.
		if (path.equals(_mMusicPath)) {
			if (!_mMusic.isPlaying()) {
				_mMusic.play();
			}
			return;
		}
		// The old track is stopped and disposed before the new one loads; with no track on, the
		// null check in stopMusic keeps the null path from being compared.
		stopMusic(_mMusicPath);
		_mMusic = Gdx.audio.newMusic(Gdx.files.internal(path));
		_mMusicPath = path;
		_mMusic.setLooping(true);
		_mMusic.play();
	}

	private void stopMusic(String path) {
		// Stopping a track that is not the current one does nothing, so stopBgMusic during fight
		// music leaves it playing.
		if (_mMusic != null && path.equals(_mMusicPath)) {
			_mMusic.stop();
			_mMusic.dispose();
			_mMusic = null;
			_mMusicPath = null;
		}
	}
}
