/*
 * Draws a horizontal row of texture regions, looked up by path, with a fixed margin after each
 * one. setDisplay resolves the paths, keeps the regions and sets the actor's width, height and
 * bounding rectangle from them. onDraw walks the same list left to right. Instances come from and
 * return to ObjPool. objClean empties the list and gives the rectangle back to the libGDX pool, so
 * setDisplay must run again before the object shows anything.
 */
package com.Velnenor.plugins.display;

import com.Velnenor.plugins.pool.ObjPool;
import com.Velnenor.plugins.resource.ResourceManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Pools;

import java.util.ArrayList;

/**
 * 序列图展示
 */
public class SeriesSprite extends DisplayObject {

	    /**
	     * Gap in pixels added after every region, the last one included, so it also counts toward
	     * the width.
	     */
	    private int _mMargin;
	    private Rectangle _mRec;// 矩形
	    private ArrayList<TextureRegion> _mTextureArr = new ArrayList<TextureRegion>();

	    /**
	     * 缓存池创建
	     *
	     * @return
	     */
	    public static SeriesSprite getObj() {
	        return getObj(null, 0);
	    }

	    /**
	     * 缓存池创建
	     *
	     * @param imagePathArr 序列图路径数组
	     * @param margin       间隔
	     * @return
	     */
	    public static SeriesSprite getObj(ArrayList<String> imagePathArr, int margin) {
	        // A pooled instance is reconfigured in place. With the no-argument getObj the path
	        // list is null, so setDisplay returns early and a reused object stays as objClean left
	        // it: no regions and a null rectangle.
	        SeriesSprite obj = ObjPool.getInstance().getObjFromPool(SeriesSprite.class);
	        if (obj == null) {
	            obj = new SeriesSprite(imagePathArr, margin);
	        } else {
	            obj.setDisplay(imagePathArr, margin);
	        }
	        return obj;
	    }

	    public static void removeObj(SeriesSprite obj) {
	        ObjPool.getInstance().addPool(obj);
	    }

	    private SeriesSprite(ArrayList<String> imagePathArr, int margin) {
	        setDisplay(imagePathArr, margin);
	    }

	    /**
	     * 初始化
	     *
	     * @param imagePathArr 路径
	     */
	    public void setDisplay(ArrayList<String> imagePathArr) {
	        // Keeps the current margin.
	        setDisplay(imagePathArr, _mMargin);
	    }

	    /**
	     * 初始化
	     *
	     * @param imagePathArr 路径
	     * @param margin       间隔
	     */
	    public void setDisplay(ArrayList<String> imagePathArr, int margin) {
	        // An empty or null list returns before clearing, so the previous regions, margin and
	        // size stay.
	        if (imagePathArr == null || imagePathArr.size() <= 0) {
	            return;
	        }
	        _mTextureArr.clear();
	        _mMargin = margin;
	        int w = 0;
	        int h = 0;
	        TextureRegion tr;
	        // Paths that resolve to null are skipped and add no width. Example: regions 30 and 40
	        // wide with margin 5 give w = 35 + 45 = 80, and h is the taller region's height.
	        for (int i = 0, l = imagePathArr.size(); i < l; ++i) {
	            tr = ResourceManager.getInstance().getTextureRegion(imagePathArr.get(i));
	            if (tr != null) {
	                _mTextureArr.add(tr);
	                w += tr.getRegionWidth() + _mMargin;
	                h = Math.max(h, tr.getRegionHeight());
	            }
	        }
	        setWidth(w);
	        setHeight(h);
	        // The rectangle is taken from the libGDX pool once and reused by later setDisplay
	        // calls until objClean frees it.
	        if (_mRec == null) {
	            _mRec = Pools.obtain(Rectangle.class);
	        }
	        _mRec.set(0, 0, w, h);
	    }

	    @Override
	    public Rectangle getRectangle() {
	        // Null before the first non-empty setDisplay and after objClean.
	        return _mRec;
	    }

	    @Override
	    protected void onDraw(Batch batch, float parentAlpha) {
	        if (_mTextureArr == null || _mTextureArr.size() == 0) {
	            return;
	        }
	        TextureRegion t;
	        float originX = getX();// 绘制起始坐标
	        int tw;
	        int th;
	        for (int i = 0, l = _mTextureArr.size(); i < l; ++i) {
	            t = _mTextureArr.get(i);
	            tw = t.getRegionWidth();
	            th = t.getRegionHeight();
	            batch.draw(t, originX, getY(), getOriginX(), getOriginY(),
	                    tw, th, getScaleX(), getScaleY(), getRotation());
	            // The step uses the unscaled width and margin, so scaling changes each region's
	            // drawn size but not where it starts. Every region rotates and scales around the
	            // same origin offset from its own corner.
	            originX += _mMargin + tw;
	        }
	    }

	    @Override
	    public void objClean() {
	        super.objClean();
	        _mTextureArr.clear();
	        _mMargin = 0;
	        // The rectangle goes back to the libGDX pool, and the next setDisplay takes a new one.
	        if (_mRec != null) {
	            Pools.free(_mRec);
	            _mRec = null;
	        }
	    }

}
