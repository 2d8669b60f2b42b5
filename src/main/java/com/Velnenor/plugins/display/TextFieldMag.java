/*
 * Holds the shared fonts and a text field style. init creates the font, either libGDX's default
 * BitmapFont or one read from a .fnt file with its texture page. TextField_M copies _mFont when it
 * is constructed, so init has to run before any text field is created.
 */
package com.Velnenor.plugins.display;

import com.Velnenor.plugins.resource.ResourceManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.DistanceFieldFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

//字体控制
public class TextFieldMag {
	private static TextFieldMag _mInstance = null;// 单例对象
	DistanceFieldFont _mDFont=null;
	BitmapFont _mFont=null;
	TextField.TextFieldStyle tfs = new TextField.TextFieldStyle();
	public static TextFieldMag getInstance() {
		if (_mInstance == null) {
			_mInstance = new TextFieldMag();
		}
		return _mInstance;
	}
	
	private TextFieldMag(){
		tfs.fontColor = new Color(1,1,1,1);
		tfs.font=_mFont;
	}
	public void init(){
		_mFont = new BitmapFont();
	}
	public void init(String fntUrl,String fntPngUrl){
		Texture tt=ResourceManager.getInstance().getTexture(fntPngUrl);
		// Linear filtering keeps glyphs smooth when the font is drawn scaled.
		tt.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		_mFont = new BitmapFont(Gdx.files.internal(fntUrl), 
				new TextureRegion(tt));
		// A distance-field font is built from the same .fnt file and texture and kept in _mDFont.
		_mDFont = new DistanceFieldFont(Gdx.files.internal(fntUrl), 
				new TextureRegion(tt));
	}

	public BitmapFont getBitmapFont(){
		return _mFont;
	}

}
