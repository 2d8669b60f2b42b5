package com.Velnenor.plugins.display;

/**
 * 按钮: a clickable image; listeners are added with addEventListener("TouchDown", ...).
 */
public class Button_m extends Sprite_m {

	/**
	 * Shows the image at once. It becomes touchable only once a touch listener is added.
	 */
	public Button_m(String texturePath) {
		super();
		setTexture(texturePath);
	}
}
