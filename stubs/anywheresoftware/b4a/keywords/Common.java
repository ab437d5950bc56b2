// Stand-in for B4A's keywords class Common (not served by any registry): Log, Null and File.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class Common {
	public static final Object Null = null;

	public static void Log(String message) {
		android.util.Log.i("B4A", message);
	}

	public static class File {
		/** Marks the APK's assets, which are not a folder. */
		public static String getDirAssets() {
			return "AssetsDir";
		}

		/** The app's files folder. */
		public static String getDirInternal() {
			return BA.applicationContext.getFilesDir().getPath();
		}

		public static boolean Exists(String dir, String fileName) {
			return new java.io.File(dir, fileName).exists();
		}

		/** The file's lines, one item each. */
		public static List ReadList(String dir, String fileName) throws IOException {
			List list = new List();
			list.Initialize();
			try (BufferedReader reader = new BufferedReader(new FileReader(new java.io.File(dir, fileName)))) {
				for (String line; (line = reader.readLine()) != null;)
					list.Add(line);
			}
			return list;
		}
	}
}
