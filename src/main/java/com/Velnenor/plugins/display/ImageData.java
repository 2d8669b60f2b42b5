package com.Velnenor.plugins.display;

/**
 * One entry of a clip's image table: the image name and its origin.
 */
class ImageData {
	String mName;
	float mOx;
	float mOy;

	/**
	 * The name is stored as given, null included; nothing here checks it.
	 */
	ImageData(String name, float ox, float oy) {
		mName = name;
		mOx = ox;
		mOy = oy;
	}
}
