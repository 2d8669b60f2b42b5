package com.Velnenor.phoneGame.UI.xuanGuan;

import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.UI.result.ResWinWnd;
import com.Velnenor.phoneGame.audio.AudioPlayer;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.pool.ObjPool;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;

/**
 * 通关特效: back on the map after a win, the stars won fly from the level to its star box, then the
 * level marker walks on to the next level. It lies over the page at the page's scroll offset
 * (SceneChangeWnd.getMoveMax), so it works in page coordinates.
 */
public class TongGEffect extends DisplayObjectContainer {
	/** True once the stars have reached their box. */
	public static boolean isFinishStart = false;
	private static TongGEffect _mInstance;
	private final ArrayList<Sprite_m> _mStars = new ArrayList<Sprite_m>();

	public static TongGEffect getInstance() {
		if (_mInstance == null) {
			_mInstance = new TongGEffect();
		}
		return _mInstance;
	}

	private TongGEffect() {
		setTouchable(Touchable.disabled);
	}

	public void playEffect() {
		clearStars();
		isFinishStart = false;
		// Scrolling is off while stars fly, because they are placed in page coordinates. finish
		// turns it back on.
		SceneChangeWnd.getInstance().removeGestureEventLister();
		final SceneChangeContent content = SceneChangeWnd.getInstance().getContent();
		// After a first clear GameValue.maxScene has already moved on, so the cleared level is the
		// one before it.
		final int guan = ResWinWnd.mIsTongG ? GameValue.maxScene - 1 : GuanDataMgr.getInstance().mCurrGuanId;
		// Five levels to a box: levels 1-5 box 1, 6-10 box 2 ...
		final int boxId = guan % 5 == 0 ? guan / 5 : guan / 5 + 1;
		// The stars won: all of them on a first clear, the gain on a better replay.
		int num = ResWinWnd.mIsTongG ? ResWinWnd.getInstance().mStar : ResWinWnd.rePlayStar;
		final MovieClip box = content.getBoxPosition(boxId);
		// A page holds the 20 levels ending at getPageEnd. Example: an end of 40 covers 21 to 40.
		boolean onPage = guan <= content.getPageEnd() && guan > content.getPageEnd() - 20;
		if (box == null || box.getParent() == null || !onPage || num <= 0) {
			// With no flight the effect still finishes, so the win flags are spent and the marker
			// still moves. boxId 0 leaves the box count alone.
			arrive(content, guan, 0);
			return;
		}
		final SceneGuanItem item = content.getItem(guan - 1);
		for (int i = 0; i < num; i++) {
			final Sprite_m star = Sprite_m.getSprite_m("xx.png");
			star.setPosition(item.getX() + 20, item.getY() + 40);
			star.setScale(0);
			addActor(star);
			_mStars.add(star);
			// Only the last star's landing calls arrive, so it runs once.
			final boolean last = i == num - 1;
			// Stars start 0.2 s apart and each takes 0.65 s. With 3 stars, the last one lands
			// after 1.05 s.
			star.addAction(Actions.sequence(Actions.delay(0.2f * i), Actions.scaleTo(1, 1, 0.15f),
					Actions.moveTo(box.getX() - 20, box.getY() + 30, 0.5f, Interpolation.pow2In),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							AudioPlayer.getInstance().playSound("audio/star1.mp3");
							// The star is only hidden here; clearStars returns it to the pool.
							star.setVisible(false);
							if (last) {
								arrive(content, guan, boxId);
							}
						}
					})));
		}
	}

	/** The stars are in the box: its count goes up and the marker moves on after a first clear. */
	private void arrive(SceneChangeContent content, int guan, int boxId) {
		isFinishStart = true;
		if (boxId > 0) {
			content.addStarNum(boxId, GuanDataMgr.getTenStarNum(boxId));
		}
		if (ResWinWnd.mIsTongG) {
			SceneGuanItem cleared = content.getItem(guan - 1);
			cleared.setVisible(true);
			SceneGuanItem next = content.getItem(GameValue.maxScene - 1);
			content.playTip(GameValue.maxScene, next.getX(), next.getY(), true);
		}
		finish();
	}

	/**
	 * Ends the effect (also when a box is opened during it): the win flags are spent.
	 */
	public void finish() {
		clearStars();
		ResWinWnd.mIsTongG = false;
		ResWinWnd.rePlayStar = 0;
		// finish can run after the effect has already been removed; gestures come back only when
		// it was still on the stage.
		if (getParent() != null) {
			remove();
			SceneChangeWnd.getInstance().addGestureEventLister();
		}
	}

	private void clearStars() {
		for (Sprite_m star : _mStars) {
			// Stars go back to the pool, so a replay reuses them instead of loading new sprites.
			ObjPool.getInstance().addPool(star);
		}
		_mStars.clear();
	}
}
