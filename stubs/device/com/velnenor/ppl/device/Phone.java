package com.velnenor.ppl.device;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.velnenor.ppl.MainActivity;
import com.velnenor.ppl.server.StatsServer;

/**
 * Device stand-in: the phone's screen and GL thread. Robolectric's GLSurfaceView never gets a
 * surface, so this takes the GL thread's part through the backend's own calls: a 540x960 surface
 * (onSurfaceChanged creates and sizes the game), then frames (onDrawFrame runs posted runnables,
 * hands queued input to the game and renders). Touches and keys go to the game view as on a phone.
 */
public final class Phone {

	public static final int WIDTH = 540;
	public static final int HEIGHT = 960;
	public static final int FRAME_MS = 30;

	private Phone() {
	}

	/** A China Mobile SIM: the game base is the billing platform the aggregator picks for it. */
	public static final String CHINA_MOBILE = "460001234567890";

	/** The stats server stand-in the phone's game reaches, once the phone is switched on. */
	public static StatsServer server;

	/**
	 * The phone is switched on with the given SIM (null: none) and the game is launched: see
	 * {@link #switchOn} and {@link #open}.
	 */
	public static MainActivity launch(String imsi) {
		switchOn(imsi);
		return open();
	}

	/**
	 * The phone is switched on with the given SIM (null: none): the stats server stand-in answers on
	 * this machine and media files play as one-minute tracks. Nothing of the game has started yet.
	 */
	public static void switchOn(String imsi) {
		try {
			server = StatsServer.start();
		} catch (java.io.IOException e) {
			throw new IllegalStateException("the stats server stand-in can't start", e);
		}
		ShadowSimCard.insert(imsi);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** The game is launched: the application and MainActivity start, and the surface appears. */
	public static MainActivity open() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		surface(activity);
		return activity;
	}

	/** The surface appears: GL is installed and the application listener is created and sized. */
	public static void surface(AndroidApplication app) {
		Object gl = GLStandIn.create();
		AndroidGraphics graphics = (AndroidGraphics) app.getGraphics();
		graphics.setGL20((GL20) gl);
		Gdx.gl = (GL20) gl;
		Gdx.gl20 = (GL20) gl;
		// On a phone the GL thread calls onSurfaceCreated before onSurfaceChanged; here only
		// onSurfaceChanged runs, on the test thread.
		graphics.onSurfaceChanged((GL10) gl, WIDTH, HEIGHT);
	}

	/**
	 * Runs frames 30 ms apart: the game's timers read the real clock and libGDX's frame time the
	 * looper's clock, so both move on by 30 ms a frame; the main looper runs what is due between them.
	 */
	public static void frames(AndroidApplication app, int count) {
		for (int i = 0; i < count; i++) {
			try {
				Thread.sleep(FRAME_MS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			// Unlike GLSurfaceView, which hands onDrawFrame its GL10, the frame below gets null.
			ShadowLooper.idleMainLooper(FRAME_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
			((AndroidGraphics) app.getGraphics()).onDrawFrame(null);
		}
	}

	/** A finger goes down, then up, at screen coordinates (y down), with frames in between. */
	public static void tap(AndroidApplication app, float x, float y) {
		touch(app, MotionEvent.ACTION_DOWN, x, y);
		frames(app, 2);
		touch(app, MotionEvent.ACTION_UP, x, y);
		frames(app, 2);
	}

	/** A finger moves from one point to another in steps, then lifts. */
	public static void drag(AndroidApplication app, float x1, float y1, float x2, float y2, int steps) {
		touch(app, MotionEvent.ACTION_DOWN, x1, y1);
		frames(app, 1);
		for (int i = 1; i <= steps; i++) {
			touch(app, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
			frames(app, 1);
		}
		touch(app, MotionEvent.ACTION_UP, x2, y2);
		frames(app, 2);
	}

	public static void touch(AndroidApplication app, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view(app).dispatchTouchEvent(event);
		event.recycle();
	}

	/** The BACK key, pressed and released. */
	public static void back(AndroidApplication app) {
		view(app).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		view(app).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(app, 2);
	}

	private static View view(AndroidApplication app) {
		return ((AndroidGraphics) app.getGraphics()).getView();
	}
}
