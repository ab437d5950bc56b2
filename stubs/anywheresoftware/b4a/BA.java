// Stand-in for B4A's runtime class BA (not served by any registry): the members that this project calls.
package anywheresoftware.b4a;

import android.app.Service;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.HashMap;

public class BA {
	public static Context applicationContext;
	public final HashMap<String, Method> htSubs = new HashMap<String, Method>();
	public Service service;
	private boolean paused;

	public BA(Context context, Object layout, BA sharedProcessBA, String packageName, String className) {
		applicationContext = context.getApplicationContext();
	}

	/** Maps each sub "_name" of the module to "name", lower case. */
	public void loadHtSubs(Class<?> module) {
		for (Method m : module.getDeclaredMethods())
			if (m.getName().startsWith("_"))
				htSubs.put(m.getName().substring(1).toLowerCase(), m);
	}

	public void setActivityPaused(boolean value) {
		paused = value;
	}

	/** Calls the module's static sub named after the event; nothing while paused. */
	public Object raiseEvent(Object sender, String event, Object... params) {
		Method sub = htSubs.get(event.toLowerCase());
		if (paused || sub == null)
			return null;
		try {
			return sub.invoke(null, params);
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public static String NumberToString(int value) {
		return String.valueOf(value);
	}

	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}

	public static boolean ObjectToBoolean(Object o) {
		return Boolean.parseBoolean((String) o);
	}

	/** The index of the first value equal to test, else -1. */
	public static int switchObjectToInt(Object test, Object... values) {
		for (int i = 0; i < values.length; i++)
			if (test.equals(values[i]))
				return i;
		return -1;
	}
}
