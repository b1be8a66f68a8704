package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.lorlefen.controller.objs.PanelObj;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.YearMonth;
import org.threeten.bp.temporal.WeekFields;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import app.calendar.SwipePanelView;
import app.control.CallbackDialogActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The app's shared helpers.
 */
public final class AppUtils {
    private AppUtils() {
    }

    // ---- sizes ----

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(int dp, Context context) {
        return dpToPx(dp, context);
    }

    // ---- collections and values ----

    /** Sorts the list in place, as kotlin's sortWith does (lists of 0 or 1 item are left alone). */
    public static <T> void sortList(List<T> list, Comparator<? super T> comparator) {
        if (list.size() > 1) {
            Collections.sort(list, comparator);
        }
    }

    /** Null-safe compare, as kotlin's compareValues: null sorts before any value. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static int compareValues(Comparable a, Comparable b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }

    /** The size of a collection, or the default for any other iterable (an initial capacity). */
    public static int sizeOrDefault(Iterable<?> iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : defaultSize;
    }

    /** Whitespace as kotlin's Char.isWhitespace: Java whitespace or a Unicode space character. */
    public static boolean isWhitespace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    // ---- dates ----

    /** The seven days of the week, starting at the first day of the week of the default locale. */
    public static DayOfWeek[] daysOfWeekFromLocale() {
        DayOfWeek firstDayOfWeek = WeekFields.of(Locale.getDefault()).getFirstDayOfWeek();
        DayOfWeek[] days = DayOfWeek.values();
        DayOfWeek[] result = new DayOfWeek[days.length];
        for (int i = 0; i < days.length; i++) {
            result[i] = days[(firstDayOfWeek.ordinal() + i) % days.length];
        }
        return result;
    }

    public static YearMonth toYearMonth(LocalDate date) {
        return YearMonth.of(date.getYear(), date.getMonth());
    }

    // ---- images ----

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    // ---- views ----

    public static void hideKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /** The panel (SwipePanelView) that holds the view, the view itself included; null if none. */
    public static SwipePanelView findSwipePanel(View view) {
        Object current = view;
        while (current instanceof View) {
            if (current instanceof SwipePanelView) {
                return (SwipePanelView) current;
            }
            current = ((View) current).getParent();
        }
        return null;
    }

    /**
     * The layout an overlay is added over: the panel holding the view (the view itself included),
     * else the nearest FrameLayout. Never the panel pager (WrapPanelRootLayout), which lays out
     * each of its children as a panel.
     */
    public static FrameLayout findRootLayout(Object view) {
        if (!(view instanceof View)) {
            return null;
        }
        SwipePanelView panel = findSwipePanel((View) view);
        if (panel != null) {
            return panel;
        }
        Object current = view;
        while (current instanceof View) {
            if (current instanceof FrameLayout) {
                return (FrameLayout) current;
            }
            current = ((View) current).getParent();
        }
        return null;
    }

    /**
     * Hands the picked colour to the handler: the picker reports to its host activity, a
     * CallbackDialogActivity, which forwards it to the callback set here.
     */
    public static void setColorPickerListener(ColorPickerDialog.Builder builder, FragmentActivity activity, Function1<? super Integer, Unit> listener) {
        if (activity instanceof CallbackDialogActivity) {
            ((CallbackDialogActivity) activity).setCallback(listener);
        }
    }

    // ---- packages and permissions ----

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether an app store can open this app's store page (the rating prompt depends on it). */
    public static boolean isMarketAvailable(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean canDrawOverlay(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before Android 6 the permission is granted at install time.
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    public static boolean hasFloatingWindowPermission(Context context) {
        return canDrawOverlay(context);
    }

    /**
     * Opens the system screen for the overlay permission: the general overlay list, else this
     * app's details page. Request code 2, so a denial does not reopen it in a loop.
     */
    public static void requestOverlayPermission(Activity activity) {
        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
        try {
            activity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION"), 2);
        } catch (ActivityNotFoundException e) {
            activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri), 2);
        }
    }

    // ---- feedback ----

    /** Opens a mail to fill in, with the source screen in the subject and the device in the body. */
    public static void sendFeedback(Activity activity, String from) {
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback (" + from + ")");
        intent.putExtra(Intent.EXTRA_TEXT, "\n\n----\nApp " + activity.getPackageName() + " " + version
                + "\nAndroid " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
                + "\nDevice " + Build.MANUFACTURER + " " + Build.MODEL + "\n");
        try {
            activity.startActivity(Intent.createChooser(intent, "Feedback"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No mail app found", Toast.LENGTH_SHORT).show();
        }
    }

    public static void openFeedback(Activity activity, String from) {
        sendFeedback(activity, from);
    }

    // ---- panels ----

    /** The panel types a user can pick, in type order (types as PanelFactory builds them). */
    public static List<PanelObj> getPanels() {
        List<PanelObj> panels = new ArrayList<>();
        panels.add(new PanelObj("Shortcuts", 1, 0));
        panels.add(new PanelObj("Todo", 5, 0));
        panels.add(new PanelObj("Compass", 6, 0));
        panels.add(new PanelObj("Water", 7, 0));
        panels.add(new PanelObj("Confetti", 8, 0));
        panels.add(new PanelObj("Calendar", 9, 0));
        panels.add(new PanelObj("Calculator", 10, 0));
        panels.add(new PanelObj("Countdown", 11, 0));
        panels.add(new PanelObj("Steps", 12, 0));
        panels.add(new PanelObj("Screen Usage", 13, 0));
        return panels;
    }
}
