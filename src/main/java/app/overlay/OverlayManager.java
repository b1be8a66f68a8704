/*
 * Manages one overlay window through WindowManager. show attaches the window and registers with
 * EventBus and the host registry; hide undoes both and fades the view out. While the window
 * exists, it switches between a small draggable bar and a full-screen panel pager. window,
 * panelState and params are the state shared by setPagerState, the touch handler and the event
 * handlers. On the bar, a touch that moves past the slop drags it, and a shorter one opens the
 * panel; on the open panel, touches go to the pager, and a tap that starts and ends outside the
 * content closes it.
 */
package app.overlay;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorlefen.controller.R;
import com.lorlefen.controller.widget.WrapPanelRootLayout;

import java.util.List;

import app.data.repo.SettingsStore;
import app.dialog.GestureHost;
import app.dialog.HostRegistry;
import app.panel.factory.PanelFactory;
import app.sensor.OrientationListener;
import app.util.holder.FlagHolder;
import app.util.holder.KeyEventHolder;
import app.util.holder.MoveToEdgeChangedEvent;
import app.util.holder.PanelSettingsChangedEvent;
import app.util.holder.PanelsChangedEvent;
import app.util.holder.ClosePanelEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The floating window of the core services: a bar at the screen edge (panelState 0) that a tap
 * opens into the panel pager (panelState 1). It is the gesture host of the panels it holds.
 */
public final class OverlayManager extends PanelController
        implements WrapPanelRootLayout.OnPanelChangedListener, GestureHost {
    public final Context context;
    public final WindowManager windowManager;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The window's layout params; x, y, alpha and dimAmount are changed in place, then applied by
     * updateLayout.
     */
    public WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    /**
     * Null before show and after hide; nearly every method returns early when it is null.
     */
    public ViewGroup window;
    /** The panel content while the panel is open, else null; the gyroscope moves it. */
    public View panelLayout;
    public boolean rtl;
    /**
     * The bar's rest position, written by snapToEdge and used by setPagerState when it goes back
     * to the bar.
     */
    public int lastX;
    public int lastY;
    /**
     * The lowest y the bar may take, and the top padding of the open panel.
     */
    public int minY;
    /**
     * The bottom padding of the open panel.
     */
    public int panelOffset;
    /**
     * 0 for the bar, 1 for the open panel. getTipFlags and getPanelSize read this field rather
     * than an argument, so it must be set before setPagerState runs.
     */
    public int panelState;
    /**
     * Set by panels through setScaleListener.
     */
    public Function1<? super Float, Unit> onAzimuthChanged;
    public final OrientationListener orientationListener;
    /**
     * The open context menu popup, or null; dismissMenu clears it.
     */
    public View menu;

    /**
     * The bar's size in pixels, from resources, read by loadDimens.
     */
    private int barWidth;
    private int barHeight;
    /**
     * How far in pixels a touch must move before it counts as a drag.
     */
    private int touchSlop;
    /**
     * Where the current bar touch began, in screen coordinates and in window params; each move is
     * measured from these.
     */
    private float downRawX;
    private float downRawY;
    private int downParamX;
    private int downParamY;
    /**
     * Set once a touch passes the slop; on release, it decides between snapping and opening.
     */
    private boolean dragging;
    /**
     * Whether the current panel touch began outside the content.
     */
    private boolean downOutside;
    /**
     * The running open or close animation; while it is set, closePanel does nothing.
     */
    private ValueAnimator panelAnimator;
    /**
     * The running alpha animation; it is cancelled before a new one starts and when the panel
     * opens.
     */
    private ValueAnimator alphaAnimator;

    /**
     * Only fetches services and sizes; no window exists until show.
     */
    public OverlayManager(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.orientationListener = new OrientationListener(context);
        this.orientationListener.callback = new GyroListener(this);
        loadDimens();
    }

    public static ViewGroup getWindow(OverlayManager overlayManager) {
        return overlayManager.window;
    }

    public static WindowManager getWindowManager(OverlayManager overlayManager) {
        return overlayManager.windowManager;
    }

    /**
     * Returns the same object as getWindow.
     */
    public static View getRootView(OverlayManager overlayManager) {
        return overlayManager.window;
    }

    /** Kotlin-default form: bit 1 of mask takes the idle alpha, bit 2 the default duration. */
    public static void animateAlpha(OverlayManager overlayManager, float alpha, long duration, int mask) {
        // Mask 3 takes both defaults, as show, the bar release and a settings change use: a fade
        // to the idle alpha over 300 ms.
        if ((mask & 1) != 0) {
            alpha = SettingsStore.instance.getIdleAlpha();
        }
        if ((mask & 2) != 0) {
            duration = 300L;
        }
        overlayManager.animateAlpha(alpha, duration);
    }

    @Override
    public void show() {
        // A second call while the window exists skips attaching and the entry animation, but still
        // registers and marks the overlay open.
        if (this.window == null) {
            new WindowAttachAction(this).invoke();
            // Runs from 0 to 1 over 200 ms, with each value passed to ScaleFadeListener; the
            // window then fades to the idle alpha.
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.addUpdateListener(new ScaleFadeListener(this));
            animator.setDuration(200L).start();
            animateAlpha(this, 0.0f, 0L, 3);
        }
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        HostRegistry.registerHost(this.context, this);
        this.open = true;
        SettingsStore.instance.setOverlayOpen(true);
    }

    @Override
    public void hide() {
        // Undoes show in order: menu first, then the open panel's lifecycle and sensors, then the
        // bus and host registry, then the window.
        dismissMenu();
        if (this.panelState == 1) {
            pager().dispatchLifecycle(1);
            this.orientationListener.unregisterSensors();
        }
        EventBus.getDefault().unregister(this);
        HostRegistry.unregisterHost(this.context);
        ViewGroup view = this.window;
        if (view != null) {
            pager().releasePanels();
            // window and panelLayout are cleared before the fade, so events that arrive during the
            // 200 ms fade find no window; the view goes to RemoveViewOnEndListener for the end of
            // the fade.
            this.window = null;
            this.panelLayout = null;
            view.animate().alpha(0.0f).setDuration(200L).setListener(new RemoveViewOnEndListener(this, view));
        }
        this.panelState = 0;
        this.open = false;
        SettingsStore.instance.setOverlayOpen(false);
    }

    /** Opens the panel from the bar. */
    public void openPanel() {
        // Ignored with no window, or when the panel is already open.
        if (this.window == null || this.panelState == 1) {
            return;
        }
        // panelState must be 1 before setPagerState, so that the flags and size it reads are the
        // full-screen ones.
        this.panelState = 1;
        setPagerState(1);
        View content = this.window.findViewById(R.id.layout_root_content);
        // ViewSlideListener gets values from 1 to 0 when opening and from 0 to 1 when closing.
        startPanelAnimator(ValueAnimator.ofFloat(1.0f, 0.0f), content);
        WrapPanelRootLayout pager = pager();
        // Lifecycle 0 is sent on opening, and 1 on closing or hiding.
        pager.dispatchLifecycle(0);
        // Sets the name label for the current panel at once, since no page change has come from
        // the pager yet.
        onPanelChanged(pager.getPanelXY().x, pager.getPanelXY().y);
        // Sensors run only while the panel is open; closePanel and hide unregister them.
        this.orientationListener.registerSensors();
    }

    /** Closes the panel back to the bar. */
    public void closePanel() {
        // A close requested while an open or close animation is still running is dropped.
        if (this.window == null || this.panelState != 1 || this.panelAnimator != null) {
            return;
        }
        dismissMenu();
        pager().dispatchLifecycle(1);
        this.orientationListener.unregisterSensors();
        View content = this.window.findViewById(R.id.layout_root_content);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addListener(new ResetAnimatorListener(this));
        startPanelAnimator(animator, content);
    }

    /**
     * Keeps the animator in panelAnimator until it ends, which blocks closePanel in the meantime.
     */
    private void startPanelAnimator(final ValueAnimator animator, View content) {
        this.panelAnimator = animator;
        animator.addUpdateListener(new ViewSlideListener(content));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // Clears the field only if it still holds this animator, so a newer animation
                // started in between stays tracked.
                if (OverlayManager.this.panelAnimator == animator) {
                    OverlayManager.this.panelAnimator = null;
                }
            }
        });
        animator.setDuration(250L).start();
    }

    /** Lays the window out for a state: 0 the bar at its place, 1 the full-screen panel. */
    public void setPagerState(int state) {
        ViewGroup view = this.window;
        if (view == null) {
            return;
        }
        View content = view.findViewById(R.id.layout_root_content);
        View bar = view.findViewById(R.id.layout_touch_bar);
        Point size = getPanelSize();
        this.params.width = size.x;
        this.params.height = size.y;
        // The flags follow panelState, not the state argument.
        this.params.flags = getTipFlags();
        if (state == 1) {
            // A running bar fade would keep writing params.alpha after it is set to 1 below.
            if (this.alphaAnimator != null) {
                this.alphaAnimator.cancel();
            }
            this.params.x = 0;
            this.params.y = 0;
            this.params.alpha = 1.0f;
            this.params.dimAmount = SettingsStore.instance.getBgDim();
            // The padding keeps the content below minY at the top and above panelOffset at the
            // bottom.
            view.setPadding(0, this.minY, 0, this.panelOffset);
            content.setVisibility(View.VISIBLE);
            bar.setVisibility(View.GONE);
            this.panelLayout = content;
        } else {
            // Returns to the stored rest position, clamped again in case the screen size changed.
            this.params.x = clampX(this.lastX);
            this.params.y = clampY(this.lastY);
            this.params.dimAmount = 0.0f;
            view.setPadding(0, 0, 0, 0);
            content.setVisibility(View.GONE);
            bar.setVisibility(View.VISIBLE);
            this.panelLayout = null;
        }
        updateLayout();
    }

    /**
     * The open panel can take focus and dims what lies behind it by dimAmount. The bar is not
     * focusable, so key input goes to the apps beneath, and NO_LIMITS lets its position go past
     * the screen edges.
     */
    public int getTipFlags() {
        int flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        if (this.panelState == 1) {
            return flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        }
        return flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    }

    /**
     * MATCH_PARENT on both axes for the open panel; otherwise the bar's pixel size.
     */
    public Point getPanelSize() {
        if (this.panelState == 1) {
            return new Point(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return new Point(this.barWidth, this.barHeight);
    }

    /**
     * Called from the constructor; calling it again reads the sizes anew.
     */
    public void loadDimens() {
        this.barWidth = this.context.getResources().getDimensionPixelSize(R.dimen.overlay_bar_width);
        this.barHeight = this.context.getResources().getDimensionPixelSize(R.dimen.overlay_bar_height);
        this.touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
    }

    private int getScreenWidth() {
        Point size = new Point();
        // getSize gives the area available to apps, which can be smaller than the physical
        // display.
        this.windowManager.getDefaultDisplay().getSize(size);
        return size.x;
    }

    /** The display height apps may use, without the navigation bar. */
    public int getRealHeight() {
        Point size = new Point();
        this.windowManager.getDefaultDisplay().getSize(size);
        return size.y;
    }

    /**
     * Keeps the whole bar on screen: with a 1080 px screen and a 40 px bar, x stays within 0 to
     * 1040.
     */
    public int clampX(int x) {
        return Math.max(0, Math.min(x, getScreenWidth() - this.barWidth));
    }

    public int clampY(int y) {
        // Held between minY and the height minus the bar; if minY is above that bound, minY wins,
        // because max is applied last.
        return Math.max(this.minY, Math.min(y, getRealHeight() - this.barHeight));
    }

    public void refreshBackground() {
        if (this.window != null) {
            pager().setBackgroundColor(SettingsStore.instance.getBgColor(this.context));
        }
    }

    public void updateLayout() {
        ViewGroup view = this.window;
        // Skips a view that is not yet attached or already removed; updateViewLayout throws for a
        // view the window manager does not hold.
        if (view != null && view.getParent() != null) {
            this.windowManager.updateViewLayout(view, this.params);
        }
    }

    /** Animates the window alpha; the bar rests at the idle alpha. */
    public void animateAlpha(float alpha, long duration) {
        if (this.alphaAnimator != null) {
            this.alphaAnimator.cancel();
        }
        // Starts from the current alpha, so a fade cut off by a new one carries on from where it
        // stopped; a duration of 0, as on touch down, reaches the target on the first frame.
        ValueAnimator animator = ValueAnimator.ofFloat(this.params.alpha, alpha);
        this.alphaAnimator = animator;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                OverlayManager.this.params.alpha = (Float) animation.getAnimatedValue();
                updateLayout();
            }
        });
        animator.setDuration(duration).start();
    }

    /**
     * Moves the bar to the nearer screen edge (direction -1), the left (0) or the right (1) when
     * move-to-edge is on, keeps it on screen, and stores where it ends.
     */
    public void snapToEdge(int direction) {
        // Only applies to the bar.
        if (this.window == null || this.panelState != 0) {
            return;
        }
        int targetX = this.params.x;
        if (SettingsStore.instance.isMoveToEdge()) {
            // Direction -1 compares the bar's centre with the screen's. With a 1080 px screen and
            // a 40 px bar at x 600, the centre 620 is past 540, so the bar goes right, to 1040.
            boolean right = direction < 0 ? this.params.x + this.barWidth / 2 > getScreenWidth() / 2 : direction == 1;
            targetX = right ? getScreenWidth() - this.barWidth : 0;
        }
        // With move-to-edge off, x is only clamped.
        targetX = clampX(targetX);
        int targetY = clampY(this.params.y);
        this.lastX = targetX;
        this.lastY = targetY;
        // The target is stored before the animation runs, so the stored position does not depend
        // on the animation finishing.
        SettingsStore.instance.setBarPositionX(targetX);
        SettingsStore.instance.setBarPositionY(targetY);
        // x and y animate separately over the same 200 ms; WindowYListener gets the y values.
        ValueAnimator xAnimator = ValueAnimator.ofInt(this.params.x, targetX);
        xAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                OverlayManager.this.params.x = (Integer) animation.getAnimatedValue();
                updateLayout();
            }
        });
        xAnimator.setDuration(200L).start();
        ValueAnimator yAnimator = ValueAnimator.ofInt(this.params.y, targetY);
        yAnimator.addUpdateListener(new WindowYListener(this));
        yAnimator.setDuration(200L).start();
    }

    /** Touches the window itself takes: drag or tap on the bar, swipes and outside taps on the panel. */
    public void onTouchEvent(MotionEvent event) {
        if (this.window == null) {
            return;
        }
        if (this.panelState == 1) {
            // While the panel is open, every event also goes to the pager for swipes.
            pager().handleTouch(event);
            View content = this.window.findViewById(R.id.layout_root_content);
            boolean outside = event.getX() < content.getLeft() || event.getX() > content.getRight()
                    || event.getY() < content.getTop() || event.getY() > content.getBottom();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.downOutside = outside;
            } else if (event.getAction() == MotionEvent.ACTION_UP && this.downOutside && outside) {
                closePanel();
            }
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downRawX = event.getRawX();
                this.downRawY = event.getRawY();
                this.downParamX = this.params.x;
                this.downParamY = this.params.y;
                this.dragging = false;
                // The bar turns fully opaque while it is touched.
                animateAlpha(1.0f, 0L);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - this.downRawX;
                float dy = event.getRawY() - this.downRawY;
                // A drag starts once either axis passes the slop; after that, every move counts.
                if (!this.dragging && (Math.abs(dx) > this.touchSlop || Math.abs(dy) > this.touchSlop)) {
                    this.dragging = true;
                }
                if (this.dragging) {
                    // x is not clamped while dragging, so the bar can pass the screen edges; y is
                    // clamped, and snapToEdge clamps x on release.
                    this.params.x = this.downParamX + (int) dx;
                    this.params.y = clampY(this.downParamY + (int) dy);
                    updateLayout();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel snaps the bar back even without a drag, so a cancelled tap does not
                // open the panel.
                if (this.dragging || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    snapToEdge(-1);
                    animateAlpha(this, 0.0f, 0L, 3);
                } else {
                    openPanel();
                }
                break;
        }
    }

    private WrapPanelRootLayout pager() {
        // Needs window to be non-null.
        return this.window.findViewById(R.id.layout_pager);
    }

    @Override
    public void onPanelChanged(int x, int y) {
        ViewGroup view = this.window;
        if (view == null) {
            return;
        }
        TextView name = view.findViewById(R.id.tv_panel_name);
        // The name of the panel type stored for the grid cell at x, y.
        name.setText(PanelFactory.companion.findPanelName(this.context, SettingsStore.instance.getPanelType(x, y)));
        name.setVisibility(SettingsStore.instance.isShowPanelName() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPanelTouchEvent(MotionEvent event) {
        if (this.window != null) {
            pager().handleTouch(event);
        }
    }

    @Override
    public void setScaleListener(Function1<? super Float, Unit> listener) {
        this.onAzimuthChanged = listener;
    }

    /** The context menu of a panel item: one row per entry; a pick reports its index. */
    @Override
    public void setup(View view, List<String> items, final Function1<? super Integer, Unit> onPick) {
        // Only one menu is shown at a time: any old one is dismissed first.
        dismissMenu();
        ViewGroup popup = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.overlay_menu, null);
        ViewGroup list = popup.findViewById(R.id.id_popup);
        for (int i = 0; i < items.size(); i++) {
            TextView row = (TextView) LayoutInflater.from(this.context).inflate(R.layout.overlay_menu_item, list, false);
            row.setText(items.get(i));
            final int index = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissMenu();
                    onPick.invoke(index);
                }
            });
            list.addView(row);
        }
        // FLAG_WATCH_OUTSIDE_TOUCH delivers ACTION_OUTSIDE for touches elsewhere, which closes the
        // menu; returning false leaves other touches to the rows.
        popup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismissMenu();
                }
                return false;
            }
        });
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        WindowManager.LayoutParams menuParams = new WindowManager.LayoutParams();
        // Uses the overlay's own window type for the menu window.
        menuParams.type = this.params.type;
        menuParams.format = PixelFormat.TRANSLUCENT;
        menuParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        menuParams.gravity = Gravity.TOP | Gravity.START;
        menuParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        menuParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // With TOP|START gravity, the menu's corner sits at the centre of the pressed view, in
        // screen coordinates: a 200 by 100 view at (300, 800) places it at (400, 850).
        menuParams.x = location[0] + view.getWidth() / 2;
        menuParams.y = location[1] + view.getHeight() / 2;
        this.windowManager.addView(popup, menuParams);
        this.menu = popup;
    }

    public void dismissMenu() {
        View popup = this.menu;
        if (popup != null) {
            // menu is cleared before the fade, so a new menu can open at once; the old view fades
            // over 150 ms and is passed to RemoveViewOnEndListener.
            this.menu = null;
            popup.animate().alpha(0.0f).setDuration(150L).setListener(new RemoveViewOnEndListener(this, popup));
        }
    }

    /** A panel opened an activity over the overlay (false) or it closed again (true). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FlagHolder event) {
        ViewGroup view = this.window;
        if (view == null) {
            return;
        }
        // False hides the window through WindowHideAction; true cancels any running fade and
        // brings the window back to full alpha.
        if (!event.flag) {
            new WindowHideAction(this).invoke();
        } else {
            view.animate().cancel();
            view.setVisibility(View.VISIBLE);
            // view.animate() returns a shared animator whose listener persists, so
            // setListener(null) drops one left by an earlier animation, such as a removal
            // listener.
            view.animate().alpha(1.0f).setDuration(200L).setListener(null);
        }
    }

    /** Back closes the open panel. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyEventHolder event) {
        // closePanel ignores this when the panel is not open.
        closePanel();
    }

    /** A shortcut of a panel was launched. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClosePanelEvent event) {
        // Ignored, like back, when the panel is not open.
        closePanel();
    }

    /** Dim, idle transparency, background, gyroscope and panel name from the general settings. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PanelSettingsChangedEvent event) {
        if (this.window == null) {
            return;
        }
        refreshBackground();
        // Open panel: the new dim applies at once and the sensors are restarted. Bar: it fades to
        // the possibly changed idle alpha.
        if (this.panelState == 1) {
            this.params.dimAmount = SettingsStore.instance.getBgDim();
            updateLayout();
            this.orientationListener.unregisterSensors();
            this.orientationListener.registerSensors();
        } else {
            animateAlpha(this, 0.0f, 0L, 3);
        }
        WrapPanelRootLayout pager = pager();
        // Refreshing the label also applies the show-name flag.
        onPanelChanged(pager.getPanelXY().x, pager.getPanelXY().y);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MoveToEdgeChangedEvent event) {
        // Re-snaps the bar right away under the new setting; while the panel is open, snapToEdge
        // does nothing.
        snapToEdge(-1);
    }

    /** A panel type was picked in the app: the pager is built again from the stored types. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PanelsChangedEvent event) {
        if (this.window == null) {
            return;
        }
        WrapPanelRootLayout pager = pager();
        // The old panels are released before refresh builds the new ones.
        pager.releasePanels();
        pager.refresh();
    }

    /** Receives the orientation listener's readings for this overlay. */
    public static final class GyroListener implements OrientationListener.OrientationCallback {
        public final OverlayManager overlayManager;

        public GyroListener(OverlayManager overlayManager) {
            this.overlayManager = overlayManager;
        }

        /** The filtered x and y acceleration; the overlay does not tilt with them. */
        public void onOrientation(float x, float y) {
        }
    }
}
