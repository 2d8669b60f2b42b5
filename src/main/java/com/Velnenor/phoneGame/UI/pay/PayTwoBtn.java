/*
 * Shares one pair of buttons among pay windows. show attaches them to a window, places them and
 * picks that window's pay id, and hide detaches them. A touch starts buy, except that the gb
 * button, outside the isSepTime-without-isBuySepPay case, calls buyHandle with the pay id and
 * hides the window.
 */
package com.Velnenor.phoneGame.UI.pay;

import com.Velnenor.phoneGame.UI.pay.wnd.HongBaoWnd;
import com.Velnenor.phoneGame.UI.pay.wnd.StarAwardLiBao;
import com.Velnenor.phoneGame.phoneGame;
import com.Velnenor.plugins.UI.UISprite;
import com.Velnenor.plugins.display.Button_m;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;

/**确定和关闭两个按钮的统一初始化方法类**/
public class PayTwoBtn {
	private static  PayTwoBtn _mInstance;
	public static PayTwoBtn getInstance(){
		if(_mInstance==null) _mInstance=new PayTwoBtn();
		return _mInstance;
	}
	private UISprite _mWnd;
	private PayTwoBtn(){
		// Field initializers have already created both buttons by this point, so one listener can
		// serve both and tell them apart by listener target.
		_mBtnGou.addEventListener("TouchDown", onTouch);
		_mBtnGb.addEventListener("TouchDown", onTouch);
	}
	
	public int _mPayId=0;
	private IEventCallBack<TouchEvent> onTouch=new IEventCallBack<TouchEvent>(){
		@Override
		public void onEventCallBack(TouchEvent e) {
			// Touches are ignored after hide, or once the window is no longer attached.
			if(_mWnd==null||_mWnd.getParent()==null) return;
			if(e.getListenerTarget()==_mBtnGou){
				buy();
			}
			else if(e.getListenerTarget()==_mBtnGb){
				if(PayMrg.getInstance().isSepTime&&!PayMrg.getInstance().isBuySepPay){
					buy();
				}else{
				    phoneGame.getInstance().buyHandle(_mPayId, 1);
					_mWnd.hide();
				}
			}
		}
	};
	private Button_m _mBtnGou=new Button_m("global/bt_gou.png");
	private Button_m _mBtnGb=new Button_m("global/bt_gb.png");
	public void show(UISprite wnd){
		wnd.addActor(_mBtnGou);
		wnd.addActor(_mBtnGb);
         _mWnd=wnd;
         // HongBaoWnd gets pay id 2018, and StarAwardLiBao gets 2015 for mType 4 or 2016 for mType
         // 5. Any other window or type keeps the previous id.
         if(_mWnd==HongBaoWnd.getInstance()){
        	_mBtnGou.setPosition(15,650);
     		_mBtnGb.setPosition(402, 650);
        	_mPayId=2018;
         }
		else if(_mWnd==StarAwardLiBao.getInstance()){
			if(StarAwardLiBao.getInstance().mType==4){
             	_mBtnGou.setPosition(0,380);
         		_mBtnGb.setPosition(355, 380);
            	_mPayId=2015;
			}if(StarAwardLiBao.getInstance().mType==5){
				_mBtnGou.setPosition(0,380);
         		_mBtnGb.setPosition(355, 380);
				_mPayId=2016;
			}
		}
    	 isBuying=false;
	}
	public static boolean isBuying=false;
	public void hide(){
		_mBtnGou.remove();
		_mBtnGb.remove();
		_mWnd=null;
	}
	
	private void buy(){
		isBuying=true;
		if(_mWnd==StarAwardLiBao.getInstance()){
			StarAwardLiBao.getInstance().isFuFei();
		}else{
			phoneGame.getInstance().buyItem(_mPayId);
		}
	}
}
