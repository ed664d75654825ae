/*
 * Lets a person drive the app by hand under Robolectric. run starts a local GameServer unless a
 * server property is already set, opens the launcher activity, and loops settle, show, read,
 * handle. settle advances the main looper and keeps the Screen stack in step with the app by
 * opening started activities, holding permission requests and closing finishing activities. show
 * prints the front activity's windows and records tappable views by label in views, which handle
 * then looks up; the back key goes to keys.
 */
package com.velvabex.zww;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvabex.zww.data.UrlConstants;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import standin.server.GameServer;

/**
 * Not a test (CI does not run it): the phone's part for a person running the app (README, "Start
 * the program"). Starts the stand-in server (none when -Dwawaji.server names one), then the app
 * from its launcher activity; shows the screen in front as text and hands each input line to the
 * app: tap ID, press ID [SECONDS], swipe ID up|down, type ID TEXT, back, wait [SECONDS], quit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp") // a phone's screen
public class Launcher {
    /**
     * These are the action and extra names the platform uses for a runtime-permission request. An
     * intent with this action is held as a question for the user instead of being opened.
     */
    private static final String ASK = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    /** An activity on the back stack, and who started it for a result. */
    private static class Screen {
        /**
         * c is the activity's controller, and caller is the activity that was in front when this
         * one opened. request is kept only for a non-negative request code, and close returns a
         * result to caller only when request is set.
         */
        ActivityController<? extends Activity> c;
        Activity caller;
        IntentForResult request;
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Screen> stack = new ArrayList<>();
    /**
     * Maps labels to views for the screen printed last; every show clears and refills it, so
     * labels from an earlier screen stop working.
     */
    private final Map<String, View> views = new HashMap<>();
    /**
     * The root that receives the back key; show sets it to the last focusable window in print
     * order.
     */
    private View keys;
    private PrintStream out;
    /**
     * A pending permission request and the activity that made it. While one is set, no ordinary
     * view gets a label, and only tap allow or tap deny answers the request.
     */
    private IntentForResult asked;
    private Activity askedBy;
    /**
     * The toast count already printed, so each toast is printed only once.
     */
    private int toasts;

    @Test
    public void run() throws Exception {
        // autoflush is on so that the prompt and each line reach the terminal at once, in UTF-8
        // whatever the default charset.
        out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        GameServer server = null;
        if (System.getProperty(UrlConstants.SERVER_PROPERTY) == null) { // else the app uses that server
            try {
                // Tries the port the app uses when no property is set; if that is taken, it falls
                // back to start(0) and points the property at that server's baseUrl so the app
                // finds it.
                server = GameServer.start(GameServer.DEFAULT_PORT); // where the app looks by default
            } catch (UncheckedIOException busy) {
                server = GameServer.start(0);
                System.setProperty(UrlConstants.SERVER_PROPERTY, server.baseUrl());
            }
            // -Dwawaji.upgrade makes the local server advertise that integer as its version; it is
            // ignored when another server is named.
            Integer upgrade = Integer.getInteger("wawaji.upgrade");
            if (upgrade != null) {
                server.setAdvertisedVersion(upgrade);
            }
        }
        out.println((server == null ? "Game server" : "Stand-in server") + " at " + UrlConstants.getServerUrl()
                + ". Commands: tap ID, press ID [SECONDS], swipe ID up|down, type ID TEXT, back, wait [SECONDS], quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null);
        try {
            // The first pass lets the launch run for 500 ms; after that each command returns its
            // own time, for example 2000 for a bare wait.
            for (long ms = 500; ; ) {
                settle(ms);
                if (stack.isEmpty()) {
                    out.println("(the app has closed)");
                    break;
                }
                show();
                out.print("> ");
                String line = in.readLine();
                // With no console the input is piped, so each line is echoed to keep the
                // transcript readable.
                if (System.console() == null) {
                    out.println(line == null ? "" : line); // echo piped input
                }
                if (line == null || line.trim().equals("quit")) {
                    break;
                }
                // Splitting into at most three parts keeps spaces inside the text of a type
                // command: "type name hello big world" gives type, name and "hello big world".
                ms = handle(line.trim().split("\\s+", 3));
            }
        } finally {
            // Stops the server only when this run started it.
            if (server != null) {
                server.stop();
            }
        }
    }

    /** Hands one command to the app; returns how long to let time run afterwards. */
    private long handle(String[] w) throws Exception {
        // The view is looked up for every command; wait and back ignore it, and while a question
        // is pending it is null because no labels were set.
        View v = w.length > 1 ? views.get(w[1]) : null;
        if (w[0].equals("wait")) {
            // "wait 1.5" runs 1500 ms, and a bare wait runs 2000 ms.
            return w.length > 1 ? (long) (Double.parseDouble(w[1]) * 1000) : 2000;
        } else if (w[0].equals("back")) {
            long down = SystemClock.uptimeMillis();
            // Down and up share the same down time, as a real key press does, and both go to keys.
            keys.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
            keys.dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        } else if (w[0].equals("press") && v != null) {
            long down = SystemClock.uptimeMillis();
            touch(v, down, MotionEvent.ACTION_DOWN, 0.5f);
            // The finger stays down while time runs, so long-press handlers can fire; "press x 2"
            // holds it for 2000 ms.
            settle(w.length > 2 ? (long) (Double.parseDouble(w[2]) * 1000) : 1000);
            touch(v, down, MotionEvent.ACTION_UP, 0.5f);
        } else if (w[0].equals("swipe") && v != null && w.length > 2 && w[2].matches("up|down")) {
            // a slow drag over 90 % of the view's height that rests at its end, so that no fling follows
            float from = w[2].equals("up") ? 0.95f : 0.05f;
            // An up swipe starts at 95 % of the height and moves 9 % per step, so after ten steps
            // it is at 5 %; a down swipe mirrors this.
            float step = w[2].equals("up") ? -0.09f : 0.09f;
            long down = SystemClock.uptimeMillis();
            touch(v, down, MotionEvent.ACTION_DOWN, from);
            for (int i = 1; i <= 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
                touch(v, down, MotionEvent.ACTION_MOVE, from + i * step);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            touch(v, down, MotionEvent.ACTION_UP, from + 10 * step);
        } else if (w[0].equals("tap") && asked != null && w.length > 1 && w[1].matches("allow|deny")) {
            answer(w[1].equals("allow"));
        } else if (w[0].equals("tap") && v != null) {
            // A row in a list that has an item-click listener is clicked through the list, because
            // the listener sits on the AdapterView and not on the row; the id comes from the
            // adapter.
            if (v.getParent() instanceof AdapterView && ((AdapterView<?>) v.getParent()).getOnItemClickListener() != null) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
            } else {
                v.performClick();
            }
        } else if (w[0].equals("type") && w.length > 2 && v instanceof TextView) {
            ((TextView) v).setText(w[2]);
        } else if (!w[0].isEmpty()) {
            // An empty line skips this message and still lets 1000 ms run.
            out.println("? unknown command or id (ids are the names in [brackets])");
        }
        return 1000;
    }

    /** A finger on the middle of the view, at the given share of its height, through its touch handling. */
    private static void touch(View v, long down, int action, float y) {
        // x is the horizontal centre and y a share of the height in the view's own coordinates:
        // 0.5 on a 200 px view is 100.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, v.getWidth() / 2f, v.getHeight() * y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Lets the main looper and background work run for ms of app time, following activities. */
    private void settle(long ms) throws Exception {
        // Runs in 100 ms steps from 0 through ms inclusive, so ms 1000 gives eleven steps, or 1100
        // ms.
        for (long t = 0; t <= ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A real sleep gives background threads, such as OkHttp callbacks, wall-clock time to
            // finish and post back.
            Thread.sleep(30);
            for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
                frame(root);
            }
            IntentForResult r;
            // Drains every start the front activity has recorded; after an open the front changes,
            // so later starts are read from the new activity.
            while (!stack.isEmpty() && (r = shadowOf(front()).getNextStartedActivityForResult()) != null) {
                if (ASK.equals(r.intent.getAction())) {
                    asked = r;
                    askedBy = front();
                } else {
                    open(r.intent, r);
                }
            }
            // Walks from the top down so that removing an index does not shift the entries still
            // to be checked.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).c.get().isFinishing()) {
                    close(i);
                }
            }
        }
    }

    /** Drawing a frame moves a fling or smooth scroll on; under legacy graphics no frame is drawn, so this does that part. */
    private static void frame(View v) {
        // Hidden subtrees are skipped, and computeScroll runs on a parent before its children.
        if (v.getVisibility() == View.VISIBLE) {
            v.computeScroll();
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                frame(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private void open(Intent intent, IntentForResult request) throws Exception {
        ActivityInfo info;
        try {
            // An intent with no component, or one naming an activity outside the app, is reported
            // as handed to the system and is not opened.
            info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            out.println("(handed to the system, outside the app: " + intent.toUri(0) + ")");
            return;
        }
        // Follows two launch rules. CLEAR_TOP reuses the nearest matching activity anywhere in the
        // stack, and singleTop reuses only the front one. Activities above the match are finished
        // and closed, and the match then gets onNewIntent.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen s = stack.get(i);
            if (s.c.get().getClass().getName().equals(info.name) && ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                    || i == stack.size() - 1 && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP)) {
                while (stack.size() > i + 1) {
                    stack.get(stack.size() - 1).c.get().finish();
                    close(stack.size() - 1);
                }
                s.c.newIntent(intent);
                return;
            }
        }
        Screen s = new Screen();
        s.caller = stack.isEmpty() ? null : front();
        // A negative request code means a plain start with no result expected, so no result is
        // delivered back.
        s.request = request != null && request.requestCode >= 0 ? request : null;
        if (s.caller != null) {
            // Follows the platform's order: the caller pauses, the new activity is set up through
            // resume, and then the caller stops.
            stack.get(stack.size() - 1).c.pause();
        }
        s.c = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
        if (s.caller != null) {
            stack.get(stack.size() - 1).c.stop();
        }
        stack.add(s);
    }

    /** A finished activity goes; the one below it gets its result and resumes. */
    private void close(int i) {
        Screen s = stack.remove(i);
        // Only the front activity goes through pause, result and resume; an activity removed from
        // lower in the stack is destroyed directly.
        if (i == stack.size()) {
            s.c.pause();
            if (s.request != null) {
                // The result reaches the caller before the caller restarts and resumes, as
                // onActivityResult precedes onResume on a device.
                shadowOf(s.caller).receiveResult(s.request.intent, shadowOf(s.c.get()).getResultCode(), shadowOf(s.c.get()).getResultIntent());
            }
            if (!stack.isEmpty()) {
                stack.get(i - 1).c.restart().resume();
            }
            s.c.stop();
        }
        s.c.destroy();
    }

    private Activity front() {
        return stack.get(stack.size() - 1).c.get();
    }

    private static Activity owner(Context c) {
        // Unwraps ContextWrappers until an Activity is found, and returns null if there is none.
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /**
     * Prints the front activity's windows (its own, then dialogs and popups), a new toast, a permission question;
     * the topmost window that takes keys gets the back key.
     */
    private void show() {
        views.clear();
        out.println("==== " + front().getClass().getSimpleName());
        List<View> windows = new ArrayList<>();
        windows.add(front().getWindow().getDecorView());
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Other shown windows are kept only when their context unwraps to the front activity.
            if (root != windows.get(0) && root.isShown() && owner(root.getContext()) == front()) {
                windows.add(root);
            }
        }
        for (View root : windows) {
            // Each later focusable window overwrites keys, so the last focusable one in order
            // wins.
            if ((((WindowManager.LayoutParams) root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                keys = root;
            }
            if (root != windows.get(0)) {
                out.println("---- on top:");
            }
            walk(root, asked == null && root == windows.get(windows.size() - 1)); // the top window takes taps
        }
        // ShadowToast keeps a running count, so comparing it with toasts prints only the newest
        // toast, once, when at least one more has appeared.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.println("(toast) " + ShadowToast.getTextOfLatestToast());
        }
        if (asked != null) {
            out.println("---- the system asks: allow " + Arrays.toString(asked.intent.getStringArrayExtra(NAMES)) + "?\n[allow]\n[deny]");
        }
    }

    private void walk(View v, boolean touchable) {
        // getGlobalVisibleRect is false when no part of the view is on screen, so off-screen rows
        // and zero-size views are skipped together with their children.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) { // hidden, empty or outside the screen
            return;
        }
        String text = v instanceof TextView ? ((TextView) v).getText().toString().trim().replace('\n', ' ') : "";
        if (v instanceof EditText && text.isEmpty()) {
            text = "(" + ((EditText) v).getHint() + ")";
        }
        // A row in a list with an item-click listener counts as tappable even without a click
        // listener of its own.
        boolean item = v.getParent() instanceof AdapterView && ((AdapterView<?>) v.getParent()).getOnItemClickListener() != null;
        if (v instanceof ProgressBar) {
            out.println("  (busy)");
        } else if (touchable && (v.hasOnClickListeners() || item || v instanceof EditText || shadowOf(v).getOnTouchListener() != null
                || v instanceof ViewGroup && (v.canScrollVertically(1) || v.canScrollVertically(-1)
                || v.canScrollHorizontally(1) || v.canScrollHorizontally(-1)))) { // a list, scroll view or pager takes a swipe
            String label = "view";
            try {
                // A view with a resource id prints its entry name; a view without a positive id,
                // or whose id has no resource name, is labelled view.
                label = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : label;
            } catch (RuntimeException noName) {
                // an id made in code
            }
            // Duplicates get a suffix: a second "ok" becomes ok#2 and a third ok#3, the old suffix
            // being stripped before each new one is added.
            for (int n = 2; views.containsKey(label); n++) {
                label = label.replaceFirst("#\\d+$", "") + "#" + n;
            }
            views.put(label, v);
            out.println(("[" + label + "] " + text).trim());
        } else if (!text.isEmpty()) {
            out.println("  " + text);
        }
        // Children are walked after the parent's own line whatever the parent printed, so nested
        // tappable views are listed too.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            walk(((ViewGroup) v).getChildAt(i), touchable);
        }
    }

    /** The system's answer to the permission question. */
    private void answer(boolean grant) {
        String[] names = asked.intent.getStringArrayExtra(NAMES);
        // There is one result per requested name, and they are either all granted or all denied.
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Granting on the application's shadow makes later permission checks pass.
            shadowOf(app).grantPermissions(names);
        }
        // Delivered to the activity that asked, as the result of the held request, in the extras
        // the platform uses for permission results.
        shadowOf(askedBy).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra(NAMES, names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        asked = null;
    }
}
