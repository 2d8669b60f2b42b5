/*
 * Runs the libGDX application: create builds one Stage with a stretched 540x960 world, adds the UI
 * layers to it, and sends input to a gesture detector first and then to the stage. Each frame,
 * render updates timers, clips, the page loader, the current game state and the platform
 * interface, then clears the screen and draws. Game flow keeps one current IGameState and the
 * previous one, both swapped by setGameState. Back and escape keys go to the current state.
 * Purchase, logging, login and device queries go to the platform interface passed to the
 * constructor.
 */
package com.Velnenor.phoneGame;

import com.Velnenor.phoneGame.UI.ExitWnd;
import com.Velnenor.phoneGame.UI.PageLoadMgr;
import com.Velnenor.phoneGame.UI.pay.PayPrice;
import com.Velnenor.phoneGame.audio.AudioPlayer;
import com.Velnenor.phoneGame.gameState.GameingState;
import com.Velnenor.phoneGame.gameState.ProloadState;
import com.Velnenor.phoneGame.scene.GameWorldScene;
import com.Velnenor.plugins.UI.GestureMultiplexer;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UISmallWnd;
import com.Velnenor.plugins.UI.UIWnd;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.eventHandle.GestrueDetector_Ext;
import com.Velnenor.plugins.gameState.IGameState;
import com.Velnenor.plugins.module.ModuleMag;
import com.Velnenor.plugins.resource.ResourceManager;
import com.Velnenor.plugins.utils.TimerManager;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.StretchViewport;

// 应用程序入口，整个程序从此开始
public class phoneGame extends ApplicationAdapter
{
	// 全局单一个对象
	private static phoneGame _mInstance;
	/**
	 * Returns the instance set by the constructor. It is null until a phoneGame is built, and it
	 * is the most recent one if several are built.
	 */
	public static phoneGame getInstance()
	{
		return _mInstance;
	}

	private IGameState _mCurrentState;// 当前的状态类对象
	private IGameState _mLastState;	// 上一个(前一个)状态类对象(可以没有值，是null)
	private Stage _mStage;	// 游戏中唯一的舞台实例
	private boolean _mIsBackstage = false;	// 是否在退到后台的状态中

	private AbsGdxGameInterface _mGameInstance;	// 平台相关的游戏接口实例

	// 参数是平台相关的游戏接口实现
	public phoneGame(AbsGdxGameInterface instance)
	{
		_mGameInstance = instance;
		_mInstance = this;
	}

	// 初始化整个游戏，在进入游戏主循环之前调用(一次)
	@Override
	public void create()
	{
		_mIsBackstage = false;

		Gdx.input.setCatchBackKey(true);

		// The world is fixed at 540 by 960 and stretched to the screen, so UI positions stay in
		// these units on every device.
		_mStage = new Stage(new StretchViewport(540.0f, 960.0f))
		{
			@Override
			public boolean keyDown(int keyCode)
			{
				// Every key-down returns true, so the stage reports all keys as handled, not only
				// back and escape.
				if ((keyCode == Keys.BACK || keyCode == Keys.ESCAPE))
				{
					phoneGame.this.onClickEsc();
				}
				return true;
			}
		};
		// 初始化游戏模块
		ModuleMag.getInstance().init(true, true);
		// 获取背景Wnd部分，加入到游戏主Stage中
		_mStage.addActor(UIManager.getInstance().getBgLay());
		// 获取顶层Wnd部分，加入到游戏主Stage中
		_mStage.addActor(UIManager.getInstance().getTopLay());
		// 获取Tip部分，加入到游戏主Stage中
		_mStage.addActor(UIManager.getInstance().getTipLay());
		// 获取顶层Cap部分，加入到游戏主Stage中
		_mStage.addActor(UIManager.getInstance().getCapLay());

		// With this viewport the width becomes 540 and the height 960; resize repeats this after
		// each viewport update.
		UIManager.UILayWidth = (int) _mStage.getViewport().getWorldWidth();
		UIManager.UILayHeight = (int) _mStage.getViewport().getWorldHeight();

		InputMultiplexer processorList = new InputMultiplexer();
		// The detector is added before the stage, so it sees each event first; the multiplexer
		// passes an event on to the stage only when the detector does not handle it.
		processorList.addProcessor(new GestrueDetector_Ext(5.0f, 0.4f, 1.1f,
				0.15f, GestureMultiplexer.getInstance()));
		processorList.addProcessor(_mStage);
		Gdx.input.setInputProcessor(processorList);

		// 大面板图片路径
		UIWnd.mUIImageBasePath = "wnd/";
		UISmallWnd.mUIImageBasePath = "wnd/";
		// 设置动画片段资源路径
		MovieClipManager.mMcImageBasePath = "flash/";

		// The first state is entered last, so its gameStateEnter finds the stage, layers, input
		// and asset paths already set.
		setGameState(ProloadState.getInstance());
	}

	public void setGameState(IGameState gs)
	{
		// Setting the current state again, or null, does nothing: no exit or enter runs and the
		// last state stays the same.
		if (_mCurrentState == gs || gs == null)
		{
			return;
		}

		if (_mCurrentState != null)
		{
			_mCurrentState.gameStateExit();
		}
		// The old state exits before the new one enters. For example, going from ProloadState to
		// GameingState leaves ProloadState as the last state.
		_mLastState = _mCurrentState;
		_mCurrentState = gs;
		_mCurrentState.gameStateEnter();
	}

	public IGameState getGameState()
	{
		return _mCurrentState;
	}

	public IGameState getLastGameState()
	{
		return _mLastState;
	}

	private void onClickEsc()
	{
		if (_mCurrentState != null)
		{
			_mCurrentState.gameStateEsc();
		}
	}

	// 游戏主循环，每帧调用
	@Override
	public void render()
	{
		// 更新计时器，返回距上一帧的时间间隔
		int delta = TimerManager.getInstance().update();
		// 更新所有动画片段
		MovieClipManager.getInstance().update(delta);
		// 预加载中UI管理
		PageLoadMgr.getInstance().update(delta);

		if (_mCurrentState != null)
		{
			_mCurrentState.gameStateUpdate(delta);
		}
		// 游戏实例不为空时，调用平台实例的心跳
		if (_mGameInstance != null)
		{
			_mGameInstance.updata();
		}

		// The screen is cleared after the logic updates and before act and draw, so each frame
		// starts on a white background.
		Gdx.gl.glClearColor(1, 1, 1, 1);	// RGB分量全为1，透明度为1
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | GL20.GL_STENCIL_BUFFER_BIT);

		_mStage.act();
		_mStage.draw();
		ModuleMag.getInstance().updata();
	}

	@Override
	public void resume()
	{
		_mIsBackstage = false;
		super.resume();
		// 恢复时，重新加载纹理
		ResourceManager.getInstance().reloadTexture();
		// 根据当前状态恢复背景音乐
		if (_mCurrentState == GameingState.getInstance())
		{
			// Music depends on the current singleton state: GameingState plays fight track 2 when
			// mIsDange is set and track 1 otherwise, ProloadState plays the welcome music, and any
			// other state plays the general music.
			AudioPlayer.getInstance().playFightBgMusic(
					GameWorldScene.getInstance().mIsDange ? 2 : 1);
		} else if (_mCurrentState == ProloadState.getInstance())
		{
			AudioPlayer.getInstance().playWelBgMusic();
		} else
		{
			AudioPlayer.getInstance().playBgMusic();
		}
	}

	@Override
	public void pause()
	{
		// 暂停时，移除游戏心跳和在线统计的计时器
		_mIsBackstage = true;
		// These two named timers are removed on pause, and resume here does not add them back.
		TimerManager.getInstance().removeTime("GameHeartbeat");
		TimerManager.getInstance().removeTime("HttpOnlineSend");
	}

	@Override
	public void resize(int width, int height)
	{
		_mStage.getViewport().update(width, height);
		UIManager.UILayWidth = (int) _mStage.getViewport().getWorldWidth();
		UIManager.UILayHeight = (int) _mStage.getViewport().getWorldHeight();
	}

	public void exitGame()
	{
		if (_mGameInstance != null)
		{
			// This only shows the exit window; exit is the method that hands closing over to the
			// platform.
			ExitWnd.getInstance().show();
		}
	}
	public void exit()
	{
		if (_mGameInstance != null)
		{
			_mGameInstance.exitGame();
		}
	}

	// 购买道具
		public void buyItem(int itemID)	// 传入的是商品类型码
		{
			if (_mGameInstance != null)
			{
				// When canBuy is set, freeBuy runs and the method returns, skipping the platform
				// purchase and the buyHandle record with code 2.
				if(GameValue.canBuy){
					freeBuy(itemID);
					return;
				}
				_mGameInstance.buyItem(itemID);
				// 记录购买
				buyHandle(itemID, 2);
			}
		}

	public void guideLog(int command)
	{
		// Unlike the null-checked calls, this method needs a non-null platform instance from the
		// constructor.
		_mGameInstance.guideLog(command);
	}

	// 更多游戏 接口
	public void moreGame()
	{
		if (_mGameInstance != null)
		{
			_mGameInstance.moreGame();
		}
	}

	public boolean SDKAccoutLogin()
	{
		return _mGameInstance.SDKAccoutLogin();
	}
	
	// 记录购买
	public void buyHandle(int itemid, int hanleID) 
	{
		if (_mGameInstance != null)
		{
			_mGameInstance.buyHandle(itemid, hanleID);
		}
	}

	public void fightLog(int command, int sceneId, int status, int star)
	{
		if (_mGameInstance != null)
		{
			_mGameInstance.fightLog(command, sceneId, status, star);
		}
	}
	
	private void freeBuy(int payId) 
	{
		PayPrice.getInstance().getInformation(payId);
	}

	public boolean isBackstage()
	{
		return _mIsBackstage;
	}

	// 禁止UI组件响应事件
	public void disTouchable()
	{
		// Disabling the root blocks touch for every actor on the stage; the gesture detector sits
		// outside the stage and still receives input.
		_mStage.getRoot().setTouchable(Touchable.disabled);
	}

	// 允许UI组件响应事件
	public void enTouchable()
	{
		_mStage.getRoot().setTouchable(Touchable.enabled);
	}

	public String getIMEI()
	{
		return _mGameInstance.getIMEIStr();
	}

	public void getContent()
	{
		_mGameInstance.getContent();
	}

}
