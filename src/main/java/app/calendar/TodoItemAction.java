package app.calendar;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The action that opens a todo's slide-up card (TodoListView.OpenTodoFunction). The card's binder
 * and its click listener start the todo screen from this context.
 */
public abstract class TodoItemAction extends Lambda implements Function1 {
    public final Context context;

    public TodoItemAction(Context context) {
        super(1);
        this.context = context;
    }
}
