package stubs.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.bh.sdk.Interface.LTUnionSDK;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.PlatformHandle;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone and its launcher: starts the server stand-in, creates the application
 * and AppActivity under Robolectric (channel package, or the mother package with
 * -Dpackage=mother), then reads one command a line from standard input and prints what the app
 * shows after each. Commands: msg WHAT [ARG1] [TEXT] | click TEXT | back | wait SECONDS |
 * switch-account | session-invalid | crash | restart | call METHOD [ARGS] | set NAME VALUE | quit.
 */
public class Launcher {

    public static final String DEVICE_ID = "860000000000001";

    public static void main(String[] args) throws Exception {
        boolean mother = "mother".equals(System.getProperty("package"));
        Request request = Request.runner(mother ? new MotherPackageRunner(Launcher.class)
                : new RobolectricTestRunner(Launcher.class));
        Result result = new JUnitCore().run(request);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println("[launcher] failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The phone the app runs on: a device id (the network comes from ShadowConnectedNetwork). */
    public static void prepareDevice() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setDeviceId(DEVICE_ID);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    /** Runs the main looper, as the phone does, until the condition holds or the time is up. */
    public static boolean idleUntil(java.util.concurrent.Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // The main looper only advances when idle is called here, whereas on a phone it runs
            // by itself; anything the app posts to it waits for this loop.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /** The root views of all windows, bottom first (activity, dialogs, floating views). */
    public static List<View> windows() {
        return WindowManagerGlobal.getInstance().getWindowViews();
    }

    /** Finds a shown view with this text, topmost window first. */
    public static View find(String text) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = find(roots.get(i), text);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tap: a click where a listener is set, else a touch down and up on the view. */
    public static void tap(View view) {
        // Unlike a finger on a phone, a view with a click listener is clicked directly through
        // performClick. That skips touch handling and the enabled state, so a disabled view with a
        // listener still fires.
        if (view.hasOnClickListeners()) {
            view.performClick();
            return;
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static String describe(View view) {
        StringBuilder text = new StringBuilder();
        describe(view, text);
        return text.toString().trim();
    }

    private static void describe(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String value = ((TextView) view).getText().toString().replace('\n', ' ');
            text.append(view instanceof Button ? " [" + value + "]" : " " + value);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private ActivityController<AppActivity> controller;
    private final List<View> shownWindows = new ArrayList<View>();
    private int shownToasts;
    private boolean finishReported;

    @Test
    public void session() throws Exception {
        StandInServer.start();
        // the update check runs while the app starts: its answer is given on the start command
        for (String name : new String[] {"latestVersion", "refuseUpdate"}) {
            set(new String[] {name, System.getProperty(name)});
        }
        prepareDevice();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        System.out.println("[launcher] AppActivity started ("
                + ("mother".equals(System.getProperty("package")) ? "mother" : "channel") + " package)");
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                System.out.println("[launcher] the process ended (AppActivity finishing: "
                        + controller.get().isFinishing() + ")");
            }
        });
        settle(4000);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.equals("quit")) {
                break;
            }
            System.out.println("> " + line);
            try {
                settle(run(line));
            } catch (Exception e) {
                System.out.println("[launcher] " + e);
            }
        }
        System.out.println("[launcher] end of input");
    }

    /** Runs one command; returns how long to let the app run afterwards. */
    private long run(String line) throws Exception {
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        Activity activity = controller.get();
        switch (words[0]) {
            case "msg": {
                String[] parts = rest.split("\\s+", 3);
                int what = Integer.parseInt(parts[0]);
                int arg1 = 0;
                String text = null;
                if (parts.length > 1 && parts[1].matches("-?\\d+")) {
                    arg1 = Integer.parseInt(parts[1]);
                    text = parts.length > 2 ? parts[2] : null;
                } else if (parts.length > 1) {
                    text = rest.substring(parts[0].length()).trim();
                }
                AppActivity.sendMessage(what, arg1, text);
                return 1000;
            }
            case "click": {
                View view = find(rest);
                if (view == null) {
                    System.out.println("[launcher] nothing shows \"" + rest + "\"");
                } else {
                    tap(view);
                }
                return 1000;
            }
            case "back":
                // The key goes to the activity even when a dialog is on top. On a phone it would
                // reach the focused window, which would be the dialog.
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                return 500;
            case "wait":
                return (long) (Double.parseDouble(rest) * 1000);
            case "switch-account":
                BDGameSDK.fireChangeAccount(0);
                return 500;
            case "session-invalid":
                BDGameSDK.fireSessionInvalid();
                return 500;
            case "crash":
                new Thread(new Runnable() {
                    public void run() {
                        throw new IllegalStateException("crash on a thread of the app");
                    }
                }, "app-worker").start();
                return 4000;
            case "restart":
                // the next start of the process: the application starts again
                RuntimeEnvironment.getApplication().onCreate();
                return 2000;
            case "call":
                System.out.println("[return] " + call(rest.split("\\s+")));
                return 1000;
            case "set":
                set(rest.split("\\s+", 2));
                return 0;
            default:
                System.out.println("[launcher] unknown command");
                return 0;
        }
    }

    /** call METHOD ARGS: a public method of LTUnionSDK (its instance) or PlatformHandle (static). */
    private static Object call(String[] words) throws Exception {
        for (Object target : new Object[] {LTUnionSDK.getInstance(), PlatformHandle.class}) {
            Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
            for (Method method : type.getMethods()) {
                Class<?>[] params = method.getParameterTypes();
                if (method.getName().equals(words[0]) && params.length == words.length - 1) {
                    Object[] values = new Object[params.length];
                    for (int i = 0; i < params.length; i++) {
                        values[i] = value(params[i], words[i + 1]);
                    }
                    return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : target, values);
                }
            }
        }
        return "no such method";
    }

    /** set NAME VALUE: a setting of the stand-ins (StandInServer or BDGameSDK's sign-in). */
    private static void set(String[] words) throws Exception {
        if ("payAnswer".equals(words[0])) {
            // the billing stand-in answers unpaid: only a test's own call sets its answer
            System.out.println("[launcher] no such setting");
            return;
        }
        for (Class<?> type : new Class<?>[] {StandInServer.class, BDGameSDK.class}) {
            try {
                Field field = type.getField(words[0]);
                String text = words.length > 1 ? words[1] : "";
                field.set(null, value(field.getType(), "\"\"".equals(text) ? "" : text));
                System.out.println("[launcher] " + type.getSimpleName() + "." + words[0] + " = " + field.get(null));
                return;
            } catch (NoSuchFieldException e) {
                // try the next stand-in
            }
        }
        System.out.println("[launcher] no such setting");
    }

    private static Object value(Class<?> type, String text) {
        if (type == int.class) {
            return Integer.parseInt(text);
        }
        if (type == boolean.class) {
            return Boolean.parseBoolean(text);
        }
        return text;
    }

    /** Lets the app run, printing what appears, until nothing changed for a while. */
    private void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + Math.max(millis, 600);
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end || System.currentTimeMillis() - quietSince < 600) {
            shadowOf(Looper.getMainLooper()).idle();
            if (report()) {
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
    }

    private boolean report() {
        boolean changed = false;
        List<View> roots = windows();
        for (View view : new ArrayList<View>(shownWindows)) {
            if (!roots.contains(view)) {
                shownWindows.remove(view);
                System.out.println("[closed]" + describeOrName(view));
                changed = true;
            }
        }
        for (View view : roots) {
            if (!shownWindows.contains(view) && view != controller.get().getWindow().getDecorView()) {
                shownWindows.add(view);
                System.out.println((view instanceof ViewGroup ? "[dialog] " : "[floating view] ") + describe(view));
                changed = true;
            }
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; shownToasts < toasts.size(); shownToasts++) {
            System.out.println("[toast] " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            changed = true;
        }
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started != null) {
            System.out.println("[started] " + started.getAction() + " " + started.getData());
            changed = true;
        }
        if (controller.get().isFinishing() && !finishReported) {
            finishReported = true;
            System.out.println("[launcher] AppActivity finished");
            changed = true;
        }
        return changed;
    }

    private static String describeOrName(View view) {
        String text = describe(view);
        return text.isEmpty() ? " " + view.getClass().getSimpleName() : " " + text;
    }
}
