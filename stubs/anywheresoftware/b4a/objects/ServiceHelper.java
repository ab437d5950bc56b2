// Stand-in for B4A's ServiceHelper (not served by any registry): nothing to set up here.
package anywheresoftware.b4a.objects;

import android.app.Service;

public class ServiceHelper {
	public ServiceHelper(Service service) {
	}

	public static void init() {
	}
}
