// Stand-in for B4A's colour constants (not served by any registry).
package anywheresoftware.b4a.keywords.constants;

public class Colors {
	public static final int White = 0xFFFFFFFF;
}
