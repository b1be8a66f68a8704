package app.calendar;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.notification.EventLogger;
import app.notification.Overlay;
import app.util.holder.FlagHolder;
import com.lorlefen.controller.TodoActivity;
import unnamed.SwipeTipsAction;

import org.greenrobot.eventbus.EventBus;

public final class TodoButtonListener implements View.OnClickListener {

    public final TodoItemBinder holder;

    public TodoButtonListener(TodoItemBinder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        Overlay.Companion.hide("todo", SwipeTipsAction.HIDE_TIPS);
        Context context = holder.owner.context;
        Intent intent = new Intent(context, TodoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // getIdKey() runs before the activity is started.
        TodoActivity.Companion.getIdKey();
        // The extra is stored under the literal key "id".
        intent.putExtra("id", holder.todo.getId());
        context.startActivity(intent);
        EventBus.getDefault().post(new FlagHolder(false));
        EventLogger.logEvent$default("todo_edit", null, 2);
    }
}
