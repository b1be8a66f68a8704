/*
 * Base view for the panels of a swipe grid whose positions panelX and panelY run from -1 to 1. It
 * marks its own position with a line or quarter arc on the matching edge or corner, reports
 * touches to the context's GestureHost and intercepts drags longer than the slop. onPanelChanged
 * acts only when its coordinates equal this panel's own: the first match sets init and calls
 * markInit, and each match queues a PageLogTask. EventBus registration in onStart is undone by
 * unregister; runOnMainThread runs work directly on the constructing thread or posts it to the
 * main looper.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.dialog.GestureHost;
import app.dialog.HostRegistry;
import app.notification.EventLogger;
import app.util.AppUtils;
import app.util.holder.ReservedD;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SwipePanelView extends PanelContainer implements PanelListener {
    /**
     * False until onPanelChanged first reports this panel's own position; CompassView's onShow and
     * onStop do nothing before then.
     */
    public boolean init;
    public int panelX;
    public int panelY;
    public float downX;
    public float downY;
    public String touchDirection = "NONE";
    /**
     * The thread that constructed the view; runOnMainThread treats it as the main thread, which
     * holds only when the view is built there.
     */
    public final Thread thread = Thread.currentThread();
    public final Handler handler2 = new Handler(Looper.getMainLooper());
    /**
     * Movement threshold in raw pixels, not converted from dp, beyond which a drag is intercepted.
     */
    public final int slop = 10;
    public final int getPanelX() {
        return this.panelX;
    }

    public final void setPanelX(int i) {
        this.panelX = i;
    }

    public final int getPanelY() {
        return this.panelY;
    }

    public final void setPanelY(int i) {
        this.panelY = i;
    }

    public final boolean isInit() {
        return this.init;
    }

    public final void setInit(boolean z) {
        this.init = z;
    }

    public SwipePanelView(Context context) {
        super(context);
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        // paint and rect are declared below, but field initializers run before this body, so paint
        // already exists here.
        this.strokeWidth = AppUtils.dpToPx(3, context);
        this.tickLength = AppUtils.dpToPx(30, context);
        this.radius = AppUtils.dpToPx(40, context);
        this.margin = AppUtils.dpToPx(10, context);
        this.paint.setColor(Color.WHITE);
        this.paint.setAlpha((int) 127.5);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth((float) this.strokeWidth);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public final int radius;
    public final int margin;
    public final int strokeWidth;
    public final int tickLength;

    @Override
    public void onStart() {
        // EventBus rejects registering a subscriber twice, so each onStart must be matched by
        // unregister before the next.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onPanelChanged(int x, int y) {
        Ref.BooleanRef created = new Ref.BooleanRef();
        created.element = false;
        // Both the init step and the logging require the reported position to equal this panel's;
        // init is set before markInit so an override already sees isInit true.
        if (!this.init && x == this.panelX && y == this.panelY) {
            this.init = true;
            markInit();
            created.element = true;
        }
        // A panel at (1,0) given (1,0) twice logs a create then a change; given (0,0) it does
        // nothing.
        if (x == this.panelX && y == this.panelY) EventLogger.executor.execute(new PageLogTask(x, y, created));
    }

    // Draws an edge line or corner arc that shows where this panel sits in the grid
    @Override
    public void dispatchDraw(Canvas canvas) {
        if (canvas != null) {
            super.dispatchDraw(canvas);
            // (-1,-1) falls to the final else; (0,0) and positions outside -1..1 draw nothing.
            if (this.panelX != -1 || this.panelY != -1) {
                if (this.panelX == -1 && this.panelY == 0) {
                    // Edge lines are tickLength long and centred: with height 1000 px and
                    // tickLength 90 px this one runs from y 455 to 545 at x = margin.
                    canvas.drawLine((float) this.margin, (float) ((getMeasuredHeight() - this.tickLength) / 2), (float) this.margin, (float) ((this.tickLength + getMeasuredHeight()) / 2), this.paint);
                } else if (this.panelX == -1 && this.panelY == 1) {
                    // Corner arcs use a radius-sized square inset by margin from that corner; a
                    // 90-degree sweep without the centre draws only the quarter curve nearest the
                    // corner.
                    this.rect.set((float) this.margin, (((float) getMeasuredHeight()) - ((float) this.margin)) - ((float) this.radius), (float) (this.radius + this.margin), ((((float) getMeasuredHeight()) - ((float) this.margin)) - ((float) this.radius)) + ((float) this.radius));
                    canvas.drawArc(this.rect, 90.0f, (float) 90, false, this.paint);
                } else if (this.panelX == 0 && this.panelY == -1) {
                    canvas.drawLine((float) ((getMeasuredWidth() - this.tickLength) / 2), (float) this.margin, (float) ((getMeasuredWidth() + this.tickLength) / 2), (float) this.margin, this.paint);
                } else if (this.panelX == 0 && this.panelY == 0) {
                } else {
                    if (this.panelX == 0 && this.panelY == 1) {
                        canvas.drawLine((float) ((getMeasuredWidth() - this.tickLength) / 2), ((float) getMeasuredHeight()) - ((float) this.margin), (float) ((getMeasuredWidth() + this.tickLength) / 2), ((float) getMeasuredHeight()) - ((float) this.margin), this.paint);
                    } else if (this.panelX == 1 && this.panelY == -1) {
                        this.rect.set((((float) getMeasuredWidth()) - ((float) this.margin)) - ((float) this.radius), (float) this.margin, ((((float) getMeasuredWidth()) - ((float) this.margin)) - ((float) this.radius)) + ((float) this.radius), (float) (this.margin + this.radius));
                        canvas.drawArc(this.rect, 270.0f, (float) 90, false, this.paint);
                    } else if (this.panelX == 1 && this.panelY == 0) {
                        canvas.drawLine(((float) getMeasuredWidth()) - ((float) this.margin), (float) ((getMeasuredHeight() - this.tickLength) / 2), ((float) getMeasuredWidth()) - ((float) this.margin), (float) ((this.tickLength + getMeasuredHeight()) / 2), this.paint);
                    } else if (this.panelX == 1 && this.panelY == 1) {
                        this.rect.set((((float) getMeasuredWidth()) - ((float) this.margin)) - ((float) this.radius), (((float) getMeasuredHeight()) - ((float) this.margin)) - ((float) this.radius), ((((float) getMeasuredWidth()) - ((float) this.margin)) - ((float) this.radius)) + ((float) this.radius), ((((float) getMeasuredHeight()) - ((float) this.margin)) - ((float) this.radius)) + ((float) this.radius));
                        canvas.drawArc(this.rect, 0.0f, (float) 90, false, this.paint);
                    }
                }
            } else {
                this.rect.set((float) this.margin, (float) this.margin, (float) (this.margin + this.radius), (float) (this.margin + this.radius));
                canvas.drawArc(this.rect, 180.0f, (float) 90, false, this.paint);
            }
        } else {
            Intrinsics.checkNotNullParameter(canvas, "canvas");
            throw null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ReservedD event) {
        if (event != null) {
            return;
        }

        Intrinsics.checkNotNullParameter(event, "event");
        throw null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev != null) {
            // With interception off, events skip the GestureHost and get default handling.
            if (!shouldIntercept()) {
                return super.onInterceptTouchEvent(ev);
            }

            GestureHost findHost = HostRegistry.findHost(getContext());
            if (findHost != null) {
                // Every event on this path, including DOWN, reaches the GestureHost before any
                // interception decision.
                findHost.onPanelTouchEvent(ev);
            }

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN :
                    this.downX = ev.getX();
                    this.downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE :
                    // Once a move passes the slop on either axis, returning true takes the gesture
                    // from the children so later events arrive in onTouchEvent: a down at
                    // (100,100) then a move to (105,112) intercepts since 12 > 10.
                    if (Math.abs(this.downX - ev.getX()) > ((float) this.slop) || Math.abs(this.downY - ev.getY()) > ((float) this.slop)) {
                        return true;
                    }
                    break;
            }
            return super.onInterceptTouchEvent(ev);
        }
        Intrinsics.checkNotNullParameter(ev, "ev");
        throw null;
    }

    /**
     * Hook for subclasses; returning false leaves touches to children and bypasses the GestureHost
     * forwarding.
     */
    public boolean shouldIntercept() {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event != null) {

            GestureHost findHost = HostRegistry.findHost(getContext());
            if (findHost != null) {
                // Touches handled here are also reported to the GestureHost, so it sees the rest
                // of a gesture this view intercepted.
                findHost.onPanelTouchEvent(event);
            }

            return super.onTouchEvent(event);
        }

        Intrinsics.checkNotNullParameter(event, "event");
        throw null;
    }

    public final float getDownX() {
        return this.downX;
    }

    public final void setDownX(float f) {
        this.downX = f;
    }

    public final float getDownY() {
        return this.downY;
    }

    public final void setDownY(float f) {
        this.downY = f;
    }

    public final String getTouchDirection() {
        return this.touchDirection;
    }

    public final void setTouchDirection(String str) {
        if (str != null) {
            this.touchDirection = str;
            return;
        }
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        throw null;
    }

    public final Handler getHandler2() {
        return this.handler2;
    }

    public final void setPanelPosition(int x, int y) {
        this.panelX = x;
        this.panelY = y;
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called from onPanelChanged on the first matching visit, after init is already true;
     * overrides can do first-time setup here.
     */
    public void markInit() {
        this.init = true;
    }

    public final void runOnMainThread(Function0<Unit> run) {
        if (run == null) {
            Intrinsics.checkNotNullParameter(run, "run");
            throw null;
        } else if (Intrinsics.areEqual(Thread.currentThread(), this.thread)) {
            // On the constructing thread the action runs now and synchronously; from any other
            // thread it is posted to the main looper and runs later.
            run.invoke();
        } else {
            this.handler2.post(new InvokeRunnable(run));
        }
    }
}
