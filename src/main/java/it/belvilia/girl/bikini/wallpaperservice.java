/*
 * Runs an animated live wallpaper as an Android service. A single process-wide BA object sends
 * lifecycle events to the static underscore subs, and an LWManager set up with the event prefix
 * "lwm" raises the _lwm_sizechanged, _lwm_tick and _lwm_touch callbacks. All animation state lives
 * in static fields that these callbacks share: the frame number and bitmap, the destination
 * rectangle bounded by _left and _right, and the touch reference _x1. Each tick draws the bitmap
 * that is already loaded, then advances the frame, loads the next numbered asset JPEG and may
 * vibrate. _settingschanged reads 1.txt to choose the tick interval, a vibration length offset and
 * whether vibration is on.
 */
package it.belvilia.girl.bikini;

import android.app.Service;
import android.graphics.Rect;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.WallpaperInternalService;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.phone.Phone;

import java.lang.reflect.Method;

public class wallpaperservice extends Service{
	/**
	 * Passes any broadcast on to the service. The received intent travels as the
	 * "b4a_internal_intent" extra so that handleStart can unwrap it and give the sub the original
	 * intent rather than the wrapper.
	 */
	public static class wallpaperservice_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
            android.content.Intent in = new android.content.Intent(context, wallpaperservice.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            context.startService(in);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no service instance is
     * alive.
     */
    static wallpaperservice mostCurrent;
	/**
	 * Shared state for the wallpaper engine callbacks. _left/_right are the edges of the destination
	 * rectangle and _x1 is the touch reference x.
	 */
	public static WallpaperInternalService.LWManager _lwm = null;
public static int _x1 = 0;
public static CanvasWrapper.BitmapWrapper _bmp = null;
public static CanvasWrapper.RectWrapper _arect = null;
public static CanvasWrapper.RectWrapper _arectoffset = null;
public static int _frame = 0;
public static int _left = 0;
public static int _right = 0;
public static int _vv = 0;
public static int _landx = 0;
public static int _landy = 0;
public static String _settingvalue = "";
public static Phone.PhoneVibrate _vibrate = null;
public static int _tempo = 0;
public static List _settingslist = null;
public static boolean _vibrazione = false;
private ServiceHelper _service;
public Common __c = null;
public main _main = null;
public setting _setting = null;
public static BA processBA;

public static Class<?> getObject() {
		return wallpaperservice.class;
	}
	@Override
	public void onCreate() {
        mostCurrent = this;
        // processBA is static, so it is built and the subs are indexed only once per process. A
        // service that is recreated in the same process only reattaches itself below.
        if (processBA == null) {
            processBA = new BA(this, null, null, "it.belvilia.girl.bikini", "wallpaperservice");
            main.initializeProcessGlobals();
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
		processBA.setActivityPaused(false);
        Common.Log("** Service (wallpaperservice) Create **");
        // service_create runs only after processBA.service is set and the activity is marked as
        // not paused, so the subs it triggers see a live service.
        processBA.raiseEvent(null, "service_create");
		}
		
		
		 
	 @Override
	 public void onStart(android.content.Intent intent, int startId) {
		handleStart(intent);
		}
    @Override
    public int onStartCommand(android.content.Intent intent, int flags, int startId) {
        handleStart(intent);
        // START_NOT_STICKY lets the system leave the service stopped after killing it, unless new
        // start intents are pending.
        return android.app.Service.START_NOT_STICKY;
    }
    
    private void handleStart(android.content.Intent intent) {
    	Common.Log("** Service (wallpaperservice) Start **");
        // htSubs is filled by loadHtSubs in onCreate. If no service_start sub was found, a start
        // is only logged.
        Method startSub = processBA.htSubs.get("service_start");
        if (startSub != null) {
            // pass the starting intent only when the sub declares a parameter
            if (startSub.getParameterTypes().length > 0) {
                IntentWrapper iw = new IntentWrapper();
                if (intent != null) {
                    // A wrapped intent from wallpaperservice_BR is unwrapped here. A direct start
                    // intent is passed as it is, and a null intent leaves iw empty.
                    if (intent.hasExtra("b4a_internal_intent"))
                        iw.setObject((android.content.Intent) intent.getParcelableExtra("b4a_internal_intent"));
                    else
                        iw.setObject(intent);
                }
                processBA.raiseEvent(null, "service_start", iw);
            }
            else {
                processBA.raiseEvent(null, "service_start");
            }
        }
  } 
	 
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
	    return null;
	}
    @Override
    public void onDestroy() {
        Common.Log("** Service (wallpaperservice) Destroy **");
        
        // The destroy event is raised while processBA.service still points at this instance, and
        // only then is the reference cleared.
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}
public static String  _lwm_sizechanged(WallpaperInternalService.LWEngine _e) throws Exception{
// In landscape the rectangle covers the screen exactly. In portrait it is made wider and is
// offset.
if (_e.getScreenWidth()>_e.getScreenHeight()) { 
		_left = 0;
		_right = _e.getScreenWidth();
		_landx = 0;
		_landy = 0;
		_arect.Initialize(_left,_landx,_right,_landy+_e.getScreenHeight());
} else { 
		_landx = 0;
		_landy = 0;
		_right = (int) (_e.getScreenWidth()*1.7);
		// Portrait: the picture is stretched wider than the screen and shifted left so the middle
		// shows. For width 1080: _right = 1836 and _left = -540 - 200 = -740.
		_left = (int) (-_e.getScreenWidth()/2.0-200.0);
		_arect.Initialize(_left,_landx,_right,_landy+_e.getScreenHeight());
} ;
 // Resets the touch reference to the screen centre, so pans in _lwm_touch are measured from there.
 // For width 1080, _x1 = 540.
 _x1 = (int) (_e.getScreenWidth()/2.0);
// Clears to white first, because in portrait the rectangle can leave parts of the canvas uncovered
// after panning.
_e.getCanvas().DrawColor(Colors.White);
_e.getCanvas().DrawBitmap(_bmp.getObject(),(Rect)(Common.Null),_arect.getObject());
_e.RefreshAll();
	return "";
}
public static String  _lwm_tick(WallpaperInternalService.LWEngine _e) throws Exception{

// Draws the bitmap loaded by the previous tick, so the image shown always lags the _frame counter
// by one step.
_e.getCanvas().DrawBitmap(_bmp.getObject(),(Rect)(Common.Null),_arect.getObject());
_e.RefreshAll();
_frame = _frame+1;
// Frames run 1 to 348 and then wrap. The first tick after _service_create takes _frame from 0 to
// 1.
if (_frame>348) { 
_frame = 1;
				} ;
// The three branches pad the number to three digits: 7 becomes "007.jpg", 42 becomes "042.jpg" and
// 150 becomes "150.jpg".
if (_frame>99) { 
_bmp.Initialize(Common.File.getDirAssets(),BA.NumberToString(_frame)+".jpg");
			} ;
if (_frame<100 && _frame>9) { 
_bmp.Initialize(Common.File.getDirAssets(),"0"+BA.NumberToString(_frame)+".jpg");
		} ;
if (_frame<10) { 
_bmp.Initialize(Common.File.getDirAssets(),"00"+BA.NumberToString(_frame)+".jpg");
} ;

// vibrate on selected frames
if (_vibrazione==true) { 
// switchObjectToInt returns the index of the first argument equal to true, or -1, and -1 matches
// no case. The duration is _tempo plus a per-case offset. For example, frame 69 is index 1 and
// gives _tempo+70, which is 120 ms when _tempo is 50. Frame 209 is index 40 and gives _tempo+30,
// which is 20 ms when _tempo is -10.
switch (BA.switchObjectToInt(true,
_frame==59,_frame==69,_frame==79,_frame==84,_frame==89,_frame==92,_frame==94,_frame==97,_frame==99,
_frame==102,_frame==105,_frame==109,_frame==113,_frame==115,_frame==118,_frame==123,_frame==126,
_frame==128,_frame==131,_frame==134,_frame==136,_frame==138,_frame==141,_frame==144,_frame==147,
_frame==155,_frame==161,_frame==163,_frame==166,_frame==169,_frame==173,_frame==184,_frame==187,
_frame==190,_frame==192,_frame==195,_frame==198,_frame==201,_frame==204,_frame==207,_frame==209, 
_frame==212,_frame==215,_frame==218,_frame==220,_frame==223,_frame==227,_frame==229,_frame==234,_frame==244,_frame==253,_frame==263,_frame==274, 
_frame==273,_frame==281,_frame==301,_frame==294,_frame==298)) {
case 0: {
 _vibrate.Vibrate(processBA, (long) (_tempo+50));
 break; }
case 1: {
 _vibrate.Vibrate(processBA, (long) (_tempo+70));
 break; }
case 2: {
 _vibrate.Vibrate(processBA, (long) (_tempo+50));
 break; }
case 3: {
 _vibrate.Vibrate(processBA, (long) (_tempo+50));
 break; }
case 4: {
 _vibrate.Vibrate(processBA, (long) (_tempo+50));
 break; }
case 5: {
 _vibrate.Vibrate(processBA, (long) (_tempo+40));
 break; }
case 6: {
 _vibrate.Vibrate(processBA, (long) (_tempo+50));
 break; }
case 7: {
 _vibrate.Vibrate(processBA, (long) (_tempo+50));
 break; }
case 8: {
 _vibrate.Vibrate(processBA, (long) (_tempo+50));
 break; }
case 9: {
 _vibrate.Vibrate(processBA, (long) (_tempo+50));
 break; }
case 10: {
 _vibrate.Vibrate(processBA, (long) (_tempo+50));
 break; }
case 11: {
 _vibrate.Vibrate(processBA, (long) (_tempo+40));
 break; }
case 12: {
 _vibrate.Vibrate(processBA, (long) (_tempo+50));
 break; }
case 13: {
 _vibrate.Vibrate(processBA, (long) (_tempo+50));
 break; }
case 14: {
 _vibrate.Vibrate(processBA, (long) (_tempo+50));
 break; }
case 15: {
 _vibrate.Vibrate(processBA, (long) (_tempo+50));
 break; }
case 16: {
 _vibrate.Vibrate(processBA, (long) (_tempo+50));
 break; }
case 17: {
 _vibrate.Vibrate(processBA, (long) (_tempo+50));
 break; }
case 18: {
 _vibrate.Vibrate(processBA, (long) (_tempo+40));
 break; }
case 19: {
 _vibrate.Vibrate(processBA, (long) (_tempo+40));
 break; }
case 20: {
 _vibrate.Vibrate(processBA, (long) (_tempo+40));
 break; }
case 21: {
 _vibrate.Vibrate(processBA, (long) (_tempo+40));
 break; }
case 22: {
 _vibrate.Vibrate(processBA, (long) (_tempo+40));
 break; }
case 23: {
 _vibrate.Vibrate(processBA, (long) (_tempo+40));
 break; }
case 24: {
 _vibrate.Vibrate(processBA, (long) (_tempo+40));
 break; }
case 25: {
 _vibrate.Vibrate(processBA, (long) (_tempo+50));
 break; }
case 26: {
 _vibrate.Vibrate(processBA, (long) (_tempo+40));
 break; }
case 27: {
 _vibrate.Vibrate(processBA, (long) (_tempo+40));
 break; }
case 28: {
 _vibrate.Vibrate(processBA, (long) (_tempo+40));
 break; }
case 29: {
 _vibrate.Vibrate(processBA, (long) (_tempo+50));
 break; }
case 30: {
 _vibrate.Vibrate(processBA, (long) (_tempo+40));
 break; }
case 31: {
 _vibrate.Vibrate(processBA, (long) (_tempo+40));
 break; }
case 32: {
 _vibrate.Vibrate(processBA, (long) (_tempo+40));
 break; }
case 33: {
 _vibrate.Vibrate(processBA, (long) (_tempo+40));
 break; }
case 34: {
 _vibrate.Vibrate(processBA, (long) (_tempo+40));
 break; }
case 35: {
 _vibrate.Vibrate(processBA, (long) (_tempo+40));
 break; }
case 36: {
 _vibrate.Vibrate(processBA, (long) (_tempo+40));
 break; }
case 37: {
 _vibrate.Vibrate(processBA, (long) (_tempo+40));
 break; }
case 38: {
 _vibrate.Vibrate(processBA, (long) (_tempo+40));
 break; }
case 39: {
 _vibrate.Vibrate(processBA, (long) (_tempo+40));
 break; }
case 40: {
 _vibrate.Vibrate(processBA, (long) (_tempo+30));
 break; }
case 41: {
 _vibrate.Vibrate(processBA, (long) (_tempo+40));
 break; }
case 42: {
 _vibrate.Vibrate(processBA, (long) (_tempo+40));
 break; }
case 43: {
 _vibrate.Vibrate(processBA, (long) (_tempo+40));
 break; }
case 44: {
 _vibrate.Vibrate(processBA, (long) (_tempo+60));
 break; }
case 45: {
 _vibrate.Vibrate(processBA, (long) (_tempo+60));
 break; }
case 46: {
 _vibrate.Vibrate(processBA, (long) (_tempo+40));
 break; }
case 47: {
 _vibrate.Vibrate(processBA, (long) (_tempo+50));
 break; }
case 48: {
 _vibrate.Vibrate(processBA, (long) (_tempo+50));
 break; }
case 49: {
 _vibrate.Vibrate(processBA, (long) (_tempo+50));
 break; }
case 50: {
 _vibrate.Vibrate(processBA, (long) (_tempo+50));
 break; }
case 51: {
 _vibrate.Vibrate(processBA, (long) (_tempo+50));
 break; }
case 52: {
 _vibrate.Vibrate(processBA, (long) (_tempo+50));
 break; }
case 53: {
 _vibrate.Vibrate(processBA, (long) (_tempo+50));
 break; }
case 54: {
 _vibrate.Vibrate(processBA, (long) (_tempo+50));
 break; }
case 55: {
 _vibrate.Vibrate(processBA, (long) (_tempo+50));
 break; }
case 56: {
 _vibrate.Vibrate(processBA, (long) (_tempo+50));
 break; }
case 57: {
 _vibrate.Vibrate(processBA, (long) (_tempo+50));
 break; }
} ;
} ;
	return "";
}
/**
 * Pans 20 px per step once the finger is more than 50 px from the last reference point. The right
 * edge stays between 300 and 1600; each move resets the reference to the finger.
 */
public static String  _lwm_touch(WallpaperInternalService.LWEngine _e,int _action,float _x,float _y) throws Exception{
// After a portrait _lwm_sizechanged with width 1080, _right is 1836, so this branch stays blocked
// until leftward pans bring _right below 1600.
if (_x>_x1+50 && _right<1600) { 
_x1 = (int) (_x);
_left = _left+20;
_right = _right+20;
_arect.Initialize(_left,_landx,_right,_landy+_e.getScreenHeight());
			} ;
// Example: with _x1 = 540, a finger at x 480 is more than 50 px to the left, so _left goes from
// -740 to -760, _right goes from 1836 to 1816, and _x1 becomes 480.
if (_x<_x1-50 && _right>300) { 
_x1 = (int) (_x);
_left = _left-20;
_right = _right-20;
_arect.Initialize(_left,_landx,_right,_landy+_e.getScreenHeight());
			} ;
// Redraws on every touch event, even when neither branch moved the rectangle.
_e.getCanvas().DrawBitmap(_bmp.getObject(),(Rect)(Common.Null),_arect.getObject());
_e.RefreshAll();
	return "";
}
public static String  _settingschanged() throws Exception{
// The first list entry selects the speed and the second entry switches vibration on or off.
// Without the file, the else branch applies a 100 ms tick with vibration off.
if (Common.File.Exists(Common.File.getDirInternal(),"1.txt")) { 
_settingslist = Common.File.ReadList(Common.File.getDirInternal(),"1.txt");
_settingvalue = BA.ObjectToString(_settingslist.Get(0));
// Lower settings tick more slowly and add more to each vibration. A value other than "1" to "5"
// gives -1, which leaves both the tick interval and _tempo unchanged.
switch (BA.switchObjectToInt(true,
_settingvalue.equals("1"),_settingvalue.equals("2"),_settingvalue.equals("3"),_settingvalue.equals("4"),_settingvalue.equals("5"))) {
case 0: {
 _lwm.StartTicking(300);
 _tempo = 50;
 break; }
case 1: {
 _lwm.StartTicking(200);
 _tempo = 20;
 break; }
case 2: {
 _lwm.StartTicking(150);
 _tempo = 0;
 break; }
case 3: {
 _lwm.StartTicking(100);
 _tempo = -10;
 break; }
case 4: {
 _lwm.StartTicking(80);
 _tempo = -10;
 break; }
} ;
// The second entry is parsed as a boolean string, so the file must hold at least two lines.
_settingvalue = BA.ObjectToString(_settingslist.Get(1));
if (BA.ObjectToBoolean(_settingvalue)) { 
_vibrazione = true;
}else {
_vibrazione = false;
} ;
}else {
_lwm.StartTicking(100);
_vibrazione = false;
} ;
	return "";
}
public static String  _process_globals() throws Exception{
// Builds fresh wrapper objects and resets every shared field. _vv is the only field that is not
// set to zero or empty.
_lwm = new WallpaperInternalService.LWManager();
_x1 = 0;
_bmp = new CanvasWrapper.BitmapWrapper();
_arect = new CanvasWrapper.RectWrapper();
_arectoffset = new CanvasWrapper.RectWrapper();
_frame = 0;
_left = 0;
_right = 0;
_vv = 1;
_landx = 0;
_landy = 0;
_settingvalue = "";
_vibrate = new Phone.PhoneVibrate();
_tempo = 0;
_settingslist = new List();
_vibrazione = false;
	return "";
}
public static String  _service_create() throws Exception{
// Settings are read before the LWManager is initialized and before the first bitmap is loaded.
_settingschanged();
_lwm.Initialize("lwm", true, processBA);
// Preloads frame 1, so the first tick has an image to draw while it loads the next frame.
_bmp.Initialize(Common.File.getDirAssets(),"001.jpg");
_settingslist.Initialize();
// Resetting _frame to 0 makes the first tick advance to frame 1 and reload "001.jpg".
_frame = 0;
	return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
// Starts a default 100 ms tick. _settingschanged then replaces it when 1.txt holds a speed from
// "1" to "5".
_lwm.StartTicking(100);
_settingschanged();
return "";
}
}
