package app.calendar;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cron.picker.DebugLog;
import app.data.repo.SettingsStore;
import app.dialog.GestureHost;
import app.dialog.HostRegistry;
import app.dialog.SpacingDecoration;
import app.notification.EventLogger;
import app.notification.Overlay;
import app.util.AppUtils;
import app.util.holder.FlagHolder;
import app.util.holder.TargetHolder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorlefen.controller.R;
import com.lorlefen.controller.TodoActivity;
import com.lorlefen.controller.db.TodoObj;

import java.util.HashMap;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class TodoListView extends SwipePanelView {
    /**
     * Shared by the recycler and onInterceptTouchEvent, which reads its first and last fully
     * visible positions to tell whether the list sits at an edge.
     */
    public final LinearLayoutManager layoutManager;
    public final TodoAdapter adapter;
    /**
     * Created on first use by findCachedView and keyed by view id.
     */
    public HashMap viewCache;

    private final class OpenTodoFunction extends TodoItemAction {
        @Override
        public Object invoke(Object p1) {
            TodoObj todo = (TodoObj)p1;
            Overlay.Companion.show("todo", TodoListView.this, R.layout.layout_todo_edit, new TodoItemBinder(this, todo));
            return Unit.INSTANCE;
        }

        OpenTodoFunction() {
            super(TodoListView.this.getContext());
        }
    }

    /**
     * Needs layoutManager and adapter, which the constructor builds, and is called from markInit
     * once the panel layout exists. The spacing is 8dp converted to pixels for the current
     * density. EmptyStateUpdater runs on AsyncTask's shared background executor, not the main
     * thread.
     */
    private final void setupRecycler(RecyclerView recycler) {
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        recycler.addItemDecoration(new SpacingDecoration(AppUtils.dpToPx(8, getContext())));
        AsyncTask.execute(new EmptyStateUpdater(this));
    }

    @Override
    public void markInit() {
        // init is set first, so onEvent and onStop, which return early until then, act from here
        // on.
        init = true;
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.panel_todos, this, false);
        addView(layout);
        FloatingActionButton addButton = (FloatingActionButton)layout.findViewById(R.id.fl_add);
        // The add button is tinted with the accent color read from the settings store.
        ColorStateList tint = ColorStateList.valueOf(SettingsStore.instance.getAccentColor(getContext()));
        addButton.setBackgroundTintList(tint);
        ((FloatingActionButton)layout.findViewById(R.id.fl_add)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Context context = getContext();
                Intent intent = new Intent(context, TodoActivity.class);
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TodoActivity.Companion.getIdKey();
                // id 0 opens the editor for a new todo
                intent.putExtra("id", 0L);
                context.startActivity(intent);
                // After launching, posts FlagHolder(false) on the default bus and logs "add_todo";
                // mask 2 makes the logger send a null bundle.
                EventBus.getDefault().post(new FlagHolder(false));
                EventLogger.logEvent$default("add_todo", null, 2);
            }
        });
        RecyclerView recycler = (RecyclerView)layout.findViewById(R.id.recycler);
        setupRecycler(recycler);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEvent(TargetHolder event) {
        // Events that arrive before markInit are dropped, because the recycler has not been set up
        // yet.
        if(!this.isInit()) {
            return;
        }

        // reload unless this view sent the change itself
        if(!Objects.equals(event.target, TodoListView.class.getName())) {
            AsyncTask.execute(new EmptyStateUpdater(this));
        }

    }

    /**
     * Returns true, taking the gesture away from the list, while touchDirection is HORIZONTAL, UP
     * or DOWN. DOWN resets the direction and records the start point, and MOVE classifies the
     * drag. Example: down at (100,500), then a move to (110,560): |dx|=10 is less than |dy|=60,
     * and downY−y = −60 < 0, so UP is set only if item 0 is fully visible or the list is empty.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!this.shouldIntercept()) {
            return false;
        }

        DebugLog.Companion log = DebugLog.companion;
        StringBuilder message = new StringBuilder();
        message.append("onInterceptTouchEvent:");
        message.append(ev.getAction());
        message.toString();
        log.logInfo();
        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.setTouchDirection("NONE");
                this.setDownX(ev.getX());
                this.setDownY(ev.getY());
                Context context = this.getContext();
                // The down event is also forwarded to the GestureHost registered for this context,
                // if one is found.
                GestureHost host = HostRegistry.findHost(context);
                if(host!=null) {
                    host.onPanelTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // The direction resets when a gesture ends, so the next gesture starts unclassified.
            case MotionEvent.ACTION_UP:
                this.setTouchDirection("NONE");
                break;
            case MotionEvent.ACTION_MOVE:
                // A tie between horizontal and vertical distance falls through to the vertical
                // checks, and no vertical movement at all sets nothing.
                if(Math.abs(this.getDownX() - ev.getX()) > Math.abs(this.getDownY() - ev.getY())) {
                    this.setTouchDirection("HORIZONTAL");
                } else if(this.getDownY() - ev.getY() < (float)0) {
                    DebugLog.companion.logInfo();
                    // take over the drag only when the list is already at its top
                    if(layoutManager.findFirstCompletelyVisibleItemPosition() == 0 || layoutManager.getItemCount() == 0) {
                        this.setTouchDirection("UP");
                    }
                } else if(this.getDownY() - ev.getY() > (float)0) {
                    DebugLog.companion.logInfo();
                    // take over the drag only when the list is already at its end
                    if(layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount()-1 || layoutManager.getItemCount() == 0) {
                        this.setTouchDirection("DOWN");
                    }
                }
        }

        // MOVE events never set the direction back to NONE; only DOWN, UP and CANCEL do, so once a
        // drag is claimed, later moves stay intercepted.
        return Objects.equals(this.getTouchDirection(), "HORIZONTAL") || Objects.equals(this.getTouchDirection(), "UP") || Objects.equals(this.getTouchDirection(), "DOWN");
    }

    /**
     * Looks the id up through findViewById on the first request and caches the result. A null
     * result is stored too, but it reads back the same as a missing entry, so it is looked up
     * again on the next call.
     */
    public View findCachedView(int id) {
        if(this.viewCache==null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if(view==null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onShow() {
        this.isInit();
    }

    @Override
    public void onStop() {
        if(!this.isInit()) {
            return;
        }

        Overlay.Companion.hide("todo", ClosePanelAction.INSTANCE);
    }

    public TodoListView(Context context) {
        super(context);
        // Vertical orientation, not reversed.
        this.layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // The adapter calls OpenTodoFunction when an item is tapped; it is built here with this
        // view's context.
        this.adapter = new TodoAdapter(this, context, context, new TodoListView.OpenTodoFunction());
    }
}
