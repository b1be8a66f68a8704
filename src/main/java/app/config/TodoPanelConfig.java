package app.config;

import androidx.fragment.app.FragmentActivity;

import com.lorlefen.controller.R;
import com.lorlefen.controller.objs.ConfigObj;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class TodoPanelConfig implements ConfigProvider {
    @Override
    public List<ConfigObj> createConfigs(FragmentActivity activity, int panelType, int panelIndex) {
        // With a null activity, the parameter check below throws a NullPointerException that names
        // activity; the throw null after it is never reached.
        if (activity != null) {
            String title = activity.getString(R.string.show_done_todo);
            // If a resource lookup returned null, these checks would throw, naming the expression
            // that failed.
            Intrinsics.checkNotNullExpressionValue((Object) title, "activity.getString(R.string.show_done_todo)");
            String description = activity.getString(R.string.show_done_todo_desc);
            Intrinsics.checkNotNullExpressionValue((Object) description, "activity.getString(R.string.show_done_todo_desc)");

            // bindTodoSwitch in the fourth slot sets up the switch, and clickTodoSwitch in the
            // fifth clicks it.
            return CollectionsKt.listOf(new ConfigObj(title, String.valueOf(R.drawable.ic_config_show_text), description, TodoSwitchBinder.bindTodoSwitch, TodoSwitchBinder.clickTodoSwitch));
        }
        Intrinsics.checkNotNullParameter(activity, "activity");
        throw null;
    }
}
