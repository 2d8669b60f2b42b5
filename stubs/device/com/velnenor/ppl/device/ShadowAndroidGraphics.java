package com.velnenor.ppl.device;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Device stand-in: the phone's EGL. AndroidGraphics asks EGL whether OpenGL ES 2.0 is there,
 * and Robolectric has no EGL natives; a phone that runs the game has it, so the answer is yes.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
