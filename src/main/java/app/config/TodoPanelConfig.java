package app.config;

import androidx.fragment.app.FragmentActivity;

import com.lorlefen.controller.R;
import com.lorlefen.controller.objs.ConfigObj;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class TodoPanelConfig implements ConfigProvider {
    @Override
    public List<ConfigObj> createConfigs(FragmentActivity activity, int i, int j) {
        if (activity != null) {
            String whatNext = activity.getString(R.string.show_done_todo);
            Intrinsics.checkNotNullExpressionValue((Object) whatNext, "activity.getString(R.string.show_done_todo)");
            String showDoneTodo = activity.getString(R.string.show_done_todo_desc);
            Intrinsics.checkNotNullExpressionValue((Object) showDoneTodo, "activity.getString(R.string.show_done_todo_desc)");

            // whatNext holds the title and showDoneTodo the description. clickTodoSwitch in the
            // fourth slot sets up the switch, and bindTodoSwitch in the fifth clicks it.
            return CollectionsKt.listOf(new ConfigObj(whatNext, "2131230928", showDoneTodo, TodoSwitchBinder.clickTodoSwitch, TodoSwitchBinder.bindTodoSwitch));
        }
        Intrinsics.checkNotNullParameter(activity, "activity");
        throw null;
    }
}
