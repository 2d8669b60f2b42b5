package com.Velnenor.plugins.resource;

import com.Velnenor.plugins.utils.Fun;
import com.Velnenor.plugins.utils.UtilRes;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

/**
 * 资源管理: textures and regions loaded from the assets on first use and kept per path. A path is
 * relative to the assets folder ("wnd/x.png", "flash/y.png"); a bare name such as "c3.png" is a
 * file at the top of the assets folder.
 */
public class ResourceManager {
	private static ResourceManager _mInstance;
	private static AudioManager _mAudioM;
	/**
	 * Textures stay for the manager's life; none are disposed here.
	 */
	private final HashMap<String, Texture> _mTextures = new HashMap<String, Texture>();
	private final HashMap<String, TextureRegion> _mRegions = new HashMap<String, TextureRegion>();

	public static ResourceManager getInstance() {
		if (_mInstance == null) {
			_mInstance = new ResourceManager();
		}
		return _mInstance;
	}

	/** The sound cache. */
	public static AudioManager getAudioM() {
		if (_mAudioM == null) {
			_mAudioM = new AudioManager();
		}
		return _mAudioM;
	}

	private ResourceManager() {
	}

	/**
	 * The texture of an image file; null (and a message) when the file is missing.
	 */
	public Texture getTexture(String path) {
		Texture t = _mTextures.get(path);
		if (t == null) {
			FileHandle fh = UtilRes.getFileHandle(path);
			// A missing file is not cached, so every later call checks the disk and prints the
			// message again.
			if (fh == null || !fh.exists()) {
				Fun.echoMsg("image missing: " + path);
				return null;
			}
			t = new Texture(fh);
			_mTextures.put(path, t);
		}
		return t;
	}

	/**
	 * The whole image as a region; null when the file is missing.
	 */
	public TextureRegion getTextureRegion(String path) {
		TextureRegion tr = _mRegions.get(path);
		if (tr == null) {
			Texture t = getTexture(path);
			if (t == null) {
				return null;
			}
			// One region spans the whole texture and is shared by every caller. Changing its
			// bounds changes it for all of them.
			tr = new TextureRegion(t);
			_mRegions.put(path, tr);
		}
		return tr;
	}

	/**
	 * 恢复时重新加载纹理: uploads every file-backed texture to GL again.
	 */
	public void reloadTexture() {
		// libGDX reloads managed textures from their files; this is only needed after the GL
		// context was lost.
		Texture.invalidateAllTextures(Gdx.app);
	}
}
