/*
 * Display object that wraps an inner Sprite_strengthen. Every position, size, origin, scale,
 * rotation and colour setter on the actor sends the resulting value to the inner sprite. The
 * geometry setters also mark the bounds dirty and tell a DisplayObjectBase parent to recompute.
 * getRectangle rebuilds the bounds from the inner sprite only when they are dirty. Drawing and hit
 * testing take the inner sprite's path when custom vertices or a transform are set. Otherwise they
 * use the plain batch draw and the actor's own hit test. Instances are pooled through ObjPool.
 */
package com.Velnenor.plugins.display;

import com.Velnenor.plugins.pool.ObjPool;
import com.Velnenor.plugins.resource.ResourceManager;
import com.Velnenor.plugins.utils.UtilMath;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * 新增setVerticesArr方法，可以设置4个顶点的位置
 */
public class Sprite_m extends DisplayObject {

	/**
	 * Cached bounds, refreshed from the inner sprite only while _mDirty is set.
	 */
	private Rectangle _mRec;// 包围矩形
	private Sprite_strengthen _mSprite;// 内部对象
	private boolean _mDirty; // 是否脏
	/**
	 * onDraw draws nothing until a texture has loaded.
	 */
	private boolean _mInit;// 是否已经初始化，加载到了texture，才算初始化
	private String _mTextureFilePath;// 纹理文件路径

	/**
	 * 获取图片显示对象，注意，并未初始化图片
	 * 
	 * @return
	 */
	public static Sprite_m getSprite_m() {
		// A pooled instance comes back from objClean with no texture, so the caller still has to
		// set one.
		Sprite_m obj = ObjPool.getInstance().getObjFromPool(Sprite_m.class);
		if (obj == null) {
			obj = new Sprite_m();
		}
		return obj;
	}

	/**
	 * 获取图片显示对象
	 * 
	 * @param t
	 *            图片数据
	 * @return
	 */
	public static Sprite_m getSprite_m(Texture t) {
		Sprite_m obj = getSprite_m();
		obj.setTexture(t);
		return obj;
	}

	/**
	 * 获取图片显示对象
	 * 
	 * @param textureFilePath
	 *            图片地址
	 * @return
	 */
	public static Sprite_m getSprite_m(String textureFilePath) {
		Sprite_m obj = getSprite_m();
		obj.setTexture(textureFilePath);
		return obj;
	}

	/**
	 * 默认构造函数
	 */
	protected Sprite_m() {
		// Starts dirty so the first getRectangle computes the bounds.
		_mDirty = true;
		_mInit = false;
		_mSprite = new Sprite_strengthen();
	}

	/**
	 * 重置
	 */
	public void reset() {
		// The inner sprite is reset first. The actor's transform is then reapplied through the
		// overridden setters, which copy it back, so both sides agree.
		_mSprite.reset();
		_mDirty = true;
		setScale(1, 1);
		setPosition(0, 0);
		setRotation(0);
		setOrigin(0, 0);
	}

	@Override
	public void objClean() {
		// Detaches from the parent before pooling so the scene stops drawing it.
		this.remove();
		super.objClean();
		super.clear();
		// The path becomes an empty string, not null.
		_mTextureFilePath = "";
		reset();
		_mInit = false;
		setTouchable(Touchable.enabled);// 重置
	}

	/**
	 * 设置纹理路径
	 * 
	 * @param textureFilePath
	 *            路径
	 */
	public final void setTexture(String textureFilePath) {
		// The path is stored even when the lookup fails. In that case the previous region, size
		// and init flag stay as they were.
		_mTextureFilePath = textureFilePath;
		TextureRegion tr = ResourceManager.getInstance().getTextureRegion(
				textureFilePath);
		if (tr != null && tr.getTexture() != null) {
			_mSprite.setRegion(tr);
			// Each single-axis setter passes the current width and height to the inner sprite.
			setWidth(tr.getRegionWidth());
			setHeight(tr.getRegionHeight());
			// The origin goes to the centre: a 64x32 region gets (32, 16), so rotation and scale
			// pivot there.
			setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);
			updateRectangle();
			_mInit = true;
		}
	}

	/**
	 * 设置纹理
	 * 
	 * @param pTexture
	 *            数据
	 */
	public final void setTexture(Texture pTexture) {
		if (pTexture != null) {
			_mSprite.setRegion(pTexture);
			setWidth(pTexture.getWidth());
			setHeight(pTexture.getHeight());
			setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);
			updateRectangle();
			_mInit = true;
		}
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// 子对象不可点击时返回null
		if (touchable && this.getTouchable() != Touchable.enabled)
			return null;
		// 如果透明度为0时，返回null
		if (this.getColor().a <= 0)
			return null;
		// 如果setVertices被调用过，使用复写的hit函数
		if (_mSprite.isSetVertices()) {
			// With custom vertices, the inner sprite's test alone decides the hit and the actor's
			// rectangle is not used.
			if (!_mSprite.hit(x, y)) {
				return null;
			}
		} else {
			return super.hit(x, y, touchable);
		}
		return this;
	}

	@Override
	protected void onDraw(Batch batch, float parentAlpha) {
		if (!_mInit || _mSprite == null || _mSprite.getTexture() == null) {
			return;
		}
		// The batch path ignores rotation, scale and custom vertices, so any of these needs the
		// inner sprite's draw.
		if (_mSprite.isSetVertices() || getRotation() != 0 || getScaleX() != 1
				|| getScaleY() != 1) {
			// 需要使用Sprite_strengthen类的draw函数
			// 处理颜色透明度问题
			UtilMath.ColorTem.set(this.getColor());
			// setColor also forwards to the inner sprite, so swapping the actor colour is what
			// makes the inner sprite draw with _mDrawTemp. ColorTem holds the actor colour until
			// it is restored.
			this.setColor(_mDrawTemp);
			_mSprite.draw(batch);// 绘制
			this.setColor(UtilMath.ColorTem);// 恢复颜色透明度
		} else {
			// 引擎原生函数即可，效率高些
			batch.draw(_mSprite, this.getX(), this.getY(), this.getWidth(), this.getHeight());
		}

	}

	/**
	 * 设置顶点的位移
	 * 
	 * @param arr
	 *            数据数组，长度为8，数据格式为[braX1
	 *            ,braY1,braX2,braY2,braX3,braY3,braX4,braY4]
	 */
	public void setVerticesArr(float[] arr) {
		// Eight values are four x,y pairs, one per vertex.
		if (arr == null || arr.length != 8) {
			throw new GdxRuntimeException(
					"Sprite_m 设置顶点数据 数据数组为空或者长度不为8");
		}
		_mSprite.setVerticesPoint(arr);
		// Custom vertices change the bounds, so they must be recomputed.
		setDirty(true);
	}

	@Override
	public void updateRectangle() {
		// Marks the bounds stale. When mIsCountRec is set, it also asks a DisplayObjectBase parent
		// to recompute, so size changes reach the container.
		_mDirty = true;
		if (mIsCountRec) {
			Group temp = getParent();
			if (temp instanceof DisplayObjectBase) {
				((DisplayObjectBase) getParent()).updateRectangle();
			}
		}
	}

	@Override
	public Rectangle getRectangle() {
		if (_mDirty) {
			// Takes the inner sprite's bounding rectangle, which follows its position, size,
			// origin, scale and rotation.
			_mRec = _mSprite.getBoundingRectangle();
		}
		// Stays clean until the next geometry setter.
		_mDirty = false;
		return _mRec;
	}

	@Override
	public void setX(float x) {
		// Positions snap to whole pixels: 10.6 becomes 11 and 10.4 becomes 10. Actor and inner
		// sprite store the same rounded value.
		float roundedX = Math.round(x);
		super.setX(roundedX);
		_mSprite.setX(roundedX);
		setDirty(true);
	}

	@Override
	public void setY(float y) {
		float roundedY = Math.round(y);
		super.setY(roundedY);
		_mSprite.setY(roundedY);
		setDirty(true);
	}

	@Override
	public void setPosition(float x, float y) {
		float roundedX = Math.round(x);
		float roundedY = Math.round(y);
		super.setPosition(roundedX, roundedY);
		_mSprite.setPosition(roundedX, roundedY);
		setDirty(true);
	}

	@Override
	public void setPosition(float x, float y, int alignment) {
		// The aligned form passes its arguments on unrounded and copies the resulting actor
		// position to the inner sprite.
		super.setPosition(x, y, alignment);
		_mSprite.setPosition(getX(), getY());
		setDirty(true);
	}

	@Override
	public void moveBy(float x, float y) {
		super.moveBy(x, y);
		// The inner sprite gets the absolute position after the move, not the delta.
		_mSprite.setPosition(getX(), getY());
		setDirty(true);
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		// Width and height go to the inner sprite together because it has only the pair setter.
		_mSprite.setSize(getWidth(), getHeight());
		setDirty(true);
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		_mSprite.setSize(getWidth(), getHeight());
		setDirty(true);
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		_mSprite.setSize(getWidth(), getHeight());
		setDirty(true);
	}

	@Override
	public void sizeBy(float size) {
		super.sizeBy(size);
		_mSprite.setSize(getWidth(), getHeight());
		setDirty(true);
	}

	@Override
	public void sizeBy(float width, float height) {
		super.sizeBy(width, height);
		_mSprite.setSize(getWidth(), getHeight());
		setDirty(true);
	}

	@Override
	public void setOriginX(float originX) {
		super.setOriginX(originX);
		// The origin is sent as a pair, using the actor's current other coordinate.
		_mSprite.setOrigin(getOriginX(), getOriginY());
		setDirty(true);
	}

	@Override
	public void setOriginY(float originY) {
		super.setOriginY(originY);
		_mSprite.setOrigin(getOriginX(), getOriginY());
		setDirty(true);
	}

	@Override
	public void setOrigin(float originX, float originY) {
		super.setOrigin(originX, originY);
		_mSprite.setOrigin(getOriginX(), getOriginY());
		setDirty(true);
	}

	@Override
	public void setOrigin(int alignment) {
		super.setOrigin(alignment);
		_mSprite.setOrigin(getOriginX(), getOriginY());
		setDirty(true);
	}

	@Override
	public void setScaleX(float scaleX) {
		super.setScaleX(scaleX);
		// The scale is sent as a pair, using the actor's current other axis.
		_mSprite.setScale(getScaleX(), getScaleY());
		setDirty(true);
	}

	@Override
	public void setScaleY(float scaleY) {
		super.setScaleY(scaleY);
		_mSprite.setScale(getScaleX(), getScaleY());
		setDirty(true);
	}

	@Override
	public void setScale(float scaleXY) {
		super.setScale(scaleXY);
		_mSprite.setScale(getScaleX(), getScaleY());
		setDirty(true);
	}

	@Override
	public void setScale(float scaleX, float scaleY) {
		super.setScale(scaleX, scaleY);
		_mSprite.setScale(getScaleX(), getScaleY());
		setDirty(true);
	}

	@Override
	public void scaleBy(float scale) {
		super.scaleBy(scale);
		_mSprite.setScale(getScaleX(), getScaleY());
		setDirty(true);
	}

	@Override
	public void scaleBy(float scaleX, float scaleY) {
		super.scaleBy(scaleX, scaleY);
		_mSprite.setScale(getScaleX(), getScaleY());
		setDirty(true);
	}

	@Override
	public void setRotation(float degrees) {
		super.setRotation(degrees);
		_mSprite.setRotation(degrees);
		setDirty(true);
	}

	@Override
	public void rotateBy(float amountInDegrees) {
		super.rotateBy(amountInDegrees);
		// The inner sprite adds the same amount, keeping both rotations equal.
		_mSprite.rotate(amountInDegrees);
		setDirty(true);
	}

	@Override
	public void setColor(Color color) {
		// Colour leaves the bounds as they are, so it does not mark them dirty.
		super.setColor(color);
		_mSprite.setColor(color);
	}

	@Override
	public void setColor(float r, float g, float b, float a) {
		super.setColor(r, g, b, a);
		_mSprite.setColor(r, g, b, a);
	}

	/**
	 * 设置dirty
	 * 
	 * @param dirty
	 */
	private void setDirty(boolean dirty) {
		// Every geometry setter ends here, so each change also notifies the parent through
		// updateRectangle.
		_mDirty = dirty;
		updateRectangle();
	}

	/**
	 * 获取纹理路径
	 * 
	 * @return
	 */
	public String getTextureFilePath() {
		return _mTextureFilePath;
	}

}
