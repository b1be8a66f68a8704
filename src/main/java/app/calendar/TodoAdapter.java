package app.calendar;

import android.content.Context;

import app.calendar2.ItemListAdapter;
import com.lorlefen.controller.R;

import kotlin.jvm.functions.Function1;

/**
 * Rows use layout_todo_wrapper. The base adapter receives itemContext and the click callback.
 */
public final class TodoAdapter extends ItemListAdapter {

    @Override
    public int getLayoutId() {
        return R.layout.layout_todo_wrapper;
    }


    public TodoAdapter(TodoListView owner, Context context, Context itemContext, Function1 onItemClick) {
        super(itemContext, onItemClick);
    }
}
