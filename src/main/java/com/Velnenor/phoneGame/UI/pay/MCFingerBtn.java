/*
 * Shows a pay button in one of two forms picked by PayMrg.isShenHe: while true, one Sprite_m with
 * the purchase texture; otherwise a button movie clip with a finger clip over it. play builds the
 * current form, stop takes down the clip form, and onTouch runs a press animation on whichever
 * form the flag selects now.
 */
package com.Velnenor.phoneGame.UI.pay;

import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.display.Sprite_m;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**支付按钮**/
public class MCFingerBtn extends DisplayObjectContainer {
    private MovieClip _mBtn;
    private MovieClip _mFinger;
    private Sprite_m _mBuyBnt;
    public MCFingerBtn(){

    }
    /**
     * Type 1 selects the lingqu texture and any other value the goumai one; before play has
     * created the sprite this does nothing.
     */
    public void setBtn(int type){
        if(_mBuyBnt != null){
            if(type == 1){
                _mBuyBnt.setTexture("wnd/ff_bt_lingqu.png");
            }else{
                _mBuyBnt.setTexture("wnd/ff_bt_goumai.png");
            }

        }
    }

    public void play(){
    	if(PayMrg.getInstance().isShenHe){
    		// The sprite is created once and reused by later calls.
    		if (_mBuyBnt == null) {
    			_mBuyBnt = Sprite_m.getSprite_m();
    		}
    		setBtn(2);
    		addActor(_mBuyBnt);
    		_mBuyBnt.setPosition(-78, -10);
        }else{
             // The old clips go to delMc before fresh ones are fetched by name and added.
             delMc(_mBtn);
        	 delMc(_mFinger);
             _mBtn = MovieClipManager.getInstance().getMovieClip("LiBaoBntMc");
             _mBtn.setTouchable(Touchable.enabled);
             addActor(_mBtn);
             _mFinger = MovieClipManager.getInstance().getMovieClip("LiBaoShouZhiMc");
             // A disabled finger does not receive touches itself; it sits at (52, -110) in this
             // container.
             _mFinger.setTouchable(Touchable.disabled);
             _mFinger.setPosition(52,-110);
             addActor(_mFinger);
        }
    }

    public void stop() {
    	if(!PayMrg.getInstance().isShenHe){
    		delMc(_mBtn);
	        delMc(_mFinger);
    	}
    }

    public void onTouch(){
    	 if(PayMrg.getInstance().isShenHe){
    		 // Scales to 0.8 over 0.1 s, then back to 1 over 0.1 s.
    		 _mBuyBnt.addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.1f), Actions.scaleTo(1, 1, 0.1f)));
    	 }else{
    		 _mBtn.addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.1f), Actions.scaleTo(1, 1, 0.1f)));
    	 }
    }
}
