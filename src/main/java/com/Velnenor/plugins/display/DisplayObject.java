package com.Velnenor.plugins.display;

import com.Velnenor.plugins.eventHandle.Event;
import com.Velnenor.plugins.eventHandle.EventDispatcher;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.IEventDispatcher;
import com.Velnenor.plugins.pool.IPool;
import com.Velnenor.plugins.utils.UtilRes;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * 显示对象: the leaf counterpart of DisplayObjectContainer. It computes the final draw colour (own
 * colour, RGB tinted by the parent container, alpha times parentAlpha), applies blend, colour
 * offset and mask, and leaves the drawing itself to onDraw.
 */
public abstract class DisplayObject extends Actor implements IPool, IEventDispatcher, DisplayObjectBase {
	/** The colour onDraw draws with; the batch colour is set to it as well. */
	protected Color _mDrawTemp = new Color();
	/** Whether this object counts in its parent's bounds. */
	protected boolean mIsCountRec = true;
	private final EventDispatcher _mEventDispatcher = new EventDispatcher(this);
	private final Rectangle _mRec = new Rectangle();
	private Rectangle _mMask;
	private String _mBlendName = "normal";
	private float _mRedOffset;
	private float _mGreenOffset;
	private float _mBlueOffset;

	protected DisplayObject() {
		// This is the same name objClean sets, so a new object and a reused one start alike.
		setName("");
	}

	protected void onDraw(Batch batch, float parentAlpha) {
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Works on a copy, so the actor's own colour is never changed.
		_mDrawTemp.set(getColor());
		Group parent = getParent();
		if (parent instanceof DisplayObjectContainer) {
			Color c = ((DisplayObjectContainer) parent).getMulColor();
			// Only RGB is taken from the parent's colour. Alpha comes from parentAlpha alone, so
			// the container's alpha is not applied twice.
			_mDrawTemp.r *= c.r;
			_mDrawTemp.g *= c.g;
			_mDrawTemp.b *= c.b;
		}
		_mDrawTemp.a *= parentAlpha;
		// Saved so that additive blending can be undone after this object is drawn.
		int src = batch.getBlendSrcFunc();
		int dst = batch.getBlendDstFunc();
		// Any blend name other than "normal" gives additive blending: source alpha, one.
		boolean isBlend = !"normal".equals(_mBlendName);
		if (isBlend) {
			batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		}
		ShaderProgram sp = null;
		// The light shader is used only when some offset is not zero. The uniforms are set after
		// setShader, which is when the shader is bound.
		if (_mRedOffset != 0 || _mGreenOffset != 0 || _mBlueOffset != 0) {
			sp = UtilRes.shaderLight;
			batch.setShader(sp);
			sp.setUniformf("f_redOffset", _mRedOffset);
			sp.setUniformf("f_greenOffset", _mGreenOffset);
			sp.setUniformf("f_blueOffset", _mBlueOffset);
		}
		// Without a transform of its own, the mask is given in the parent's coordinates.
		boolean hasMask = false;
		if (_mMask != null) {
			// Flushes so that draws queued earlier are not clipped by this mask.
			batch.flush();
			// clipBegin returns false for an empty area, and then clipEnd is skipped.
			hasMask = clipBegin(getX() + _mMask.x, getY() + _mMask.y, _mMask.width, _mMask.height);
		}
		float oldColor = batch.getPackedColor();
		batch.setColor(_mDrawTemp);
		onDraw(batch, parentAlpha);
		batch.setPackedColor(oldColor);
		if (hasMask) {
			// Flushes before clipEnd so that this object's own draws are clipped.
			batch.flush();
			clipEnd();
		}
		if (sp != null) {
			// null puts back the batch's default shader.
			batch.setShader(null);
		}
		if (isBlend) {
			batch.setBlendFunction(src, dst);
		}
	}

	public void setIsCountRec(boolean isCount) {
		mIsCountRec = isCount;
	}

	@Override
	public void objClean() {
		// Resets every field a pooled object may have changed, and removes the object from its
		// parent first.
		remove();
		clearActions();
		getListeners().clear();
		getCaptureListeners().clear();
		_mEventDispatcher.clean();
		setColor(1, 1, 1, 1);
		setName("");
		setVisible(true);
		setScale(1, 1);
		setRotation(0);
		setPosition(0, 0);
		setOrigin(0, 0);
		mIsCountRec = true;
		_mBlendName = "normal";
		_mRedOffset = 0;
		_mGreenOffset = 0;
		_mBlueOffset = 0;
		_mMask = null;
	}

	@Override
	public Rectangle getRectangle() {
		// Returns the same Rectangle every call, so a caller that keeps it must copy it.
		return _mRec.set(getX(), getY(), getWidth(), getHeight());
	}

	@Override
	public void updateRectangle() {
		Group temp = getParent();
		// Asks the parent to update only when this object counts in its bounds. The update then
		// rises through each DisplayObjectBase parent.
		if (mIsCountRec && temp instanceof DisplayObjectBase) {
			((DisplayObjectBase) temp).updateRectangle();
		}
	}

	@Override
	public void clearParentAndStage() {
		// Drops the parent and stage links without going through Group.removeActor.
		setParent(null);
		setStage(null);
	}

	public void setBlendName(String s) {
		_mBlendName = s;
	}

	/** RGB offsets added by the light shader. */
	public void setColorOffset(float red, float green, float blue) {
		_mRedOffset = red;
		_mGreenOffset = green;
		_mBlueOffset = blue;
	}

	/** Shows only this rectangle of the object (local coordinates); a size of 0 or less removes it. */
	public void setMask(int x, int y, int width, int height) {
		if (width > 0 && height > 0) {
			if (_mMask == null) {
				_mMask = new Rectangle();
			}
			_mMask.set(x, y, width, height);
		} else {
			_mMask = null;
		}
	}

	@Override
	public void addEventListener(String type, IEventCallBack listener) {
		// Only touch listeners make the object touchable. Other event types leave touchability as
		// it is.
		if ("TouchDown".equals(type) || "touchUp".equals(type))
			setTouchable(Touchable.enabled);
		_mEventDispatcher.addEventListener(type, listener);
	}

	@Override
	public Boolean hasEventListener(String type) {
		return _mEventDispatcher.hasEventListener(type);
	}

	@Override
	public void removeEventListener(String type, IEventCallBack listener) {
		_mEventDispatcher.removeEventListener(type, listener);
	}

	@Override
	public boolean dispatchEvent(Event e) {
		return _mEventDispatcher.dispatchEvent(e);
	}

	/** A drag over a leaf object never ends in its TouchUp. */
	@Override
	public boolean isDraggedStop() {
		return true;
	}
}
