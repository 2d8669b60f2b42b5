package com.Velnenor.plugins.display;

import java.util.ArrayList;

/**
 * One image instance in one frame of a clip: texture path, transform (y up, origin ox/oy),
 * colour, colour offset, blend, and the names that swapMcByName and addObjHide refer to.
 */
public class MovieClipChildData {
	public String mName;
	public String mBlendName;
	public float mRotation;
	public float mscaleX;
	public float mscaleY;
	public float mX;
	public float mY;
	public float mAlpha;
	public float mRed;
	public float mGreen;
	public float mBlue;
	public float mRedOffset;
	public float mGreenOffset;
	public float mBlueOffset;
	public String mFileName;
	public float mOx;
	public float mOy;
	public String mParentName;
	/** Corner offsets for Sprite_strengthen; null when the child has none. */
	public float[] mPointV;

	public MovieClipChildData(String name, String blendName, float rotation, float scaleX, float scaleY,
			float x, float y, float alpha, float red, float green, float blue, String fileName, float ox,
			float oy) {
		// The short form has no colour offsets and an empty event string and parent name.
		this(name, blendName, rotation, scaleX, scaleY, x, y, alpha, red, green, blue, 0, 0, 0, fileName, ox,
				oy, "", "");
	}

	public MovieClipChildData(String name, String blendName, float rotation, float scaleX, float scaleY,
			float x, float y, float alpha, float red, float green, float blue, String fileName, float ox,
			float oy, String eventStr, String parentName) {
		this(name, blendName, rotation, scaleX, scaleY, x, y, alpha, red, green, blue, 0, 0, 0, fileName, ox,
				oy, eventStr, parentName);
	}

	public MovieClipChildData(String name, String blendName, float rotation, float scaleX, float scaleY,
			float x, float y, float alpha, float red, float green, float blue, float redOffset,
			float greenOffset, float blueOffset, String fileName, float ox, float oy, String eventStr,
			String parentName) {
		// A null name becomes "", so isHiddenBy and checkBelong can compare it without a null
		// check.
		mName = name == null ? "" : name;
		mBlendName = blendName;
		mRotation = rotation;
		mscaleX = scaleX;
		mscaleY = scaleY;
		mX = x;
		mY = y;
		mAlpha = alpha;
		mRed = red;
		mGreen = green;
		mBlue = blue;
		mRedOffset = redOffset;
		mGreenOffset = greenOffset;
		mBlueOffset = blueOffset;
		mFileName = fileName;
		mOx = ox;
		mOy = oy;
		// A null parent name also becomes "". So checkBelong("") is true for every child without a
		// parent.
		mParentName = parentName == null ? "" : parentName;
	}

	/** True when the child is to be hidden: its name or its parent's name is in the list. */
	public boolean isHiddenBy(ArrayList<String> hideNames) {
		// An empty list returns at once and skips two contains scans.
		if (hideNames.isEmpty()) {
			return false;
		}
		return hideNames.contains(mName) || hideNames.contains(mParentName);
	}

	/** True when the child is the named object or belongs to it. */
	public boolean checkBelong(String name) {
		// name must not be null, since it is the receiver of equals.
		return name.equals(mName) || name.equals(mParentName);
	}
}
