/*
 * Runs the plugin framework inside a libGDX Android activity under Robolectric and checks how the
 * game uses it: windows built from layouts, touch and pan events, pooling, flash clips, textures
 * and the drop-in window animation. Host builds a 540x960 stage, stacks the four UIManager layers
 * on it and sends input to the gesture detector before the stage. Each test then drives the host
 * through Phone, which dispatches MotionEvents to the game view and renders frames 30 ms apart.
 * UIManager, TimerManager, MovieClipManager and ObjPool are singletons that outlive a test, so
 * start empties the layers the tests fill.
 */
package com.Velnenor.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.os.Bundle;

import com.Velnenor.plugins.UI.GestureMultiplexer;
import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.UI.UIWnd;
import com.Velnenor.plugins.UI.UIWndBGMask;
import com.Velnenor.plugins.display.Button_m;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.GestrueDetector_Ext;
import com.Velnenor.plugins.eventHandle.GestureEventPan;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.Velnenor.plugins.pool.ObjPool;
import com.Velnenor.plugins.resource.ResourceManager;
import com.Velnenor.plugins.utils.TimerManager;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.velnenor.ppl.device.Phone;

/** The framework as the game joins it: layers on a stage, gesture detector before it, timers and clips each frame. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FrameworkTest {

	/**
	 * Robolectric builds this activity in start, but create does not run until Phone.surface calls
	 * onSurfaceChanged, so stage is null before then.
	 */
	public static class Host extends AndroidApplication {
		Stage stage;

		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			initialize(new ApplicationAdapter() {
				@Override
				public void create() {
					// The viewport matches Phone's 540x960 surface, so screen and stage points
					// differ only in y: stage y = 960 - screen y. For example, screen (520, 20) is
					// stage (520, 940).
					stage = new Stage(new StretchViewport(540, 960));
					UIManager ui = UIManager.getInstance();
					// Layers are added bottom to top, so a later layer draws over an earlier one
					// and is hit first; the tests rely on the tip layer catching taps that would
					// otherwise land on the bg layer.
					stage.addActor(ui.getBgLay());
					stage.addActor(ui.getTopLay());
					stage.addActor(ui.getTipLay());
					stage.addActor(ui.getCapLay());
					// InputMultiplexer hands each event to the gesture detector first and passes
					// it on to the stage only when the detector does not handle it.
					Gdx.input.setInputProcessor(new InputMultiplexer(
							new GestrueDetector_Ext(5.0f, 0.4f, 1.1f, 0.15f, GestureMultiplexer.getInstance()), stage));
					// These are the base paths that window layouts and clip images are resolved
					// under; the clip test expects its picture at flash/McStar1_star.png.
					UIWnd.mUIImageBasePath = "wnd/";
					MovieClipManager.mMcImageBasePath = "flash/";
				}

				@Override
				public void resize(int width, int height) {
					stage.getViewport().update(width, height);
				}

				@Override
				public void render() {
					// Timers are updated first, and the value that update returns is handed to the
					// clips, so each frame the clips move on by what the timer manager reports.
					MovieClipManager.getInstance().update(TimerManager.getInstance().update());
					stage.act();
					stage.draw();
				}
			}, new AndroidApplicationConfiguration());
		}
	}

	private Host app;

	@Before
	public void start() {
		// setup runs onCreate, and the surface call then creates and sizes the game, which is when
		// Host's create builds the stage.
		app = Robolectric.buildActivity(Host.class).setup().get();
		Phone.surface(app);
		// This makes sure the timer singleton exists before any test renders a frame.
		TimerManager.getInstance();
		// Only the bg and tip layers are emptied, because they are the layers the tests add to and
		// the layers are shared across tests.
		for (DisplayObjectContainer lay : Arrays.asList(UIManager.getInstance().getBgLay(),
				UIManager.getInstance().getTipLay()))
			lay.clearChildren();
	}

	/**
	 * A window on the tip layer that counts how often onShow and onHide run, so tests can see when
	 * each callback fires.
	 */
	static class CountingWnd extends UIWnd {
		int shown, hidden;

		CountingWnd(UIShowType showType, UILayFixType fixType) {
			super(UIManager.getInstance().getTipLay(), "MallWnd", showType, fixType, true);
		}

		@Override
		protected void onShow() {
			shown++;
		}

		@Override
		protected void onHide() {
			hidden++;
		}
	}

	@Test
	public void windowFromItsLayoutFindsChildrenAndItsCloseButtonHidesIt() {
		// NONE shows the window without animation, and Custom leaves it at the layer's origin,
		// since the tap below lands at the same stage and window-local point. Its 480x820 size
		// equals the texture size checked in textureLoadsFromAnAssetPng.
		CountingWnd wnd = new CountingWnd(UIShowType.NONE, UILayFixType.Custom);
		assertTrue(wnd.getChildByName("MallTitle") instanceof Sprite_m);
		assertTrue(wnd.getChildByName("btnClose") instanceof Button_m);
		assertNull(wnd.getChildByName("absent"));
		assertEquals(480, wnd.getWidth(), 0);
		assertEquals(820, wnd.getHeight(), 0);

		// This sprite lies under where the mask will be, to prove that a tap on the mask does not
		// reach what is below it.
		Sprite_m below = Sprite_m.getSprite_m("wnd/ff_db_shangcheng.png");
		below.setPosition(60, 140);
		UIManager.getInstance().getBgLay().addActor(below);
		int[] belowTouches = new int[1];
		below.addEventListener("TouchDown", e -> belowTouches[0]++);

		wnd.show();
		DisplayObjectContainer tip = UIManager.getInstance().getTipLay();
		assertSame(tip, wnd.getParent());
		// Showing the window adds a UIWndBGMask to the tip layer directly below it.
		assertTrue(tip.getChildren().get(tip.getChildren().indexOf(wnd, true) - 1) instanceof UIWndBGMask);
		Phone.tap(app, 520, 20); // on the mask, beside the window, above the sprite below
		// The mask swallowed the tap: the window stayed, and the sprite below counted no touch.
		assertSame(tip, wnd.getParent());
		assertEquals(0, belowTouches[0]);

		Phone.tap(app, 410, 960 - 780); // the close button, window-local (410, 780)
		assertNull(wnd.getParent());
		// Hiding takes the mask out along with the window, leaving the tip layer empty.
		assertEquals(0, tip.getChildren().size);
		assertEquals(1, wnd.hidden);
	}

	@Test
	public void touchReachesTheListenerInItsLocalCoordinates() {
		DisplayObjectContainer box = new DisplayObjectContainer();
		// box sits at (100, 200), so the tap at screen (130, 730) is stage (130, 230), which is
		// (30, 30) inside box and over its sprite child.
		box.setPosition(100, 200);
		box.addActor(Sprite_m.getSprite_m("wnd/ff_an_guanbi.png"));
		UIManager.getInstance().getBgLay().addActor(box);
		TouchEvent[] got = new TouchEvent[1];
		box.addEventListener("TouchDown", e -> got[0] = (TouchEvent) e);

		Phone.tap(app, 130, 960 - 230);
		assertEquals("TouchDown", got[0].getType());
		// The target is the container that holds the listener, not the sprite that was hit.
		assertSame(box, got[0].getTarget());
		assertEquals(30, got[0].getTouchX(), 0.01);
		assertEquals(30, got[0].getTouchY(), 0.01);

		// a one-shot listener that removes itself lets the next one hear the same touch
		List<String> heard = new ArrayList<>();
		box.addEventListener("touchUp", new IEventCallBack<TouchEvent>() {
			@Override
			public void onEventCallBack(TouchEvent e) {
				heard.add("once");
				box.removeEventListener("touchUp", this);
			}
		});
		box.addEventListener("touchUp", e -> heard.add("always"));
		// The first tap is heard by both listeners, and the second only by the one that stays.
		Phone.tap(app, 130, 960 - 230);
		Phone.tap(app, 130, 960 - 230);
		assertEquals(Arrays.asList("once", "always", "always"), heard);
	}

	@Test
	public void emptiedContainersAndNumberSpritesLetGoOfWhatTheyHeld() {
		DisplayObjectContainer outer = new DisplayObjectContainer();
		DisplayObjectContainer inner = new DisplayObjectContainer();
		outer.addActor(inner);
		// A range from 0 to 0 takes out the single child, so the end index is included, and the
		// removed child's parent is cleared.
		outer.clearChildrenRange(0, 0);
		assertNull(inner.getParent());

		// One SeriesSprite is pooled without ever being shown, then one made from a single digit
		// image is taken and pooled as well.
		SeriesSprite number = SeriesSprite.getObj();
		ObjPool.getInstance().addPool(number);// never shown
		ArrayList<String> digits = new ArrayList<>(Arrays.asList("wnd/ff_an_guanbi.png"));
		number = SeriesSprite.getObj(digits, 0);
		ObjPool.getInstance().addPool(number);
		// This Rectangle is taken from libGDX's Pools after the sprite went back to ObjPool; the
		// next sprite handed out must not be using that same object.
		Rectangle other = Pools.obtain(Rectangle.class);
		number = SeriesSprite.getObj(digits, 0);
		assertNotSame(other, number.getRectangle());
	}

	@Test
	public void flashClipPlaysItsFramesAndSendsItsEvents() {
		List<String> events = new ArrayList<>();
		List<Integer> shown = new ArrayList<>();
		MovieClip mc = MovieClipManager.getInstance().getMovieClip("McStar1", false,
				e -> events.add(e.getType() + ":" + e.getData()));
		UIManager.getInstance().getBgLay().addActor(mc);
		// McStar1 has six frames, and its first child is the star picture, loaded under the flash
		// base path that Host sets.
		assertEquals(6, mc.getTotalFrame());
		assertEquals("flash/McStar1_star.png", ((Sprite_m) mc.getChildren().get(0)).getTextureFilePath());

		// The frame is read before each rendered frame: it is already 2 before the first one and
		// rises by one per frame up to 6, the last.
		for (int i = 0; i < 5; i++) {
			shown.add(mc.getCurrFrame());
			Phone.frames(app, 1);
		}
		assertEquals(Arrays.asList(2, 3, 4, 5, 6), shown);
		// The played event comes last, after the final frame, and carries no data.
		assertEquals(Arrays.asList("MC_PlayingEvent:star2", "MC_PlayingEvent:star1End", "MC_Played:null"), events);
		assertNull(mc.getParent()); // a finished one-shot clip goes back to the pool
	}

	@Test
	public void swappingAPartRedrawsTheFrameOnShowAndThePlayGoesOn() {
		List<String> events = new ArrayList<>();
		MovieClip mc = MovieClipManager.getInstance().getMovieClip("McStar1", false, e -> events.add(e.getType()));
		// Unlike in the previous test, the clip stays on the layer once played, so it can still be
		// swapped after its end.
		mc.setIsAutoClean(false);
		UIManager.getInstance().getBgLay().addActor(mc);
		Phone.frames(app, 1);
		mc.swapMcByName("star", Sprite_m.getSprite_m("wnd/ff_an_guanbi.png"));
		// Swapping the star part redraws the current frame without resetting it: after one more
		// rendered frame it is still 3.
		assertEquals(3, mc.getCurrFrame());

		// Eight frames take the six-frame clip past its end, and a swap after that sends no
		// further events, so each event is heard only once.
		Phone.frames(app, 8);
		mc.swapMcByName("star", Sprite_m.getSprite_m("wnd/ff_an_guanbi.png"));
		assertEquals(Arrays.asList("MC_PlayingEvent", "MC_PlayingEvent", "MC_Played"), events);
	}

	@Test
	public void textureLoadsFromAnAssetPng() {
		Texture t = ResourceManager.getInstance().getTexture("wnd/ff_db_shangcheng.png");
		// This is the same 480x820 size that the layout window reports.
		assertEquals(480, t.getWidth());
		assertEquals(820, t.getHeight());
		// The region shares the texture that is already loaded, and a path with no asset gives
		// null.
		assertSame(t, ResourceManager.getInstance().getTextureRegion("wnd/ff_db_shangcheng.png").getTexture());
		assertNull(ResourceManager.getInstance().getTextureRegion("wnd/absent.png"));
	}

	@Test
	public void centredWindowDropsIntoPlaceAndOnShowRunsWhenItLands() {
		// CenterMiddle places the 480x820 window at ((540-480)/2, (960-820)/2) = (30, 70); DROP
		// starts it higher and moves it down over frames.
		CountingWnd wnd = new CountingWnd(UIShowType.DROP, UILayFixType.CenterMiddle);
		wnd.show();
		assertTrue(wnd.getY() > 70);
		// onShow waits until the drop lands instead of running when show is called.
		assertEquals(0, wnd.shown);
		Phone.frames(app, 12);
		assertEquals(30, wnd.getX(), 0.01);
		assertEquals(70, wnd.getY(), 0.01);
		assertEquals(1, wnd.shown);

		wnd.hide();
		wnd.show(); // hidden before it lands: it is back in place for the next show
		wnd.hide();
		// Hiding the window mid-drop still leaves y at its landing place, 70.
		assertEquals(70, wnd.getY(), 0.01);
	}

	@Test
	public void dragSuppressesTouchUpWhilePanListenersSeeScreenCoordinatesInOrder() {
		DisplayObjectContainer bg = new DisplayObjectContainer();
		// bg holds the 480x820 texture at its origin, so every drag point, from stage y 460 to 560
		// at x 100, falls on it.
		bg.addActor(Sprite_m.getSprite_m("wnd/ff_db_shangcheng.png"));
		UIManager.getInstance().getBgLay().addActor(bg);
		int[] ups = new int[1];
		bg.addEventListener("touchUp", e -> ups[0]++);
		List<GestureEventPan> first = new ArrayList<>();
		List<GestureEventPan> second = new ArrayList<>();
		// This listener stops propagation, so the later bg listener hears no pan.
		IEventCallBack<GestureEventPan> stopper = e -> {
			first.add(e);
			e.stopPropagation();
		};
		IEventCallBack<GestureEventPan> later = second::add;
		bg.addEventListener("GestureEventPan", stopper);
		bg.addEventListener("GestureEventPan", later);
		// The same stopper also listens on the GestureMultiplexer, which delivers pans apart from
		// the bg listeners.
		GestureMultiplexer.getInstance().addListener(stopper, "GestureEventPan");

		// The drag makes five 20 px moves from screen y 500 to 400, so the last pan reports y 400
		// in screen coordinates and a delta of -20.
		Phone.drag(app, 100, 500, 100, 400, 5);
		// The touch-up at the end of a drag is not delivered to bg.
		assertEquals(0, ups[0]);
		assertEquals(5, first.size());
		assertEquals(0, second.size());
		assertEquals(400, first.get(4).getY(), 0.01);
		assertEquals(-20, first.get(4).getDeltaY(), 0.01);

		Phone.tap(app, 100, 500);
		// A plain tap still delivers touchUp.
		assertEquals(1, ups[0]);
		// With dragged-stop off, the drag's touch-up gets through and raises ups to 2.
		bg.setDraggedStop(false);
		Phone.drag(app, 100, 500, 100, 400, 5);
		assertEquals(2, ups[0]);

		// With both bg listeners gone, the stopper hears pans only through its GestureMultiplexer
		// registration, and first reaches 10.
		bg.removeEventListener("GestureEventPan", stopper);
		bg.removeEventListener("GestureEventPan", later);
		Phone.drag(app, 100, 500, 100, 400, 5);
		assertEquals(10, first.size());

		bg.addEventListener("GestureEventPan", later);
		bg.objClean();// pooled: its gesture listeners go too
		Phone.drag(app, 100, 500, 100, 400, 5);
		// After objClean, the re-added later listener is gone, so second stays empty.
		assertEquals(0, second.size());
	}
}
