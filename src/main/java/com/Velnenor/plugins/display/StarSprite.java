/*
 * Shows a star rating: three background stars, with _mStar filled stars drawn over them, 45 pixels
 * apart. setStar rebuilds only the filled stars, and only when the value changes.
 */
package com.Velnenor.plugins.display;

import com.Velnenor.plugins.pool.ObjPool;

import java.util.ArrayList;

/**
 * 星级展示
 */
public class StarSprite extends DisplayObjectContainer {
	private int _mStar;
	// 星级展示
	private ArrayList<Sprite_m> _mSprites;

	public StarSprite() {
		_mSprites = new ArrayList<Sprite_m>();
		initStarBg();
		updateShow();
	}

	// 星星背景初始化
	private void initStarBg() {
		// Background sprites are not kept in _mSprites, so updateShow never removes them.
		for (int i = 0; i < 3; ++i) {
			Sprite_m obj;
			obj = ObjPool.getInstance().getObjFromPool(Sprite_m.class);
			if (obj == null) {
				obj = new Sprite_m();
			}
			obj.setTexture("xxh.png");
			obj.setPosition(i * 45, 0);
			addActor(obj);
		}
	}

	public int getStar() {
		return _mStar;
	}

	public void setStar(int star) {
		if (star != _mStar) {
			_mStar = star;
			updateShow();
		}
	}

	private void updateShow() {
		// 清空原有的
		for (Sprite_m sprite : _mSprites) {
			sprite.remove();
			ObjPool.getInstance().addPool(sprite);
		}
		_mSprites.clear();

		// 初始化
		for (int i = 0; i < _mStar; ++i) {
			Sprite_m obj;
			obj = ObjPool.getInstance().getObjFromPool(Sprite_m.class);
			if (obj == null) {
				obj = new Sprite_m();
			}
			obj.setTexture("xx.png");
			// Filled stars sit 3 pixels higher in y than the backgrounds.
			obj.setPosition(i * 45, 3);
			addActor(obj);
			_mSprites.add(obj);
		}
	}

}
