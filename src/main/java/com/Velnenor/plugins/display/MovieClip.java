/*
 * A clip that draws a sequence of frames, each a list of child entries, by keeping its children in
 * step with the entries of the frame on show. init loads the frame data through MovieClipManager
 * and starts playback. onGameEnterFrame counts down a timer and calls updateShow. updateShow
 * reuses the children that still match, takes new sprites from a per-path cache or from actors
 * registered by name, and then moves the frame counter on. Because the counter is always one frame
 * ahead after a draw, swapMcByName and checkBelong use getShowFrame to find the frame actually on
 * show. objClean sends every cached sprite to ObjPool and restores the defaults.
 */
package com.Velnenor.plugins.display;

import com.Velnenor.plugins.eventHandle.Event;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.pool.IPool;
import com.Velnenor.plugins.pool.ObjPool;
import com.Velnenor.plugins.utils.Fun;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 皮肤动画,下面称为动画(MC)
 */
public class MovieClip extends DisplayObjectContainer implements IPool {

    /**是否已回收到库中*/
    boolean mIsInPool;
    /**检测该对象是否在游戏运行中使用,true为正在忙 */
    boolean mIsRuning = false;
    /**
     * Names passed to each entry's isHiddenBy in updateShow to decide its visibility; addObjHide
     * keeps the list free of duplicates.
     */
    private ArrayList<String> _mHideNameArr = new ArrayList<String>(4);
    /**
     * Incremented on each objClean, so its value changes every time the clip is cleaned.
     */
    int mVersion = 0;
    /**存储动画剪辑名字对应对象的表 */
    private final HashMap<String, Actor> _mNameSpriteArr = new HashMap<String, Actor>(
            3);
    /**存储动画剪辑图片的缓存数组 */
    private final HashMap<String, ArrayList<Sprite_m>> _mSpriteCache = new HashMap<String, ArrayList<Sprite_m>>();
    /**@functions:用来记录动画的总帧数*/
    private int _mTotalFrames;
    /**@functions:用来记录该动画当前为第几帧 */
    private int _mCurrentFrame;
    /** 循环显示动画*/
    private Boolean _mIsLoop = true;
    /**暂停该动画的播放*/
    private boolean _mIsPause = false;
    /**非循环动画播放完毕后停止播放*/
    private boolean _mIsStop = false;
    /** Set while swapMcByName redraws the frame on show */
    private boolean _mIsRedraw = false;
    /**帧的时间累计*/
    private int _mCurrentTimer;
    /** 此对象数据 */
    private MovieClipData _mMCData;
    /**存储动画的帧数据*/
    private HashMap<Integer, MovieClipFrameData> _mFramesData;
    /**播放的结束帧  开始为1 */
    private int _mCustomEndFrames;
    /**播放的开始帧  */
    private int _mCustomStartFrames;
    /**播放完毕之后自动从库中清空*/
    private boolean _mIsAutoClean = true;

    /**<b>只能通过库生成调用<b>*/
    MovieClip() {
        super();
        // Passed to each vertex-based Sprite_m child through setIsCountRec in updateShow.
        mIsCountRec = false;
        //设置检测鼠标这个类会忽略
        setTouchable(Touchable.disabled);
    }

    /**
     * 清除
     */
    @Override
    public void objClean() {
        super.objClean();
        mVersion++;
        // The clip leaves its parent first; cleanChildren then moves the unnamed sprite children
        // into _mSpriteCache, so the loop below pools them together with the sprites already
        // cached.
        remove();
        this.cleanChildren();
        _mTotalFrames = 1;
        _mCurrentFrame = 1;
        _mCurrentTimer = 1;
        setTouchable(Touchable.disabled);
        setName("");
        _mIsPause = false;
        _mCustomEndFrames = 1;
        _mFramesData = null;
        _mIsLoop = true;
        _mIsStop = false;
        _mIsAutoClean = true;
        mIsCountRec = false;
        // This is cleared only after cleanChildren, so named actors are still recognised there and
        // are detached without being cached or pooled.
        _mNameSpriteArr.clear();
        this.setPosition(0, 0);
        this.setOrigin(0, 0);
        this.setSize(0, 0);
        this.setScale(1, 1);
        this.setRotation(0);
        this.setOrigin(0, 0);
        _mHideNameArr.clear();
        Set<String> keys = _mSpriteCache.keySet();
        for (String k : keys) {
            ArrayList<Sprite_m> arr = _mSpriteCache.get(k);
            if (arr != null && arr.size() > 0) {
                int l = arr.size();
                Sprite_m obj;
                for (int i = 0; i < l; i++) {
                    obj = arr.get(i);
                    ObjPool.getInstance().addPool(obj);
                }
            }
        }
        // Emptied after pooling so that a later clean cannot hand the same sprite to the pool
        // twice.
        _mSpriteCache.clear();
    }

    void init(String xmlPath, boolean isLoop, IEventCallBack<Event> callBack) {
        this._mMCData = MovieClipManager.getInstance()
                .getMCXmlData(xmlPath);
        setName(xmlPath);
        this._mFramesData = _mMCData.mData;
        // The frame count is the size of the frame map; updateShow looks frames up by number and
        // draws nothing for a number that has no entry.
        _mCustomEndFrames = _mTotalFrames = _mFramesData.size();
        setColor(_mMCData.mRed, _mMCData.mGreen, _mMCData.mBlue,
                _mMCData.mAlpha);
        setBlendName(_mMCData.mBlendMode);
        _mIsLoop = isLoop;
        if (null != callBack) {
            // The one callback receives both the end-of-play event and the per-frame events.
            addEventListener("MC_Played", callBack);
            addEventListener("MC_PlayingEvent", callBack);
        }
        // Plays every frame from 1; this draws frame 1 at once.
        goToAndPlay(1, _mCustomEndFrames, _mIsLoop);
    }

    /**<p>设置循环播放 如果为真则重置<p>*/
    public void setIsLoop(boolean isLoop) {
        if (isLoop) {
            // A clip stopped at its end keeps its counter on the end frame, so clearing the flag
            // lets it resume from there on the next tick.
            _mIsStop = false;
        }
        _mIsLoop = isLoop;
    }

    /**跳转到指定帧号播放*/
    public void goToAndPlay(int frameNum) {
        // Plays up to the last frame and loops.
        goToAndPlay(frameNum, _mTotalFrames);
    }

    /**跳转到指定帧号播放
     * @param endFrame:播放的结束帧 不合法时使用总帧数*/
    public void goToAndPlay(int frameNum, int endFrame) {
        goToAndPlay(frameNum, endFrame, true);
    }

    /**跳转到指定帧号播放
     * @param endFrame:播放的结束帧 不合法时使用总帧数*/
    public void goToAndPlay(int frameNum, int endFrame, int firstFrameNum) {
        goToAndPlay(frameNum, endFrame, true, firstFrameNum);
    }

    /**跳转到指定帧号播放
     * @param endFrame:播放的结束帧 不合法时使用总帧数*/
    public void goToAndPlay(int frameNum, int endFrame, boolean isLoop) {
        // With no separate first frame, the first pass starts at the loop start.
        goToAndPlay(frameNum, endFrame, isLoop, frameNum);
    }

    /**跳转到指定帧号播放
     * @param endFrame:播放的结束帧 不合法时使用总帧数*/
    public void goToAndPlay(int frameNum, int endFrame, boolean isLoop, int firstFrameNum) {
        // The timer is reset to a full interval, so the next frame waits one whole interval after
        // the immediate draw below.
        this.reset();
        // Accepted when 1 <= frameNum <= firstFrameNum <= total. Example: with 10 frames, (3, 8,
        // true, 5) shows 5..8 on the first pass and 3..8 afterwards. Otherwise both numbers fall
        // back to 1.
        if (frameNum < 1 || frameNum > this._mTotalFrames || firstFrameNum < frameNum
                || firstFrameNum > this._mTotalFrames) {
            Fun.echoMsg("\u8bbe\u7f6eMC\u64ad\u653e\u65f6\u51fa\u9519 \u542f\u59cb\u5e27\u5c0f\u4e8e1\u6216\u8005\u5c0f\u4e8eMC\u603b\u5e27\u6570 \u7b2c\u4e00\u904d\u64ad\u653e\u8bbe\u7f6e\u7684\u521d\u59cb\u5e27\u5c0f\u4e8e\u542f\u59cb\u5e27\u8bbe\u7f6e");
            _mCurrentFrame = 1;
            _mCustomStartFrames = 1;
        } else {
            _mCurrentFrame = firstFrameNum;
            _mCustomStartFrames = frameNum;
        }
        // The end frame is checked against the first frame, not the loop start. With 10 frames an
        // endFrame of 0 or 12 becomes 10.
        if (endFrame < _mCurrentFrame || endFrame > _mTotalFrames) {
            _mCustomEndFrames = _mTotalFrames;
        } else {
            _mCustomEndFrames = endFrame;
        }
        _mIsLoop = isLoop;
        // Draws the first frame and moves the counter to the next one.
        this.updateShow();
    }

    /**暂停该动画的播放*/
    public void pause() {
        _mIsPause = true;
    }

    /**开始该动画的播放*/
    public void play() {
        _mIsPause = false;
    }

    /**获取当前帧*/
    public int getCurrFrame() {
        return _mCurrentFrame;
    }

    /**获取总帧数*/
    public int getTotalFrame() {
        return _mTotalFrames;
    }

    /**还原播放状态*/
    private void reset() {
        _mIsStop = false;
        _mIsPause = false;
        _mCurrentTimer = MovieClipManager.MCFrameInterval;
    }


    /**轮询刷显动画*/
    void onGameEnterFrame(int IT) {
        // A clip that is not on a stage does not advance, so it resumes where it was when it is
        // added again.
        if (this.getStage() == null)
            return;
        if (_mIsPause || _mIsStop || _mCurrentFrame > _mCustomEndFrames
                || _mCurrentFrame < 1)
            return;
        // At most one frame is drawn per call, and leftover time is dropped. Example: with an
        // interval of 33 and IT of 50, one frame is drawn and the timer restarts at 33.
        _mCurrentTimer -= IT;
        if (_mCurrentTimer <= 0) {
            _mCurrentTimer = MovieClipManager.MCFrameInterval;
            // True only while a frame is being drawn from the tick.
            mIsRuning = true;
            this.updateShow();
            mIsRuning = false;
        }
    }

    /**刷显帧*/
    private void updateShow() {
        if (_mFramesData != null) {
            MovieClipFrameData mcF = _mFramesData.get(_mCurrentFrame);
            if (mcF == null)
                return;
            ArrayList<MovieClipChildData> datas = mcF.mChildData;
            if (datas == null)
                return;
            // The frame's event string is sent before its children are updated and is skipped
            // during a swap redraw.
            if (!_mIsRedraw && mcF.mEventStr.equals("") == false) {
                dispatchEvent("MC_PlayingEvent", mcF.mEventStr);
            }
            int l = datas.size();
            SnapshotArray<Actor> childs = this.getChildren();
            boolean isClean = false;
            Actor actor;
            Actor temp;
            MovieClipChildData data;
            int tempFrameIndex;

            // Rule of the loop: children before index i already match entries before i. Once
            // isClean is set, every child from i on has been removed, so each later entry is
            // appended.
            for (int i = 0; i < l; i++) {
                temp = null;
                actor = temp;
                data = datas.get(i);
                if (!isClean && childs.size > i) {
                    temp = childs.get(i);
                }
                if (data.mName.length() > 0) {//持有动画剪辑对象 数组
                    actor = _mNameSpriteArr.get(data.mName);
                    // A named entry needs its registered actor at this index. If no actor is
                    // registered, actor is null and differs from any existing child, so the tail
                    // is rebuilt.
                    if (actor != temp && !isClean) {//层级错误
                        cleanChildren(i, childs.size - 1);
                        isClean = true;
                    }
                }
                if (actor == null) {//当前位置没有特殊对象
                    // An unnamed entry keeps the existing child only if it is a Sprite_m with the
                    // same texture path; otherwise the tail from i is removed.
                    if (temp == null || !(temp instanceof Sprite_m)
                            || !((Sprite_m) temp).getTextureFilePath()
                            .equals(data.mFileName)) {//当前位置也不是图片 把背后所有对象清空
                        if (!isClean)
                            cleanChildren(i, childs.size - 1);
                        isClean = true;
                        temp = null;
                    }
                    if (temp == null) {
                        actor = getSpriteByFilePath(data);
                    } else {
                        actor = temp;
                    }
                }
                if (data.mName.length() > 0) {
                    actor.setName(data.mName);
                }
                if (actor.getParent() != this) {
                    // Because the tail was removed, appending puts the actor at index i.
                    addActor(actor);
                }
                actor.setTouchable(this.getTouchable());
                actor.setColor(data.mRed, data.mGreen, data.mBlue,
                        data.mAlpha);
                // The color offset is applied to a Sprite_m only; an actor swapped in under the
                // entry's name keeps its own colors.
                if (actor instanceof Sprite_m && (data.mRedOffset != 0 || data.mGreenOffset != 0
                        || data.mBlueOffset != 0)) {
                    ((Sprite_m) actor).setColorOffset(data.mRedOffset,
                            data.mGreenOffset, data.mBlueOffset);
                }
                // Vertex data replaces the position, rotation, scale and origin for sprites; other
                // actors always use the transform fields.
                if (actor instanceof Sprite_m && data.mPointV != null) {
                    ((Sprite_m) actor).setIsCountRec(this.mIsCountRec);
                    ((Sprite_m) actor).setVerticesArr(data.mPointV);

                } else {
                    actor.setPosition(data.mX, data.mY);
                    actor.setRotation(data.mRotation);
                    actor.setScale(data.mscaleX, data.mscaleY);
                    actor.setOrigin(data.mOx, data.mOy);
                }
                if (actor instanceof Sprite_m) {
                    ((Sprite_m) actor).setBlendName(data.mBlendName);
                }
                actor.setVisible(!data.isHiddenBy(this._mHideNameArr));
            }
            // Children past the frame's entry count are removed when nothing was cleared during
            // the loop.
            if (!isClean && datas.size() < childs.size) {
                cleanChildren(datas.size(), childs.size - 1);
            }
            // A swap redraw leaves the counter and the stop state as they were.
            if (_mIsRedraw)
                return;
            // The counter wraps to the loop start. Example: with start 3 and end 8, after frame 8
            // comes 3.
            if (_mCurrentFrame >= _mCustomEndFrames)
                tempFrameIndex = _mCustomStartFrames;
            else
                tempFrameIndex = _mCurrentFrame + 1;
            // Since the counter never goes below the loop start, a non-looping clip stops only at
            // the wrap and keeps its counter on the end frame.
            if (tempFrameIndex == _mCustomStartFrames && !_mIsLoop) {
                _mIsStop = true;
                this.dispatchEvent("MC_Played", null);
                // Auto-clean hands the clip to MovieClipManager once, skipped when it is already
                // marked as pooled.
                if (_mIsAutoClean && !this.mIsInPool)
                    MovieClipManager.getInstance().delMovie2Pool(this);
                return;
            }
            _mCurrentFrame = tempFrameIndex;
        }
    }

    /**抛出事件*/
    private void dispatchEvent(String type, Object data) {
        if (this.hasEventListener(type)) {
            // The event object is returned to its pool right after dispatch, so listeners must not
            // keep it.
            Event e = Event.getObj(this, type, data);
            this.dispatchEvent(e);
            Event.delObj(e);
        }
    }

    /**清除掉父对象某些指定对象*/
    private void cleanChildren(int start, int end) {
        SnapshotArray<Actor> childs = this.getChildren();
        // The snapshot keeps the original indices valid while removeValue shrinks the live array.
        Actor[] arr = childs.begin();
        Stage stage = this.getStage();
        Actor obj;
        for (int i = start; i <= end; i++) {
            obj = arr[i];
            // Actors registered by name are not cached, so they are never handed out again as
            // plain sprites for a path.
            if (obj instanceof Sprite_m && !_mNameSpriteArr.containsValue(obj)) {
                this.add2Cache((Sprite_m) obj);
            }
            if (obj.getParent() != null) {
                if (childs.removeValue(obj, true)) {
                    if (stage != null) {
                        stage.unfocus(obj);
                    }
                    ((DisplayObjectBase) obj).clearParentAndStage();
                }
            }
        }
        childs.end();
        // Child-change handling runs only when the clip accepts touches.
        if (this.getTouchable() == Touchable.enabled) {
            childrenChanged();
        }
    }

    /**清除掉父对象全部下面对象*/
    private void cleanChildren() {
        SnapshotArray<Actor> childs = this.getChildren();
        if (childs != null && childs.size > 0)
            cleanChildren(0, childs.size - 1);
    }

    /**通过地址获取对应皮肤 从缓存中取图片<br/>如果有缓存 会先从缓存中获取 并从缓存中删除
     * 如果无缓存 则从对象收集器中获取
     **/
    private Sprite_m getSpriteByFilePath(MovieClipChildData data) {
        String path = data.mFileName;
        ArrayList<Sprite_m> arr = _mSpriteCache.get(path);
        Sprite_m obj;
        if (arr != null && arr.size() > 0) {
            // Takes the last cached sprite, which removes it from the cache.
            obj = arr.remove(arr.size() - 1);
        } else {
            obj = Sprite_m.getSprite_m(path);
        }
        return obj;
    }

    /**加入缓存*/
    private void add2Cache(Sprite_m obj) {
        if (null != obj) {
            String str = obj.getTextureFilePath();
            // Sprites with an empty texture path are not cached.
            if (!"".equals(str)) {
                if (!_mSpriteCache.containsKey(str)) {
                    _mSpriteCache.put(str, new ArrayList<Sprite_m>());
                }
                // The sprite is reset before caching so that reuse starts from a clean state.
                obj.reset();
                _mSpriteCache.get(str).add(obj);
            }
        }
    }

    /**
     * 替换掉动画剪辑上的内容
     **/
    public void swapMcByName(String mcName, Actor obj) {
        // Putting an actor under an existing name replaces the old one for later frames, and the
        // frame on show is redrawn immediately. The redraw sends no frame event and neither moves
        // the clip on nor ends it.
        _mNameSpriteArr.put(mcName, obj);
        // The counter is set back to the frame on show for the redraw and then restored, so
        // playback continues unchanged.
        int next = _mCurrentFrame;
        _mCurrentFrame = getShowFrame();
        _mIsRedraw = true;
        this.updateShow();
        _mIsRedraw = false;
        _mCurrentFrame = next;
    }

    /** The frame on show: updateShow has moved the counter on to the next frame, unless the clip
     * stopped at its end. */
    private int getShowFrame() {
        if (_mIsStop)
            return _mCurrentFrame;
        // Example: with start 3 and end 8, a counter of 3 means frame 8 is on show and a counter
        // of 6 means frame 5. When stopped, the counter never moved past the end frame.
        return _mCurrentFrame == _mCustomStartFrames ? _mCustomEndFrames : _mCurrentFrame - 1;
    }

    /**播放完结束自动从皮肤库中清除*/
    public void setIsAutoClean(Boolean isAuto) {
        _mIsAutoClean = isAuto;
    }

    /**获得当前结束的帧*/
    public int getCustomEndFrames() {
        return _mCustomEndFrames;
    }

    /**<p>检查传递进来的对象是否属于当前帧中指定名字的对象<p>
     * @param obj:要检测的对象
     * **/
    public boolean checkBelong(Actor obj, String name) {
        if (obj == null)
            return false;
        if (name.equals(""))
            return false;
        if (!(obj instanceof Sprite_m))
            return false;
        // The child's position among the children is matched to the entry at the same index in the
        // data of the frame on show. The texture path is then compared to make sure the entry still
        // describes this sprite.
        Actor[] arr = this.getChildren().begin();
        int index = -1;
        int l = arr.length;
        for (int i = 0; i < l; i++) {
            if (arr[i] == obj) {
                index = i;
                break;
            }
        }
        this.getChildren().end();
        if (index == -1)
            return false;
        // An index past the frame's entry count cannot belong to it.
        MovieClipFrameData mcF = _mFramesData.get(getShowFrame());
        if (mcF == null)
            return false;
        if (index >= mcF.mChildData.size())
            return false;
        MovieClipChildData data = mcF.mChildData.get(index);
        // The texture path confirms that the entry at this index still describes this sprite
        // before the name check is left to the entry.
        if (((Sprite_m) obj).getTextureFilePath().equals(data.mFileName))
            return data.checkBelong(name);
        return false;
    }

    /**添加动画显示下隐藏的对象名字*/
    public void addObjHide(String objName) {
        // A duplicate name is ignored; the change shows at the next drawn frame.
        int l = _mHideNameArr.size();
        for (int i = 0; i < l; i++) {
            if (_mHideNameArr.get(i).equals(objName))
                return;
        }
        _mHideNameArr.add(objName);
    }

    /**删除动画显示下隐藏的对象名字*/
    public void deleteObjHide(String objName) {
        // Removes the one stored copy, since addObjHide never stores a name twice.
        _mHideNameArr.remove(objName);
    }
}
