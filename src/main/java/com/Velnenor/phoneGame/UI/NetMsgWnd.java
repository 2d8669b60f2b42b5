/*
 * A singleton popup on the tip layer offers to reconnect to the network. showMsg chooses the
 * message image by game state, hides NetLoadingWnd, shows the popup and plays a click sound. The
 * OK button calls ModuleMag.connectSocket and shows the loading window. The cancel button routes
 * players with maxScene up to 13 to NetMsgWnd2, and otherwise, only during ProloadState, calls
 * WelcomeWnd.enterGameOrMain(2). show and hide remove and restore SceneChangeWnd's gesture
 * listeners, so swipes on that screen are off while the popup is up.
 */
package com.Velnenor.phoneGame.UI;

import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.UI.xuanGuan.SceneChangeWnd;
import com.Velnenor.phoneGame.audio.AudioPlayer;
import com.Velnenor.phoneGame.gameState.ProloadState;
import com.Velnenor.phoneGame.phoneGame;
import com.Velnenor.phoneGame.scene.GameWorldScene;
import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.UI.UIWnd;
import com.Velnenor.plugins.display.Button_m;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.Velnenor.plugins.module.ModuleMag;

/**
 * @Description: 连接网络提示
 */
public class NetMsgWnd extends UIWnd {

    private DisplayObjectContainer _mWndCon;
    private Sprite_m _mBg;
    private Button_m _mBtnOk;
    private Button_m _mBtnCanel;
    private static NetMsgWnd _mInstance;
    private Sprite_m _mMsg;

    public static NetMsgWnd getInstance() {
        if (_mInstance == null) {
            _mInstance = new NetMsgWnd();
        }
        return _mInstance;
    }

    private NetMsgWnd() {
        // The window sits on the tip layer with no show animation and custom layout.
        super(UIManager.getInstance().getTipLay(), "", UIShowType.NONE, UILayFixType.Custom, true);

        // Keeps the mask almost fully transparent.
        setMaskAlpha(0.01f);
        _mWndCon = new DisplayObjectContainer();
        this.addActor(_mWndCon);

        _mBg = Sprite_m.getSprite_m("global/lw_db.png");
        _mMsg = Sprite_m.getSprite_m();
        _mMsg.setPosition(95, 185);
        _mBtnOk = new Button_m("global/tc_btqueding.png");
        _mBtnCanel = new Button_m("global/tc_wwms.png");

        _mWndCon.addActor(_mBg);
        _mWndCon.addActor(_mMsg);
        _mWndCon.addActor(_mBtnOk);
        _mWndCon.addActor(_mBtnCanel);
        // Both buttons share one callback, which tells them apart by listener target.
        _mBtnOk.addEventListener("TouchDown", onTouch);
        _mBtnCanel.addEventListener("TouchDown", onTouch);

        _mBtnOk.setPosition(63, 55);
        _mBtnCanel.setPosition(273, 55);

        // Centres on the point (270, 480): x subtracts half of this window's width and y half of
        // the container's height, measured after the children are added.
        _mWndCon.setPosition(270.0f - this.getWidth() * 0.5f, 480.0f - _mWndCon.getHeight() * 0.5f);
    }

    public void showMsg() {
        // type is 1 during ProloadState, 2 when the fight result has ended, and 3 otherwise; 2 and
        // 3 show the same image, so the display only separates preload from other states.
        int type;//1加载  2、3战斗
        if (phoneGame.getInstance().getGameState() == ProloadState.getInstance()) {
            type = 1;
        } else {
            if (GameWorldScene.getInstance().isFightEndRes()) {
                type = 2;
            } else {
                type = 3;
            }
        }
        // Hides the loading indicator before the popup appears, so the two are not shown together.
        NetLoadingWnd.getInstance().hide();
        if (type == 1) {
            _mMsg.setTexture("global/lw_zt3.png");
        } else {
            _mMsg.setTexture("global/lw_zt6.png");
        }

        // Resets the cancel button image on every show.
        _mBtnCanel.setTexture("global/tc_wwms.png");
        this.show();
        AudioPlayer.getInstance().playSound("audio/click.mp3");
    }

    private IEventCallBack<TouchEvent> onTouch = new IEventCallBack<TouchEvent>() {
        @Override
        public void onEventCallBack(TouchEvent e) {
            if (e.getListenerTarget() == _mBtnOk) {
                AudioPlayer.getInstance().playSound("audio/click.mp3");
                NetMsgWnd.this.hide();
                // Reconnects first, then shows the loading window; during preload it is placed at
                // half the UI layer width and y 120, and elsewhere the default position is used.
                ModuleMag.getInstance().connectSocket();
                if (phoneGame.getInstance().getGameState() == ProloadState.getInstance()) {
                    NetLoadingWnd.getInstance().showLoading(UIManager.UILayWidth * 0.5f, 120);
                } else {
                    NetLoadingWnd.getInstance().showLoading();
                }
            }
            if (e.getListenerTarget() == _mBtnCanel) {
                AudioPlayer.getInstance().playSound("audio/click.mp3");
                NetMsgWnd.this.hide();
                // New players, with maxScene of 13 or less, get the NetMsgWnd2 message instead of
                // continuing; outside preload, cancel for other players only closes the popup.
                if (NetMsgWnd.isNewHand()) {
                    NetMsgWnd2.getInstance().showNewHandMsg();
                } else {
                    if (phoneGame.getInstance().getGameState() == ProloadState.getInstance()) {
                        WelcomeWnd.getInstance().enterGameOrMain(2);
                    }
                }
            }
        }

    };


    @Override
    public void show() {
        super.show();

        // Gestures are removed only while SceneChangeWnd is attached; hide restores them under the
        // same check, so the two calls stay paired.
        if (SceneChangeWnd.getInstance().getParent() != null) {
            SceneChangeWnd.getInstance().removeGestureEventLister();
        }
    }

    @Override
    public void hide() {
        super.hide();
        if (SceneChangeWnd.getInstance().getParent() != null) {
            SceneChangeWnd.getInstance().addGestureEventLister();
        }
    }

    /**
     * True when maxScene is 13 or less, for example 13 gives true and 14 gives false.
     */
    public static boolean isNewHand() {
        if (GameValue.maxScene <= 13) {
            return true;
        }
        return false;
    }
}
