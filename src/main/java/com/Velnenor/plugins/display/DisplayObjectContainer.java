/*
 * A scene2d Group that caches a bounding rectangle merged from its DisplayObjectBase children and
 * redraws it when positions or children change, pushing the refresh up through DisplayObjectBase
 * parents. Drawing children can switch to additive blending, swap in a shader, clip to a mask
 * rectangle and build a colour that multiplies down from parent containers. A string-keyed event
 * dispatcher is held alongside scene2d's own listeners. objClean returns the object to its default
 * state so a pool can hand it out again.
 */
package com.Velnenor.plugins.display;

import com.Velnenor.plugins.eventHandle.Event;
import com.Velnenor.plugins.eventHandle.EventDispatcher;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.IEventDispatcher;
import com.Velnenor.plugins.pool.IPool;
import com.Velnenor.plugins.utils.UtilMath;
import com.Velnenor.plugins.utils.UtilRes;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;

public class DisplayObjectContainer extends Group implements IPool,IEventDispatcher,DisplayObjectBase{
	private String _mBlendName     = "normal";
	private ShaderProgram _mShader;
	/**
	 * When false, getRectangle skips recomputing and returns the last cached rectangle.
	 */
	protected Boolean mIsCountRec = true;
	private Rectangle _mMask;
	/**
	 * Countdown of draws that still use additive blending; setInterimFilter sets it to 3 and each
	 * drawChildren call lowers it by one.
	 */
	private int _mHasInterimFilter = 0;
	/**
	 * Marks the cached rectangle as stale; getRectangle clears it.
	 */
	private boolean _mDirty = true;
	/**
	 * This container's colour times the parent container's multiplied r, g and b, rebuilt on each
	 * draw so children can read it through getMulColor.
	 */
	private Color _mMulColor                 = new Color();
	private float _mRedOffset                 = 0;
	private float _mGreenOffset               = 0;
	private float _mBlueOffset                = 0;
	private EventDispatcher _mEventDispatcher = new EventDispatcher(this);
	private boolean _mIsDraggedStop = true;
	public DisplayObjectContainer(){
		
	}

	public Color getMulColor(){
		return _mMulColor;
	}
	
	public void setIsCountRec(boolean isCount){
		mIsCountRec = isCount;
	}

	@Override
	public void objClean() {
		_mBlueOffset = 0;
		_mGreenOffset = 0;
		_mRedOffset = 0;
		remove();
		this.setColor(1, 1, 1, 1);
		this.setName("");
		this.setVisible(true);
		this.setSize(0, 0);
		this.setScale(1,1);
		this.setPosition(0, 0);
		this.setRotation(0);
		this.setOrigin(0,0);
		clearActions();
		mIsCountRec = true;
		_mBlendName   = "normal";
		_mShader      = null;
		_mHasInterimFilter = 0;
		this.removeMask();
		// Array.removeRange takes an inclusive end, so the range 0..size-1 empties both listener
		// arrays.
		Array<EventListener> temp = getListeners();
		if(temp.size>0)
			temp.removeRange(0,temp.size-1);
		temp = getCaptureListeners();
		if(temp.size>0)
			temp.removeRange(0,temp.size-1);
		_mEventDispatcher.clean();
		_mDirty = true;
		_mRec.set(0, 0, 0, 0);
	}

	// Returns the clip to the pool and clears the field of this object that referenced it.
	protected void delMc(MovieClip mc){
		if(mc != null) {
            MovieClipManager.getInstance().delMovie2Pool(mc);
            Field[] f = getClass().getDeclaredFields();
            AccessibleObject.setAccessible(f,true);
            for(int i = f.length-1;i>=0;i--) {
				Field temp = f[i];
                try {
					Object v = temp.get(this);
                    if(v!=null&&v==mc) {
                        temp.set(this, null);
                        return;
                    }
                }catch (Exception e){
					e.printStackTrace();
                }
			}
        }
	}

	/**
	 * Marks the rectangle stale and recomputes it at once, then repeats this for the parent. The
	 * refresh climbs the tree until a parent is not a DisplayObjectBase.
	 */
	public void updateRectangle(){
		_mDirty = true;
		getRectangle();
		Group temp = this.getParent();
		if(temp instanceof DisplayObjectBase){
			((DisplayObjectBase)this.getParent()).updateRectangle();
		}
	}
	private Rectangle _mRec = new Rectangle();
	/**
	 * Merges the rectangles of DisplayObjectBase children and shifts the result by this
	 * container's x and y, so the rectangle is in parent coordinates. For example, children at
	 * (0,0,10,10) and (20,5,10,10) merge to (0,0,30,15), and a container at (100,50) yields
	 * (100,50,30,15). The size is then set to that width and height.
	 */
	public Rectangle getRectangle(){
		if(_mDirty&&mIsCountRec){
			SnapshotArray<Actor> arr = this.getChildren();
			boolean isset = false;
			for(int i=0,l=arr.size;i<l;i++){
				Actor tempA = arr.get(i);
				if(tempA instanceof DisplayObjectBase) {
					DisplayObjectBase temp = (DisplayObjectBase) tempA;
					Rectangle tempR = temp.getRectangle();
					if (tempR != null) {
						if (!isset) {
							_mRec.set(tempR);
							isset = true;
						} else {
							_mRec.merge(tempR);
						}
					}
				}
			}
			_mRec.setPosition(_mRec.x+this.getX(),_mRec.y+this.getY());
			this.setSize(_mRec.width,_mRec.height);
		}

		_mDirty = false;
		return _mRec;
	}
	
	/**
	 * Width and height come from the child bounds, not from the size scene2d stores.
	 */
	public float getWidth(){
		return getRectangle().getWidth();
	}

	public float getHeight(){
		return getRectangle().getHeight();
	}
	@Override
	public Actor hit(float x, float y, boolean touchable){
		if(_mDirty){
			getRectangle();
		}
		if (touchable && this.getTouchable() == Touchable.disabled) return null;
		// A shared scratch vector, reset from x and y before each child converts it to its own
		// coordinates.
		Vector2 point = UtilMath.Vector2Tem;
		Actor[] childrenArray = this.getChildren().items;
		for (int i = this.getChildren().size - 1; i >=0; i--) {
			Actor child = childrenArray[i];
			if (!child.isVisible()) continue;
			child.parentToLocalCoordinates(point.set(x, y));
			Actor hit = child.hit(point.x, point.y, touchable);
			if (hit != null){
				return hit;
			}
		}
		return null;
	}
	protected void drawChildren (Batch batch, float  parentAlpha) {
		boolean isBlend = false;
		int src = 0;
		int dst = 0;
		// Any blend name other than "normal", or a pending interim filter count, switches children
		// to additive blending (SRC_ALPHA, ONE). The previous functions are saved so they can be
		// restored afterwards.
		if(!_mBlendName.equals("normal")||_mHasInterimFilter>0){
			src = batch.getBlendSrcFunc();
			dst = batch.getBlendDstFunc();
			batch.setBlendFunction(GL20.GL_SRC_ALPHA,GL20.GL_ONE);
			isBlend = true;
			if(_mHasInterimFilter>0)
				_mHasInterimFilter--;
		}
		ShaderProgram sp = null;
		// A shader set with setShader takes precedence; otherwise a non-zero colour offset selects
		// the shared light shader and fills its three offset uniforms.
		if(_mShader!=null) {
			sp = _mShader;
		}else if(_mRedOffset!=0||_mGreenOffset!=0||_mBlueOffset!=0){
			sp = UtilRes.shaderLight;
			batch.setShader(sp);
			sp.setUniformf("f_redOffset",_mRedOffset);
			sp.setUniformf("f_greenOffset",_mGreenOffset);
			sp.setUniformf("f_blueOffset",_mBlueOffset);
		}
		if(sp!=null){
			batch.setShader(sp);
		}
		boolean hasMask = false;
		if(_mMask!=null){
			 // clipBegin may return false, for example for an empty area; clipEnd is then skipped.
			 hasMask = clipBegin(_mMask.x,_mMask.y,_mMask.width,_mMask.height);
		}
		_mMulColor.set(this.getColor());
		Group parent = this.getParent();
		// Alpha is not multiplied; only r, g and b take the parent's factor.
		if(parent!=null&&parent instanceof DisplayObjectContainer){
			Color tempColor = ((DisplayObjectContainer)parent).getMulColor();
			_mMulColor.r *= tempColor.r;
			_mMulColor.g *= tempColor.g;
			_mMulColor.b *= tempColor.b;
		}
		super.drawChildren(batch,parentAlpha);
		if(isBlend){
			batch.setBlendFunction(src,dst);
		}
		if(sp!=null){
			batch.setShader(null);
		}

		if(hasMask){
			// Flushing before clipEnd makes sure batched child sprites are drawn while the scissor
			// area is still active.
			batch.flush();
			clipEnd();
		}
	}

	/**
	 * Removes children from start to end inclusive. For example, with 5 children, (1,3) removes
	 * three and leaves indices 0 and 4. Out-of-range or reversed bounds do nothing.
	 */
	public void clearChildrenRange(int start,int end){
		SnapshotArray<Actor> childs = this.getChildren();
		int l = childs.size-1;
		if(start<0||l<start||l<end||end<start)
			return;
		// begin() returns a snapshot, so arr still holds the removed actors at their old indices
		// while their parent and stage are cleared.
		Actor[] arr = childs.begin();
		childs.removeRange(start,end);
		for (int i = start; i <= end; i++) {
			Actor child = arr[i];
			if(child instanceof DisplayObjectBase) {
				((DisplayObjectBase)child).clearParentAndStage();
			}
		}
		childs.end();
		// Triggers updateRectangle through the override below.
		childrenChanged();
	}
	public ShaderProgram getShader(){
		return _mShader;
	}
	public void setShader(ShaderProgram s){
		_mShader = s;
	}


	public void setColorOffset(float red,float green,float blue){
	}

	public String getBlendName(){
		return _mBlendName;
	}

	public void setBlendName(String s){
		_mBlendName = s;
	}

	public void removeMask(){
		if(_mMask!=null) {
			_mMask = null;
		}
	}

	/**
	 * A width or height of zero or less clears the mask instead of setting one.
	 */
	public void setMask(int x,int y,int width,int height){
		if (width>0&&height>0) {
			if(_mMask==null){
				_mMask = new Rectangle();
			}
			_mMask.set(x,y,width,height);
		} else {
			this.removeMask();
		}
	}

	public void setInterimFilter(){
		_mHasInterimFilter = 3;
	}

	public void clearParentAndStage(){
		this.setParent(null);
		this.setStage(null);
	}

	/**
	 * Both overrides keep the cached rectangle in step, refreshing it and the ancestors'
	 * rectangles whenever children or this position change.
	 */
	@Override
	protected void childrenChanged(){
		super.childrenChanged();
		this.updateRectangle();
	}

	@Override
	protected void positionChanged(){
		super.positionChanged();
		this.updateRectangle();
	}

	public void addEventListener(String type,IEventCallBack listener){
		// These two type strings also make the container touchable, so scene2d will deliver
		// touches to it.
		if("TouchDown".equals(type)||"touchUp".equals(type))
			this.setTouchable(Touchable.enabled);
		_mEventDispatcher.addEventListener(type,listener);
	}
	
	public final Boolean hasEventListener(String type){
		return this._mEventDispatcher.hasEventListener(type);
	}

	public final void removeEventListener(String type,IEventCallBack listener){
		this._mEventDispatcher.removeEventListener(type,listener);
	}
	public final boolean dispatchEvent(Event e){
		return this._mEventDispatcher.dispatchEvent(e);
	}

	public boolean isDraggedStop(){
		return this._mIsDraggedStop;
	};
	public void setDraggedStop(boolean isStop){
		this._mIsDraggedStop = isStop;
	};

	// Input handlers that ContainerInputListener calls; true means the input was consumed. A
	// container consumes nothing unless a subclass overrides them.
	public boolean onTouchDown(InputEvent event, float x, float y, int pointer, int button){
		return false;
	}

	public boolean onTouchUp(InputEvent event, float x, float y, int pointer, int button){
		return false;
	}

	public boolean onTouchDragged(InputEvent event, float x, float y, int pointer){
		return false;
	}

	public boolean onMouseMoved(InputEvent event, float x, float y){
		return false;
	}

	public boolean onKeyDown(InputEvent event, int keycode){
		return false;
	}
}
