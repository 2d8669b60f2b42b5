/*
 * Plays a frame sequence on a pooled sprite: init loads SequenceData by id, setState picks a state
 * and shows its first frame, and onGameEnterFrame advances frames by counting down elapsed time.
 * Looping is limited by a loop count that ends playback when it runs out. Setters for position
 * subtract the sequence's base offset, so init must come before positioning.
 */
package com.Velnenor.plugins.display;

import com.Velnenor.plugins.eventHandle.IOnGameEnterFrame;
import com.Velnenor.plugins.pool.ObjPool;
import com.Velnenor.plugins.resource.ResourceManager;

public class ImageMovieClip extends Sprite_m implements IOnGameEnterFrame {
    /**
     * Reuses a pooled instance when one is available and only constructs a new one otherwise.
     */
    public static ImageMovieClip getImageMovieClip(){
        ImageMovieClip obj = ObjPool.getInstance().getObjFromPool(ImageMovieClip.class);
        if(obj ==null)
            obj = new ImageMovieClip();
        return obj;
    }
    private ImageMovieClip(){

    }
    private SequenceData _mData;
    private int _mSpeed;
    private int _mFrameNum;
    private int _mUpdateSpeed;
    private int _mCurrentIndex;
    private String _mCurrentState;
    private String _mLastFileURL;
    /**
     * Remaining loop passes; -1 means unlimited because the decrement goes below zero and never
     * hits zero.
     */
    private int _mLoopTime = -1;
    private boolean _mIsInit = false;
    private boolean _mIsLoop = true;
    private boolean _mIsEnd =false;

    @Override
    public void objClean() {
        super.objClean();
        _mSpeed = 0;
        _mFrameNum = 0;
        _mUpdateSpeed = 0;
        _mCurrentIndex = 0;
        _mCurrentState = "";
        _mLastFileURL = "";
        _mLoopTime = -1;
        _mIsInit = false;
        _mIsLoop = true;
        _mIsEnd = false;
        _mData = null;
    }

    public ImageMovieClip init(int id){
        _mData = SequenceManager.getInstance().getDataByID(id);
        return this;
    }

    public void setState(String stateStr){
        if(_mData!=null&&_mData.hasState(stateStr)){
            _mCurrentState = stateStr;
            _mSpeed = _mData.getSpeedByState(_mCurrentState);
            _mUpdateSpeed = _mSpeed;
            // Holds the last valid index, not the frame count: a state with 8 frames gives 7.
            _mFrameNum = _mData.getFrameNumByState(_mCurrentState)-1;
            resset();
            updateTexture();
            this._mIsInit = true;
        }
    }

    public void setLoopTime(int t){
        // Zero is treated as one pass; setLoop(false) also ends up here with 1.
        _mLoopTime  = t==0?1:t;
        _mIsLoop =true;
        resset();
    }
    private void resset(){
        _mCurrentIndex = 0;
        _mIsEnd = false;
    }
    public ImageMovieClip init(int id,String stateStr){
        this.init(id);
        this.setState(stateStr);
        return this;
    }
    @Override
    public void onGameEnterFrame(int IT){
        // IT is subtracted from a countdown that restarts at the state's speed. With speed 100 and
        // IT 16, the frame advances on the 7th call, when the countdown reaches -12.
        if(this._mIsInit&&!_mIsEnd){
            _mUpdateSpeed -= IT;
            if(_mUpdateSpeed<=0){
                _mCurrentIndex = _mCurrentIndex<_mFrameNum?_mCurrentIndex+1:0;
                updateTexture();
                _mUpdateSpeed = _mSpeed;
                // Wrapping back to index 0 marks the end of a pass. With a loop time of 2,
                // playback ends on the second wrap and stays on frame 0.
                if(_mCurrentIndex==0){
                    if(!_mIsLoop) {
                        _mIsEnd = true;
                    }else{
                        _mLoopTime--;
                        if(_mLoopTime==0){
                            _mIsEnd = true;
                        }
                    }
                }
            }
        }
    }
    private void updateTexture(){
        String fp = _mData.getFileUrlByStateAndIndex(_mCurrentState,_mCurrentIndex);
        // Fetches a new texture only when the file path changes, so repeated paths cost nothing.
        if(!fp.equals(_mLastFileURL)){
            this.setTexture(ResourceManager.getInstance().getTexture(fp));
            _mLastFileURL = fp;
        }
    }

    @Override
    public void setPosition(float x,float y){
        // Subtracts the base offset so the given point is the sequence's anchor. With baseX 10,
        // setX(100) places the actor at 90.
        super.setPosition(x+_mData.getBaseX()*-1,y+_mData.getBaseY()*-1);
    }
    @Override
    public void setX(float x){
        super.setX(x+_mData.getBaseX()*-1);
    }
    @Override
    public void setY(float y){
        super.setY(y+_mData.getBaseY()*-1);
    }
    public void setLoop(boolean isLoop){
        this.setLoopTime(isLoop?-1:1);
    }

    public boolean isEnd(){
        return this._mIsEnd;
    }
}
