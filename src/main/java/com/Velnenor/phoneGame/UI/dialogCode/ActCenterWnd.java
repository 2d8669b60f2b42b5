package com.Velnenor.phoneGame.UI.dialogCode;

import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.UI.pay.PayMrg;
import com.Velnenor.phoneGame.audio.AudioPlayer;
import com.Velnenor.phoneGame.data.CoinMag;
import com.Velnenor.phoneGame.phoneGame;
import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.UI.UIWnd;
import com.Velnenor.plugins.display.DisplayObject;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.display.TextFieldMag;
import com.Velnenor.plugins.display.TextField_M;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.hs.dt.tj.util.IsyBean;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 兑换中心: the player pastes a gift code; the exchange server answers a valid,
 *               unused code with its reward ("goodsId,count;goodsId,count") and anything else with
 *               "err". Codes redeemed on this device are kept in the save and not sent again.
 */
public class ActCenterWnd extends UIWnd {
	private static final String SAVE_KEY = "actCodes";
	private static ActCenterWnd _mInstance;
	/** Redeemed codes, each followed by ';'. */
	private static String _mUsedCodes = "";

	private String _mCode = "";
	private boolean _mSending = false;
	private TextField_M _mText;
	private Sprite_m _mMsg;

	public static ActCenterWnd getInstance() {
		if (_mInstance == null) {
			_mInstance = new ActCenterWnd();
		}
		return _mInstance;
	}

	private ActCenterWnd() {
		super(UIManager.getInstance().getCapLay(), "ActCenterWnd", UIShowType.SCALE, UILayFixType.CenterMiddle, true);
		getChildByName("btnPaste").addEventListener("TouchDown", onTouch);
		getChildByName("btnOk").addEventListener("TouchDown", onTouch);
		DisplayObject codeBg = getChildByName("codeBg");
		// The shared font is loaded on first need, before the text field is made.
		if (TextFieldMag.getInstance().getBitmapFont() == null) {
			TextFieldMag.getInstance().init();
		}
		_mText = new TextField_M("");
		_mText.setWidth(codeBg.getWidth() - 30);
		// The font draws downwards from y, so the line starts near the top of the field.
		_mText.setPosition(codeBg.getX() + 15, codeBg.getY() + codeBg.getHeight() * 0.5f + 8);
		_mText.setTouchable(Touchable.disabled);
		addActor(_mText);
		_mMsg = (Sprite_m) getChildByName("msg");
	}

	public static void getData(Preferences _mSaver) {
		// A missing key means no redeemed codes.
		_mUsedCodes = _mSaver.getString(SAVE_KEY, "");
	}

	// GameValue flushes the save after all parts have written.
	public static void saveData(Preferences _mSaver) {
		_mSaver.putString(SAVE_KEY, _mUsedCodes);
	}

	@Override
	public void show() {
		super.show();
		AudioPlayer.getInstance().playSound("audio/dialog.mp3");
		_mMsg.clearActions();
		_mMsg.setVisible(false);
		setCode("");
	}

	/**
	 * 粘贴: the clipboard text read by the platform; it comes from the Android UI thread.
	 */
	public void setZT(final String text) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				setCode(text);
			}
		});
	}

	private void setCode(String text) {
		// Trimmed, so a blank paste leaves an empty code, which redeem ignores.
		_mCode = text.trim();
		_mText.setText(_mCode);
	}

	private IEventCallBack<TouchEvent> onTouch = new IEventCallBack<TouchEvent>() {
		@Override
		public void onEventCallBack(TouchEvent e) {
			AudioPlayer.getInstance().playSound("audio/click.mp3");
			String name = e.getListenerTargetName();
			if ("btnPaste".equals(name)) {
				phoneGame.getInstance().getContent();
			} else if ("btnOk".equals(name)) {
				redeem();
			}
		}
	};

	private void redeem() {
		// Only one request runs at a time, and an empty code is never sent.
		if (_mSending || _mCode.length() == 0) {
			return;
		}
		// Captured so a paste during the request cannot change the code that gets recorded.
		final String code = _mCode;
		// The leading ';' makes the test match whole codes. With "ABC;" saved, "BC" tests ";BC;"
		// against ";ABC;", finds no match, and is sent.
		if ((";" + _mUsedCodes).contains(";" + code + ";")) {
			showMsg(false);
			return;
		}
		_mSending = true;
		Map<String, String> fields = new HashMap<String, String>();
		fields.put(IsyBean.EXCHANGECODE, code);
		Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.POST);
		request.setUrl(IsyBean.TOEXCHANGE);
		request.setHeader("Content-Type", "application/x-www-form-urlencoded");
		request.setContent(HttpParametersUtils.convertHttpParameters(fields));
		// 10 seconds.
		request.setTimeOut(10000);
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				// Any status other than 200 is treated like a failed request.
				String answer = httpResponse.getStatus().getStatusCode() == 200 ? httpResponse.getResultAsString() : null;
				answer(code, answer);
			}

			@Override
			public void failed(Throwable t) {
				// Each of the three outcomes calls answer, which clears _mSending.
				answer(code, null);
			}

			@Override
			public void cancelled() {
				answer(code, null);
			}
		});
	}

	/** The reply arrives on the network thread; the reward is handed out on the game thread. */
	private void answer(final String code, final String answer) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				_mSending = false;
				Map<Integer, Integer> reward = readReward(answer);
				if (reward == null) {
					showMsg(false);
					return;
				}
				// Recorded before the reward is handed out and the data is saved, so the saved
				// list already holds the code.
				_mUsedCodes += code + ";";
				PayMrg.getInstance().popWP(reward);
				GameValue.getInstance().savePreferencesData();
				showMsg(true);
				setCode("");
			}
		});
	}

	/** The reward of a server answer, or null for "err" and anything that is not a reward list. */
	private static Map<Integer, Integer> readReward(String answer) {
		// An empty answer is refused, and so is any answer holding "err" anywhere.
		if (answer == null || answer.trim().length() == 0 || answer.contains("err")) {
			return null;
		}
		try {
			// A parse error or an empty map also counts as refused.
			Map<Integer, Integer> reward = CoinMag.readGoods(answer.trim());
			return reward.isEmpty() ? null : reward;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private void showMsg(boolean ok) {
		_mMsg.setTexture(ok ? "wnd/dh_cg.png" : "wnd/dh_sb.png");
		_mMsg.setVisible(true);
		// Stops an earlier fade so it cannot hide the new message.
		_mMsg.clearActions();
		// Alpha is set back to 1 because an earlier fade may have ended at 0. The message then
		// stays 1.5 s and fades over 0.5 s.
		_mMsg.getColor().a = 1;
		_mMsg.addAction(Actions.sequence(Actions.delay(1.5f), Actions.alpha(0, 0.5f), Actions.visible(false)));
	}
}
