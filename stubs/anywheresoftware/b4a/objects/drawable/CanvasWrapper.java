// Stand-in for B4A's Canvas, Bitmap and Rect wrappers (not served by any registry).
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.io.IOException;
import java.io.InputStream;

public class CanvasWrapper {
	private final Canvas canvas;

	public CanvasWrapper(Bitmap target) {
		canvas = new Canvas(target);
	}

	public void DrawBitmap(Bitmap bitmap, Rect src, Rect dest) {
		canvas.drawBitmap(bitmap, src, dest, null);
	}

	public void DrawColor(int color) {
		canvas.drawColor(color);
	}

	public static class BitmapWrapper {
		private Bitmap bitmap;

		/** Decodes the file from the assets or from a folder. */
		public void Initialize(String dir, String fileName) throws IOException {
			if (dir.equals(Common.File.getDirAssets())) {
				try (InputStream in = BA.applicationContext.getAssets().open(fileName)) {
					bitmap = BitmapFactory.decodeStream(in);
				}
			} else
				bitmap = BitmapFactory.decodeFile(new java.io.File(dir, fileName).getPath());
		}

		public Bitmap getObject() {
			return bitmap;
		}
	}

	public static class RectWrapper {
		private Rect rect;

		public void Initialize(int left, int top, int right, int bottom) {
			rect = new Rect(left, top, right, bottom);
		}

		public Rect getObject() {
			return rect;
		}
	}
}
