package app.calendar;

import android.view.View;
import android.widget.TextView;

import com.lorlefen.controller.R;

import java.util.Map;

import app.data.repo.DataRepository;
import app.data.repo.SettingsStore;

public final class EmptyStateUpdater implements Runnable {

    @Override
    public final void run() {
        final Map grouped = DataRepository.INSTANCE.groupTodosByStatus(0, SettingsStore.INSTANCE.isShowDoneTodo());
        host.getHandler2().post(new Runnable() {
            @Override
            public final void run() {
                TextView tvEmpty = (TextView) host.findCachedView(R.id.tv_empty);
                // The label is visible only when the grouped map has no entries.
                tvEmpty.setVisibility(grouped.isEmpty() ? View.VISIBLE : View.GONE);
                host.adapter.setItemsByDay(grouped);
                host.adapter.notifyDataSetChanged();
            }
        });
    }



    public EmptyStateUpdater(TodoListView host) {
        this.host = host;
    }

    public final TodoListView host;
}
