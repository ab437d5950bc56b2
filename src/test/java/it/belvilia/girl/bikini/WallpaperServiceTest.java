/*
 * Drives the wallpaperservice module through WallpaperStart, which picks the wallpaper on a bitmap
 * screen and advances time only when a test idles the main looper. Each test picks, then resizes,
 * swipes, rewrites the settings and sends a start command, broadcasts or destroys. It then checks
 * the module's static fields, the vibrator shadow or screen pixels. Settings are two lines, speed
 * then vibration, in 1.txt.
 */
package it.belvilia.girl.bikini;

import static it.belvilia.girl.bikini.WallpaperStart.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Vibrator;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperServiceTest {
	final WallpaperStart android = new WallpaperStart();
	final Context context = RuntimeEnvironment.getApplication();

	@After
	public void close() {
		android.close();
	}

	void settings(String speed, String vibration) throws Exception {
		try (FileWriter out = new FileWriter(new File(context.getFilesDir(), "1.txt"))) {
			out.write(speed + "\n" + vibration + "\n");
		}
	}

	int pixel(String frame) throws Exception {
		try (InputStream in = context.getAssets().open(frame)) {
			// The asset's top-left pixel serves as a fingerprint for which frame was loaded or
			// drawn.
			return BitmapFactory.decodeStream(in).getPixel(0, 0);
		}
	}

	/** Milliseconds until the next tick reaches the module. */
	int tickRate() {
		int frame = wallpaperservice._frame, ms = 0;
		// Capped at 1000 ms; right after pick, with default settings, this gives 100.
		while (wallpaperservice._frame == frame && ms < 1000) {
			idle(1);
			ms++;
		}
		return ms;
	}

	void tickTo(int frame) {
		// Uncapped, so a frame that is never reached loops forever.
		while (wallpaperservice._frame != frame)
			idle(1);
	}

	ShadowVibrator vibrator() {
		return shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
	}

	@Test
	public void sizeChangeShowsFrameAtOnce() throws Exception {
		android.pick(1080, 1920);
		// The 2576-wide rect overhangs a 1080 screen; at 1280x720 it matches the screen, and both
		// sizes draw frame 001 while _frame is still 0.
		assertEquals(new Rect(-740, 0, 1836, 1920), wallpaperservice._arect.getObject());
		assertEquals(pixel("001.jpg"), android.screen.bitmap.getPixel(540, 960));
		android.resize(1280, 720);
		assertEquals(new Rect(0, 0, 1280, 720), wallpaperservice._arect.getObject());
		assertEquals(pixel("001.jpg"), android.screen.bitmap.getPixel(640, 360));
		assertEquals(0, wallpaperservice._frame);
	}

	@Test
	public void animationLoadsEveryFrameThenWraps() throws Exception {
		android.pick(1080, 1920);
		int loaded = pixel("001.jpg");
		// Tick n shows the frame loaded on tick n-1 while _bmp already holds file n; tick 349
		// wraps _frame to 1.
		for (int frame = 1; frame <= 348; frame++) {
			idle(100);
			assertEquals(loaded, android.screen.bitmap.getPixel(540, 960));
			assertEquals(frame, wallpaperservice._frame);
			loaded = pixel(String.format("%03d.jpg", frame));
			assertEquals(loaded, wallpaperservice._bmp.getObject().getPixel(0, 0));
		}
		idle(100);
		assertEquals(1, wallpaperservice._frame);
	}

	@Test
	public void settingsSetTickRateAndVibration() throws Exception {
		android.pick(1080, 1920);
		assertEquals(100, tickRate());
		assertEquals(false, wallpaperservice._vibrazione);
		// Each start command rereads 1.txt: speed 1 gives a 300 ms tick, and speed 9 gives 100 ms
		// with _tempo at 50.
		settings("1", "true");
		android.module.startCommand(0, 2);
		assertEquals(300, tickRate());
		assertEquals(true, wallpaperservice._vibrazione);
		settings("9", "false");
		android.module.startCommand(0, 3);
		assertEquals(100, tickRate());
		assertEquals(50, wallpaperservice._tempo);
		assertEquals(false, wallpaperservice._vibrazione);
	}

	@Test
	public void vibratesOnListedFramesWhileOn() throws Exception {
		settings("3", "true");
		android.pick(1080, 1920);
		tickTo(58);
		assertEquals(0, vibrator().getMilliseconds());
		tickTo(59);
		// getMilliseconds is the latest vibration's length: 50 ms on frame 59, 30 ms by frame 209,
		// and unchanged after vibration is turned off.
		assertEquals(50, vibrator().getMilliseconds());
		tickTo(209);
		assertEquals(30, vibrator().getMilliseconds());
		settings("3", "false");
		android.module.startCommand(0, 2);
		tickTo(212);
		assertEquals(30, vibrator().getMilliseconds());
	}

	@Test
	public void touchPansOnceTheFingerMovesFarEnough() {
		android.pick(1080, 1920);
		// From the move to 600, going 120 px left pans the rect 20 left, 40 px more does not, and
		// after the resize going 260 px right pans it 20 right.
		android.swipe(600);
		assertEquals(new Rect(-740, 0, 1836, 1920), wallpaperservice._arect.getObject());
		android.swipe(480);
		assertEquals(new Rect(-760, 0, 1816, 1920), wallpaperservice._arect.getObject());
		android.swipe(440);
		assertEquals(new Rect(-760, 0, 1816, 1920), wallpaperservice._arect.getObject());
		android.resize(1280, 720);
		android.swipe(700);
		assertEquals(new Rect(20, 0, 1300, 720), wallpaperservice._arect.getObject());
	}

	@Test
	public void broadcastStartsServiceWithItsIntent() throws Exception {
		android.pick(1080, 1920);
		settings("2", "false");
		Intent broadcast = new Intent("it.belvilia.girl.bikini.TEST");
		// The queued start carries the broadcast in b4a_internal_intent; sent as a new command it
		// applies speed 2, a 200 ms tick.
		new wallpaperservice.wallpaperservice_BR().onReceive(context, broadcast);
		Intent start = WallpaperStart.startedService();
		assertEquals(broadcast, start.getParcelableExtra("b4a_internal_intent"));
		android.module.withIntent(start).startCommand(0, 2);
		assertEquals(200, tickRate());
	}

	@Test
	public void destroyStopsEvents() {
		android.pick(1080, 1920);
		idle(100);
		android.module.destroy();
		// Idling a second after destroy leaves _frame at 1, so no later tick arrived.
		idle(1000);
		assertEquals(1, wallpaperservice._frame);
	}
}
