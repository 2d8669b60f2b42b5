package com.Velnenor.plugins.UI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 窗口背景遮罩: a translucent black rectangle over the whole layer, just behind its window. It takes
 * the taps aimed at what lies below. It is a plain Actor, so it does not count in the window's
 * bounds.
 */
public class UIWndBGMask extends Actor {
	private static Texture _mWhite;

	public UIWndBGMask() {
		// 50% black by default. The drawn alpha is this alpha times the parent's alpha.
		setColor(0, 0, 0, 0.5f);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// One 1-by-1 white texture is shared by every mask and tinted by the batch colour. It is
		// made on the first draw, on the render thread.
		if (_mWhite == null) {
			Pixmap p = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			p.setColor(Color.WHITE);
			p.fill();
			// Managed, so that it is uploaded again after the GL context is lost.
			_mWhite = new Texture(new PixmapTextureData(p, null, false, false, true));
		}
		Color c = getColor();
		float old = batch.getPackedColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		batch.draw(_mWhite, getX(), getY(), getWidth(), getHeight());
		// Restores the batch colour so later actors are not tinted.
		batch.setPackedColor(old);
	}
}
