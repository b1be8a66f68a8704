/*
 * start reads system properties to decide which component to run and builds it with Robolectric.
 * It then idles the main looper, takes the next activity the app started and builds it in front,
 * up to five times in a row. With a tap property, it sends one touch to the topmost window and
 * follows the activities that tap opens. It then collects every window from WindowManagerGlobal,
 * prints their texts through printTexts, and draws them into a 720x1280 bitmap. putExtras and
 * windows are helpers called only from start.
 */
package com.lorlefen.controller;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (no test): runs the app in Robolectric the way Android would. It loads the
 * manifest, creates the application, starts the launcher activity or the activity, service or
 * receiver given as -Dstart=CLASS with -Dextras=key=value,key=int:1,…, follows the activities it
 * opens, prints the class in front and the texts it shows, and saves target/start/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("start", "");
        // The wait is looper time in milliseconds, given to each hop and to the final idle; a
        // non-number makes parseLong throw.
        long waitMs = Long.parseLong(System.getProperty("wait", "3000"));
        Intent intent;
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) throw new IllegalStateException("no launcher activity in the manifest");
        } else {
            // A name starting with a dot is relative to the app's package: .MainActivity becomes
            // the package name followed by .MainActivity.
            String cls = name.startsWith(".") ? app.getPackageName() + name : name;
            intent = new Intent().setClassName(app, cls);
        }
        putExtras(intent, System.getProperty("extras", ""));
        // Class.forName throws when the class is not on the test classpath.
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        System.out.println("start: " + cls.getName() + " " + intent.getExtras());
        Activity front = null;
        if (Activity.class.isAssignableFrom(cls)) {
            // visible() attaches the window, so the activity's views are laid out and can be drawn
            // later.
            front = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().visible().get();
        } else if (Service.class.isAssignableFrom(cls)) {
            // startCommand gets no flags and start id 1.
            Robolectric.buildService(cls.asSubclass(Service.class), intent).create().startCommand(0, 1);
        } else if (BroadcastReceiver.class.isAssignableFrom(cls)) {
            ((BroadcastReceiver) cls.getDeclaredConstructor().newInstance()).onReceive(app, intent);
        } else {
            throw new IllegalArgumentException(cls + " is no activity, service or receiver");
        }
        String tap = System.getProperty("tap", "");
        // At most two rounds: round 0 follows the activities opened at start, and round 1, run
        // only after a tap, follows those the tap opened.
        for (int round = 0; ; round++) {
            // Each hop idles for the wait and then builds the next started activity; five hops
            // bound a chain of activities that keep starting one another.
            for (int hop = 0; hop < 5; hop++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMs));
                Intent next = shadowOf(app).getNextStartedActivity();
                // Stops when nothing was started or the intent names no component; the intent is
                // consumed even when it is not followed.
                if (next == null || next.getComponent() == null) break;
                Class<?> nc = Class.forName(next.getComponent().getClassName());
                // A class that is not an Activity ends the chain without being built.
                if (!Activity.class.isAssignableFrom(nc)) break;
                System.out.println("opens: " + nc.getName());
                front = Robolectric.buildActivity(nc.asSubclass(Activity.class), next).setup().visible().get();
            }
            if (round > 0 || tap.isEmpty()) break;
            // a tap on the topmost window, at x,y inside it; then the activities it opens are followed
            List<View> shown = windows();
            // windows lists bottom first, so the last entry is topmost; an empty list throws here.
            View top = shown.get(shown.size() - 1);
            // tap is x,y in that window's own pixels, e.g. 100,200; a missing or non-numeric part
            // throws.
            String[] xy = tap.split(",");
            long now = SystemClock.uptimeMillis();
            // A down and then an up at the same time and place make one click.
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                top.dispatchTouchEvent(MotionEvent.obtain(now, now, action, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0));
            }
            System.out.println("tap: " + top.getClass().getName() + " at " + tap);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMs));
        System.out.println("in front: " + (front == null ? "(no activity)" : front.getClass().getName()));
        List<View> roots = windows();
        // activities below their dialogs, overlays on top, as the window types stack them
        roots.sort(java.util.Comparator.comparingInt(root -> root.getLayoutParams() instanceof WindowManager.LayoutParams
                ? ((WindowManager.LayoutParams) root.getLayoutParams()).type : 0));
        // 720x1280 pixels match w360dp-h640dp at xhdpi, which has two pixels per dp.
        Bitmap screen = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        canvas.drawColor(Color.DKGRAY);
        for (View root : roots) {
            // A window that was never laid out is measured within the screen size and placed at
            // the origin, so it has a size to draw.
            if (root.getWidth() == 0 || root.getHeight() == 0) {
                root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
                root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            }
            System.out.println("window: " + root.getClass().getName() + " " + root.getWidth() + "x" + root.getHeight());
            printTexts(root, "  ");
            int x = 0, y = 0;
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            // Base application windows are drawn at 0,0; any other window type is moved to the x
            // and y of its layout params.
            if (lp instanceof WindowManager.LayoutParams && ((WindowManager.LayoutParams) lp).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                x = ((WindowManager.LayoutParams) lp).x;
                y = ((WindowManager.LayoutParams) lp).y;
            }
            // save and restore keep one window's translation from shifting the next.
            canvas.save();
            canvas.translate(x, y);
            root.draw(canvas);
            canvas.restore();
        }
        File out = new File(System.getProperty("basedir", "."), "target/start/screen.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("picture: " + out.getAbsolutePath());
    }

    /**
     * Splits on commas, so a value cannot contain one. A pair without = or with an empty key is
     * skipped, and an empty property gives one empty pair, which is skipped. An int:, long: or
     * bool: prefix sets the extra's type: count=int:3 puts the int 3, while title=Hi puts the
     * string Hi.
     */
    private static void putExtras(Intent intent, String extras) {
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String key = pair.substring(0, eq), value = pair.substring(eq + 1);
            if (value.startsWith("int:")) intent.putExtra(key, Integer.parseInt(value.substring(4)));
            else if (value.startsWith("long:")) intent.putExtra(key, Long.parseLong(value.substring(5)));
            else if (value.startsWith("bool:")) intent.putExtra(key, Boolean.parseBoolean(value.substring(5)));
            else intent.putExtra(key, value);
        }
    }

    /** Every window on screen, activities' and overlays' alike, bottom first. */
    @SuppressWarnings("unchecked")
    private static List<View> windows() throws Exception {
        // Reads the private mViews list of WindowManagerGlobal by reflection and copies it, so
        // sorting the result leaves the framework's list in its order.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return new ArrayList<>((List<View>) views.get(instance));
    }

    private static void printTexts(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only TextViews with non-empty text are printed, all at the same indent whatever their
        // depth.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println(indent + view.getClass().getSimpleName() + ": " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), indent);
        }
    }
}
