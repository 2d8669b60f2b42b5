/*
 * Plays the BeginYunMC movie clip as a transition between two pages, identified by the integer
 * codes pageHide and pageShow. showWnd records the codes and shows the window. onPlayCallBack then
 * chains clip segments by their end frame: 1 to 8, 8 to 18 with a sound, and 18 to 25, where the
 * progress bar appears and hidePage runs. At frame 25, PageLoadMgr.load(pageShow) starts and the
 * clip waits until finishLoad plays 25 to 37 and calls showPage. From 37 to 50 the progress bar is
 * hidden; from 50 to the end a timer later calls moveTop. On the last frame the window hides and
 * the clip is removed. The times flag blocks overlapping transitions: 1 means idle and 0 means
 * running.
 */
package com.Velnenor.phoneGame.UI;

import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.UI.bgSelectRole.BeginWnd;
import com.Velnenor.phoneGame.UI.guide.GuideData;
import com.Velnenor.phoneGame.UI.guide.GuideWnd;
import com.Velnenor.phoneGame.UI.newRoleInformation.NewRoleInfWnd;
import com.Velnenor.phoneGame.UI.pay.PayMrg;
import com.Velnenor.phoneGame.UI.result.ResLostWnd;
import com.Velnenor.phoneGame.UI.result.ResWinWnd;
import com.Velnenor.phoneGame.UI.xuanGuan.SceneChangeContent;
import com.Velnenor.phoneGame.UI.xuanGuan.SceneChangeWnd;
import com.Velnenor.phoneGame.UI.xuanGuan.SceneGuanItem;
import com.Velnenor.phoneGame.UI.xuanGuan.SceneTopInfo;
import com.Velnenor.phoneGame.UI.xuanGuan.TongGEffect;
import com.Velnenor.phoneGame.audio.AudioPlayer;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.phoneGame.gameState.SceneChangeState;
import com.Velnenor.phoneGame.phoneGame;
import com.Velnenor.phoneGame.scene.GameWorldScene;
import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.UI.UIWnd;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.eventHandle.Event;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.resource.ResourceManager;
import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * @Description: 页面加载
 */
public class PagLadingWnd extends UIWnd {
    private static PagLadingWnd _mInstance;
    private MovieClip _mMcMain;
    /**
     * Page codes used by hidePage, showPage, moveTop and guide; moveTop resets both to 0 once a
     * transition settles.
     */
    private int pageHide = 0;
    private int pageShow = 0;
    /**
     * Set to 0 by show and back to 1 by hide; showWnd ignores calls while it is 0.
     */
    int times = 1;

    /**
     * Runs when a clip segment stops and branches on the current frame, so each segment end starts
     * the next one.
     */
    private IEventCallBack<Event> onPlayCallBack = new IEventCallBack<Event>() {
        @Override
        public void onEventCallBack(Event e) {
            // End of the opening segment started in show.
            if (_mMcMain.getCurrFrame() == 8) {
                _mMcMain.goToAndPlay(8, 18, false);
                AudioPlayer.getInstance().playSound("audio/Leaf_Join.mp3");
            } else if (_mMcMain.getCurrFrame() == 18) {
                // The progress bar is shown before hidePage runs and stays up until frame 37.
                ProgressBarWnd.getInstance().show();

                _mMcMain.goToAndPlay(18, 25, false);
                hidePage();
            } else if (_mMcMain.getCurrFrame() == 25) {
                // The clip stops here; nothing plays further until finishLoad restarts it from 25.
                PageLoadMgr.getInstance().load(pageShow);
            } else if (_mMcMain.getCurrFrame() == 37) {
                ProgressBarWnd.getInstance().hide();
                AudioPlayer.getInstance().playSound("audio/Leaf_Leave.mp3");
                _mMcMain.goToAndPlay(37, 50, false);

            } else if (_mMcMain.getCurrFrame() == 50) {
                // Plays the last segment and schedules moveTop through a timer. pageShow is read
                // when the timer fires, so pageShow 7 skips moveTop entirely.
                _mMcMain.goToAndPlay(50, _mMcMain.getTotalFrame(), false);
                TimerManager.getInstance().addTimer("Timer", new ITimerTaskHandle() {

                    @Override
                    public void onTimerHandle(TaskData data) {
                        if (pageShow != 7) {
                            moveTop();
                        }
                    }

                }, 1, 100);
            }

            // Checked after the branches above, so the final segment's stop hides the window,
            // which sets times back to 1, and removes the clip.
            if (_mMcMain.getCurrFrame() == _mMcMain.getTotalFrame()) {
                hide();
                delMc(_mMcMain);
            }
        }
    };

    public static PagLadingWnd getInstance() {
        if (_mInstance == null) {
            _mInstance = new PagLadingWnd();
        }
        return _mInstance;
    }

    private PagLadingWnd() {
        super(UIManager.getInstance().getTipLay(), "", UIShowType.NONE, UILayFixType.Custom, true);
        setMaskAlpha(0.01f);

    }

    /**
     * Dropped entirely while a transition runs, page codes included; for example, a second
     * showWnd(4, 1) during a running transition keeps the first codes.
     */
    public void showWnd(int pageHide, int pageShow) {
        if (times != 0) {
            this.pageHide = pageHide;
            this.pageShow = pageShow;
            this.show();
            times = 0;
        }
    }

    /**
     * Builds a new clip only when times is not 0 and then sets it to 0; showWnd also sets it to 0
     * after this call, so the clip is created once per transition. The clip is kept after playing
     * and placed at (310, 480).
     */
    public void show() {
        super.show();
        if (times != 0) {
            times = 0;
            _mMcMain = MovieClipManager.getInstance().getMovieClip("BeginYunMC", false, onPlayCallBack);
            _mMcMain.goToAndPlay(1, 8, false);
            _mMcMain.setIsAutoClean(false);
            _mMcMain.setPosition(310.0f, 480.0f);
            this.addActor(_mMcMain);
            // For pageShow 7 the background music stops as soon as the transition starts.
            if (pageShow == 7)
                AudioPlayer.getInstance().stopBgMusic();
        }

    }

    public void hide() {
        super.hide();
        times = 1;
    }

    /**
     * Resumes the clip paused at frame 25 and shows the new page before the closing segments play.
     */
    public void finishLoad() {
        _mMcMain.goToAndPlay(25, 37, false);
        showPage();
    }

    public void hidePage() {
        // Shifts the top bar down 70 unless the hidden page is 7 or y has reached 949; repeated
        // calls go 856 to 926 to 996 and then stop. moveTop later brings it back to 856.
        if (pageHide != 7 && SceneTopInfo.getInstance().getY() < 949.0f) {
            SceneTopInfo.getInstance().setPosition(SceneTopInfo.getInstance().getX(), SceneTopInfo.getInstance().getY() + 70);
        }
        // **************PageHide***************//
        if (pageHide == 1) {
            // BeginWnd is hidden only when attached, while SceneChangeWnd is hidden
            // unconditionally.
            if (BeginWnd.getInstance().getParent() != null)
                BeginWnd.getInstance().hide();
            SceneChangeWnd.getInstance().hide();
        } else if (pageHide == 2) {
            NewRoleInfWnd.getInstance().hide();
        } else if (pageHide == 4) {
            // 胜利页面
            ResWinWnd.getInstance().hide();
        } else if (pageHide == 5) {
        } else if (pageHide == 6) {
            // Leaving page 6 or page 10 switches the game state to SceneChangeState instead of
            // hiding a window directly; page 10 also hides ZanTingWnd.
            phoneGame.getInstance().setGameState(SceneChangeState.getInstance());
        } else if (pageHide == 7) {
            BeginWnd.getInstance().hide();
        } else if (pageHide == 9) {
            ResLostWnd.getInstance().hide();
        } else if (pageHide == 10) {
            phoneGame.getInstance().setGameState(SceneChangeState.getInstance());
            ZanTingWnd.getInstance().hide();
        }

    }

    public void showPage() {
        // For page 1, coming from pages 4, 5, 9 or 10 sets SceneChangeState, while other sources
        // show SceneChangeWnd directly.
        if (pageShow == 1) {
            SceneTopInfo.getInstance().setVisible(false);
            SceneTopInfo.getInstance().isGTAndNYShow(false);
            if (pageHide == 5 || pageHide == 4 || pageHide == 9 || pageHide == 10) {
                phoneGame.getInstance().setGameState(SceneChangeState.getInstance());
            } else {
                SceneChangeWnd.getInstance().show();
            }
            // Moves the foot down 125; moveTop moves it back up 125 with moveBy, so its final y is
            // unchanged.
            SceneChangeWnd.getInstance().getFoot().setY(SceneChangeWnd.getInstance().getFoot().getY() - 125);

            // While this guide is active, touch and gestures are turned off here; guide(2) is the
            // branch that calls enTouchable again.
            if (GameValue.isGuide && GameValue.isGQ2First) {
                phoneGame.getInstance().disTouchable();
                SceneChangeWnd.getInstance().removeGestureEventLister();
            }
            if (pageHide == 5) {
                AudioPlayer.getInstance().playBgMusic();
            }
        } else if (pageShow == 2) {
            SceneTopInfo.getInstance().setVisible(false);
            if (pageHide == 9) {
                // Coming from page 9, the state changes and SceneChangeWnd is hidden before
                // NewRoleInfWnd appears.
                phoneGame.getInstance().setGameState(SceneChangeState.getInstance());
                SceneChangeWnd.getInstance().hide();
            }
            if (GameValue.isGuide && pageShow == 2 && !GuideData.getInstance().isFinish(GuideData.firstLost_guide) && GuideWnd.isFirstLost) {
                // In the first-lost guide case, NewRoleInfWnd is shown with touch disabled.
                NewRoleInfWnd.getInstance().setTouchable(Touchable.disabled);
            }
            NewRoleInfWnd.getInstance().show();
        } else if (pageShow == 6) {
        } else if (pageShow == 7) {
            // Requests the star1 sound from the audio manager, then changes the scene to the
            // current guan id.
            ResourceManager.getAudioM().getSoundFromAssets("audio/star1.mp3");
            GameWorldScene.getInstance().changeScene(GuanDataMgr.getInstance().mCurrGuanId, false);
        } else if (pageShow == 8) {
            if (pageHide == 4 || pageHide == 9) {
                phoneGame.getInstance().setGameState(SceneChangeState.getInstance());
                SceneChangeWnd.getInstance().hide();
            }
        } else if (pageShow == 9) {
            ResLostWnd.getInstance().show();
        }

    }

    /**
     * Runs after the closing animation. It shows the top bar, restores the foot for page 1, runs
     * guide, and slides the bar to (0, 856) over 0.2 seconds. For page 1 it then plays the clear
     * effects, and finally clears both page codes.
     */
    public void moveTop() {
        SceneTopInfo.getInstance().setVisible(true);

        if (pageShow == 1) {
            SceneChangeWnd.getInstance().getFoot()
                    .addAction(Actions.sequence(Actions.moveBy(0, 125, 0.2f)));
            guide(1);
        } else if (pageShow == 2 || pageShow == 8 || pageShow == 3) {
            SceneTopInfo.getInstance().isGTAndNYShow(false);
            if (pageShow != 3) {
                guide(2);
            }
        } else {
            SceneTopInfo.getInstance().isGTAndNYShow(true);
        }
        SceneTopInfo.getInstance().addAction(Actions.sequence(Actions.moveTo(0, 856.0f,
                0.2f)));
        // Checked in order: a win page (4) with mIsTongG or rePlayStar above 0 plays TongGEffect
        // at getMoveMax. Otherwise a set mIsOffTongG is cleared and plays a tip at the item for
        // maxScene - 1. Otherwise a win with isExitGuan sets the current guan to maxScene and
        // shows BeginWnd.
        if (pageShow == 1 && pageHide == 4
                && (ResWinWnd.mIsTongG || ResWinWnd.rePlayStar > 0)) {
            SceneChangeWnd.getInstance().addActor(TongGEffect.getInstance());
            TongGEffect.getInstance().playEffect();
            TongGEffect.getInstance()
                    .setPosition(0, SceneChangeWnd.getInstance().getMoveMax());
        } else if (pageShow == 1 && ResWinWnd.mIsOffTongG) {
            ResWinWnd.mIsOffTongG = false;
            SceneChangeContent content = SceneChangeWnd.getInstance().getContent();
            SceneGuanItem Iten2 = content.getItem(GameValue.maxScene - 1);
            content.playTip(GameValue.maxScene, Iten2.getX(), Iten2.getY(), true);
        } else if (pageShow == 1 && pageHide == 4
                && SceneChangeWnd.getInstance().getContent().isExitGuan()) {
            GuanDataMgr.getInstance().mCurrGuanId = GameValue.maxScene;
            BeginWnd.getInstance().show();
        }

        // Page 9 hides the top bar again after it was made visible at the start of this method.
        if (pageShow == 9) {
            SceneTopInfo.getInstance().setVisible(false);
        }
        // guide above reads pageShow, so this reset has to come after it.
        pageShow = 0;
        pageHide = 0;

    }

    /**
     * The first branch wins whenever isGuide and isGQ2First are both set: num 1 pops the
     * role-guide buttons, and num 2 re-enables touch and shows the role guide. Otherwise the
     * first-lost guide is shown for page 2. Otherwise, with isGuide set, the foot buttons pop and
     * page 1, 2 or 8 selects the main, pet or lead LiBao.
     */
    public void guide(int num) {
        if (GameValue.isGuide && GameValue.isGQ2First) {
            if (num == 1) {
                SceneChangeWnd.getInstance().getFoot().popButtonsForRoleGuide();
            } else if (num == 2) {
                phoneGame.getInstance().enTouchable();
                GuideWnd.getInstance().setGuide(GuideWnd.Role_guide);
                GuideWnd.getInstance().show();
            }
        } else if (GameValue.isGuide && pageShow == 2 && !GuideData.getInstance().isFinish(GuideData.firstLost_guide) && GuideWnd.isFirstLost) {
            GuideWnd.getInstance().setGuide(GuideWnd.LostRole_guid);
            GuideWnd.getInstance().show();
        } else if (GameValue.isGuide) {
            SceneChangeWnd.getInstance().getFoot().popButtons();
            if (pageShow == 1) {
                PayMrg.getInstance().showMainLiBao();
            } else if (pageShow == 2) {
                PayMrg.getInstance().showPetLiBao();
            } else if (pageShow == 8) {
                PayMrg.getInstance().showLeadLiBao();
            }
        }
    }
}
