// Stand-in for B4A's live wallpaper library (not served by any registry): the WallpaperService that
// Android binds, its engines, and the manager that raises their events in the module.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.util.ArrayList;

public class WallpaperInternalService extends WallpaperService {
	static LWManager manager;
	static final ArrayList<LWEngine> engines = new ArrayList<LWEngine>();

	@Override
	public void onCreate() {
		super.onCreate();
		startService(new Intent().setClassName(this, getPackageName() + ".wallpaperservice"));
	}

	@Override
	public Engine onCreateEngine() {
		return new LWEngine();
	}

	public static class LWManager {
		private final Handler handler = new Handler(Looper.getMainLooper());
		private Runnable ticker;
		private String eventName;
		private boolean touchEvents;
		private BA ba;

		/**
		 * Makes this the manager that the engines report to. Engines already sized get SizeChanged
		 * once the caller has finished setting up.
		 */
		public void Initialize(String eventName, boolean touchEvents, BA ba) {
			this.eventName = eventName.toLowerCase();
			this.touchEvents = touchEvents;
			this.ba = ba;
			manager = this;
			for (final LWEngine e : engines)
				if (e.bitmap != null)
					handler.post(new Runnable() {
						public void run() {
							raise("_sizechanged", e);
						}
					});
		}

		/** Raises tick for each engine every interval; a later call replaces the interval. */
		public void StartTicking(final int interval) {
			handler.removeCallbacks(ticker);
			ticker = new Runnable() {
				public void run() {
					for (LWEngine e : engines)
						raise("_tick", e);
					handler.postDelayed(this, interval);
				}
			};
			handler.postDelayed(ticker, interval);
		}

		void raise(String event, Object... params) {
			if (ba != null)
				ba.raiseEvent(null, eventName + event, params);
		}
	}

	public class LWEngine extends Engine {
		private SurfaceHolder holder;
		private Bitmap bitmap;
		private CanvasWrapper canvas;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			holder = surfaceHolder;
			engines.add(this);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
			super.onSurfaceChanged(surfaceHolder, format, width, height);
			holder = surfaceHolder;
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			canvas = new CanvasWrapper(bitmap);
			if (manager != null)
				manager.raise("_sizechanged", this);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			if (manager != null && manager.touchEvents)
				manager.raise("_touch", this, event.getAction(), event.getX(), event.getY());
		}

		@Override
		public void onDestroy() {
			engines.remove(this);
			super.onDestroy();
		}

		public int getScreenWidth() {
			return bitmap.getWidth();
		}

		public int getScreenHeight() {
			return bitmap.getHeight();
		}

		public CanvasWrapper getCanvas() {
			return canvas;
		}

		/** Copies the drawing onto the screen. */
		public void RefreshAll() {
			Canvas screen = holder.lockCanvas();
			if (screen == null)
				return;
			screen.drawBitmap(bitmap, 0, 0, null);
			holder.unlockCanvasAndPost(screen);
		}
	}
}
