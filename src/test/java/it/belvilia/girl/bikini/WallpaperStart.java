/*
 * pick builds the scene in order: the host service, one engine on a Screen bitmap, a size change,
 * then the wallpaperservice start that the host queued. Tests reach the result through host,
 * module, engine and screen. Time moves only through idle, which runs due main-looper tasks such
 * as the ticker and posted SizeChanged events. close needs pick to have run and destroys the
 * engine, the module, then the host.
 */
package it.belvilia.girl.bikini;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import anywheresoftware.b4a.objects.WallpaperInternalService;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: plays Android's part for the live wallpaper in Robolectric, the host. Run with
 * mvn test -Dtest=WallpaperStart; the screen lands in target/wallpaper.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperStart {
	/** A surface whose canvas draws into a bitmap: the screen. */
	static class Screen implements SurfaceHolder {
		final Bitmap bitmap;

		Screen(int width, int height) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}

		public Canvas lockCanvas() {
			// Every lock wraps the same bitmap, so drawings persist and posting needs no work.
			return new Canvas(bitmap);
		}

		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		public void unlockCanvasAndPost(Canvas canvas) {
		}

		public void addCallback(Callback callback) {
		}

		public void removeCallback(Callback callback) {
		}

		public boolean isCreating() {
			return false;
		}

		public void setType(int type) {
		}

		public void setFixedSize(int width, int height) {
		}

		public void setSizeFromLayout() {
		}

		public void setFormat(int format) {
		}

		public void setKeepScreenOn(boolean screenOn) {
		}

		public Rect getSurfaceFrame() {
			return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}

		public Surface getSurface() {
			return null;
		}
	}

	ServiceController<WallpaperInternalService> host;
	ServiceController<wallpaperservice> module;
	WallpaperService.Engine engine;
	Screen screen;

	/**
	 * Picks the wallpaper in a new process: binds the wallpaper service, shows its engine on a
	 * screen, then creates and starts the module service that it asked for.
	 */
	void pick(int width, int height) {
		// Static state outlives a test in one JVM, so the last pick's processBA is cleared first.
		wallpaperservice.processBA = null;
		// create runs the host's onCreate, which queues the start of wallpaperservice read back
		// below.
		host = Robolectric.buildService(WallpaperInternalService.class).create();
		engine = host.get().onCreateEngine();
		screen = new Screen(width, height);
		engine.onCreate(screen);
		// No manager exists yet, so this size change raises nothing; when the manager's Initialize
		// runs, it posts SizeChanged for this sized engine.
		engine.onSurfaceChanged(screen, PixelFormat.RGBA_8888, width, height);
		module = Robolectric.buildService(wallpaperservice.class, startedService()).create().startCommand(0, 1);
	}

	static Intent startedService() {
		// Takes the next queued start off the shadow application, so each call sees a later one.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
	}

	void resize(int width, int height) {
		screen = new Screen(width, height);
		engine.onSurfaceChanged(screen, PixelFormat.RGBA_8888, width, height);
	}

	void swipe(float x) {
		// A lone ACTION_MOVE at y 500, with no DOWN before it.
		MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 500, 0);
		engine.onTouchEvent(event);
		event.recycle();
	}

	static void idle(long milliseconds) {
		// Runs the main-looper tasks that fall due within the span; without it no tick happens.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
	}

	@After
	public void close() {
		engine.onDestroy();
		module.destroy();
		host.destroy();
	}

	@Test
	public void start() throws Exception {
		pick(1080, 1920);
		// About 30 ticks at the default 100 ms run before the swipe.
		idle(3000);
		swipe(300);
		try (FileOutputStream out = new FileOutputStream("target/wallpaper.png")) {
			screen.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
