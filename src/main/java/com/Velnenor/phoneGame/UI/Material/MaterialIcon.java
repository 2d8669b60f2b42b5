package com.Velnenor.phoneGame.UI.Material;

import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.phoneGame.data.PropTipData;
import com.Velnenor.phoneGame.data.PropTipDataMgr;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.pool.ObjPool;

/**
 * 物品图标: a goods picture on its quality frame (材料, drops, rewards). Pooled: take one with
 * getIcon(), give it back with cleanObj() and ObjPool.addPool().
 */
public class MaterialIcon extends DisplayObjectContainer {
	private Sprite_m _mFrame;
	private Sprite_m _mIcon;

	public static MaterialIcon getIcon() {
		MaterialIcon obj = ObjPool.getInstance().getObjFromPool(MaterialIcon.class);
		// An empty pool gives null, so a new icon is made.
		if (obj == null) {
			obj = new MaterialIcon();
		}
		return obj;
	}

	/**
	 * Builds the icon of goods goodsId; every caller asks for kind 1, the framed icon.
	 */
	public void getIconCon(int goodsId, int type) {
		// The previous frame and picture are returned first, so a reused icon never holds two of
		// each.
		cleanObj();
		PropTipData tip = PropTipDataMgr.getInstance().getPropTip(goodsId);
		// Goods without tip data get the quality 1 frame.
		_mFrame = Sprite_m.getSprite_m("wnd/djbgse" + (tip != null ? tip.mQuality : 1) + ".png");
		addActor(_mFrame);
		_mIcon = Sprite_m.getSprite_m(GuanDataMgr.getInstance().getGoodsId(goodsId));
		addActor(_mIcon);
		// The picture is centred on the frame.
		_mIcon.setPosition((_mFrame.getWidth() - _mIcon.getWidth()) * 0.5f,
				(_mFrame.getHeight() - _mIcon.getHeight()) * 0.5f);
	}

	/**
	 * Gives the frame and picture back to the pool, so the icon is empty until getIconCon.
	 */
	public void cleanObj() {
		// A second call finds both fields null and does nothing.
		if (_mFrame != null) {
			ObjPool.getInstance().addPool(_mFrame);
			_mFrame = null;
		}
		if (_mIcon != null) {
			ObjPool.getInstance().addPool(_mIcon);
			_mIcon = null;
		}
	}
}
