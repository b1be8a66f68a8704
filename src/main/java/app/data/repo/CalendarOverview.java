package app.data.repo;

import com.lorlefen.controller.db.CountdownObj;
import com.lorlefen.controller.db.TodoObj;

import java.util.List;

/**
 * What the calendar marks on a day: its todos and countdowns.
 */
public final class CalendarOverview {
    public final List<TodoObj> todos;
    public final List<CountdownObj> countdowns;

    public CalendarOverview(List<TodoObj> todos, List<CountdownObj> countdowns) {
        this.todos = todos;
        this.countdowns = countdowns;
    }

    public final boolean hasContent() {
        return !todos.isEmpty() || !countdowns.isEmpty();
    }
}
