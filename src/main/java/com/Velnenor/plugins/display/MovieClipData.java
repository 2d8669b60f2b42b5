package com.Velnenor.plugins.display;

import java.util.HashMap;

/**
 * A parsed .flash clip: its tint and blend, and its frames keyed by frame number 1..N.
 */
public class MovieClipData {
	/**
	 * Keyed by frame number from 1, so a lookup of 0 or past the last frame gives null.
	 */
	public final HashMap<Integer, MovieClipFrameData> mData = new HashMap<Integer, MovieClipFrameData>();
	public String mBlendMode;
	public float mAlpha;
	public float mRed;
	public float mGreen;
	public float mBlue;

	public MovieClipData(String blendMode, float alpha, float red, float green, float blue, String extra) {
		mBlendMode = blendMode;
		mAlpha = alpha;
		mRed = red;
		mGreen = green;
		mBlue = blue;
	}
}
