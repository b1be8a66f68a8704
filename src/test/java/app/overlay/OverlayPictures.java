package app.overlay;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lorlefen.controller.service.CoreNormalService;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Pictures of the overlay (no test; run with -Dtest=OverlayPictures
 * -Dsurefire.failIfNoSpecifiedTests=false): starts the core service as the start command does,
 * saves target/start/overlay-bar.png, taps the bar and saves target/start/overlay-panel.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OverlayPictures {

    @Test
    public void pictures() throws Exception {
        Robolectric.buildService(CoreNormalService.class).create().startCommand(0, 1);
        idle();
        save("overlay-bar.png");
        OverlayManager overlay = (OverlayManager) PanelHolder.current;
        long now = SystemClock.uptimeMillis();
        overlay.window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        overlay.window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        save("overlay-panel.png");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
    }

    @SuppressWarnings("unchecked")
    private static void save(String name) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        Bitmap screen = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        canvas.drawColor(Color.DKGRAY);
        for (View root : (List<View>) views.get(instance)) {
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            if (root.getVisibility() != View.VISIBLE || !(lp instanceof WindowManager.LayoutParams)) {
                continue;
            }
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) lp;
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            System.out.println(name + ": window " + root.getWidth() + "x" + root.getHeight() + " at " + params.x + "," + params.y);
            canvas.save();
            canvas.translate(params.x, params.y);
            canvas.saveLayerAlpha(0, 0, root.getWidth(), root.getHeight(), (int) (params.alpha * 255));
            root.draw(canvas);
            canvas.restore();
            canvas.restore();
        }
        File out = new File(System.getProperty("basedir", "."), "target/start/" + name);
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("picture: " + out.getAbsolutePath());
    }
}
