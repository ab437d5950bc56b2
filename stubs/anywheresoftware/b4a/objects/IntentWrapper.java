// Stand-in for B4A's Intent wrapper (not served by any registry): holds the starting intent.
package anywheresoftware.b4a.objects;

import android.content.Intent;

public class IntentWrapper {
	private Intent intent;

	public void setObject(Intent intent) {
		this.intent = intent;
	}
}
