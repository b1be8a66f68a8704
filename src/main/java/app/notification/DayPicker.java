/*
 * Shows a horizontal strip of dates as an overlay over a parent view, marks the selected day and
 * shows each day's percent as progress. The constructor shows the overlay under the
 * "overlay_calendar" tag; ShowCallback then fills a DayAdapter with the days and posts a
 * ScrollRunnable to move to position. A tapped day goes through DayPickHandler, which hides the
 * overlay and calls onPick. onDismiss runs after the overlay finishes hiding, whether through a
 * day tap, the close icon or a touch on the backdrop.
 */
package app.notification;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlefen.controller.R;
import com.lorlefen.controller.widget.ProgressTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public final class DayPicker {
    public static final Factory Companion = new Factory(null);
    /**
     * The index in days that ScrollRunnable scrolls to, with a 40dp offset.
     */
    public int position;
    /**
     * Compared with each bound date to set the selected state; null matches no date.
     */
    public LocalDate selectedDay;
    /**
     * Created on the thread that constructs the picker, so that thread needs a Looper. It posts
     * the scroll to run after the list is populated.
     */
    public final Handler handler;
    public final List<DatePercent> days;
    public final ViewGroup parent;
    public final Function1<LocalDate, Unit> onPick;
    public final Function0<Unit> onDismiss;

    public DayPicker(ViewGroup parent, LocalDate selectedDay, int position, List<DatePercent> days,
            Function1<? super LocalDate, Unit> onPick, Function0<Unit> onDismiss) {
        this.parent = parent;
        this.selectedDay = selectedDay;
        this.position = position;
        this.days = days;
        this.onPick = (Function1<LocalDate, Unit>) onPick;
        this.onDismiss = onDismiss;
        this.handler = new Handler();
        // Because the overlay is shown in the constructor, a new DayPicker replaces any picker
        // already shown under this tag. DismissAction becomes the onHide for the close icon and
        // backdrop.
        Overlay.Companion.show("overlay_calendar", this.parent, R.layout.overlay_day_picker, new ShowCallback(this), new DismissAction());
    }

    public final Function0<Unit> getOnDismiss() {
        return onDismiss;
    }

    /**
     * Inner class, so binding can read the picker's selectedDay. Its days list starts empty and
     * ShowCallback fills it.
     */
    public final class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final Function1<LocalDate, Unit> onPick;
        public final DateTimeFormatter formatter;
        public final List<DatePercent> days;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DatePercent day = days.get(position);
            View itemView = holder.itemView;
            TextView dateView = (ProgressTextView)itemView.findViewById(R.id.tv_date);
            dateView.setText(day.date.format(formatter));
            // The listener captures this position's date, so a recycled holder gets a new listener
            // on every bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    onPick.invoke(day.date);
                }
            });
            View selectionItemView = holder.itemView;
            TextView selectionView = (ProgressTextView)selectionItemView.findViewById(R.id.tv_date);
            // Selection is checked against selectedDay at bind time, so a later change shows only
            // after a rebind.
            boolean state = Objects.equals(selectedDay, days.get(position).date);
            selectionView.setSelected(state);
            // The progress comes from the day's percent and is set without animation (false).
            View progressItemView = holder.itemView;
            ((ProgressTextView)progressItemView.findViewById(R.id.tv_date)).setProgress(day.percent, false);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_calendar_picker_2, parent, false);
            return new DayViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return days.size();
        }

        public final class DayViewHolder extends RecyclerView.ViewHolder {

            public DayViewHolder(View view) {
                super(view);
            }
        }

        public DayAdapter(Function1<? super LocalDate, Unit> onPick) {
            this.onPick = (Function1<LocalDate, Unit>) onPick;
            // Month and day are printed without leading zeros.
            this.formatter = DateTimeFormatter.ofPattern("yyyy-M-d");
            this.days = new ArrayList<>();
        }
    }

    /**
     * Receives the inflated overlay root from Overlay.show. It attaches a DayAdapter whose taps go
     * to DayPickHandler, sets the layout manager, copies the picker's days into the adapter, and
     * posts the scroll.
     */
    static final class ShowCallback extends Lambda implements Function1 {
        final DayPicker picker;

        @Override
        public Object invoke(Object p1) {
            View root = (View) p1;
            DayAdapter adapter = picker.new DayAdapter(new DayPickHandler(this));
            RecyclerView recycler = (RecyclerView)root.findViewById(R.id.recycler);
            recycler.setAdapter(adapter);
            root.getContext();
            // Orientation 0 is horizontal, and true reverses the layout, so item 0 is placed at
            // the end edge and later items lie toward the start.
            LinearLayoutManager manager = new LinearLayoutManager(root.getContext(), 0, true);
            RecyclerView layoutRecycler = (RecyclerView)root.findViewById(R.id.recycler);
            layoutRecycler.setLayoutManager(manager);
            List<DatePercent> list = picker.days;
            // The adapter's own list is cleared and then filled from the picker's days.
            adapter.days.clear();
            adapter.days.addAll(list);
            // scroll once the list has been laid out
            picker.handler.post(new ScrollRunnable(this, manager, root));
            return Unit.INSTANCE;
        }

        ShowCallback(DayPicker picker) {
            super(1);
            this.picker = picker;
        }
    }

    /**
     * Passed to Overlay.show as onHide, so closing through the close icon or the backdrop runs
     * onDismiss after the hide animation.
     */
    private final class DismissAction extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            getOnDismiss().invoke();
            return Unit.INSTANCE;
        }

        DismissAction() {
            super(0);
        }
    }

    /**
     * Companion entry point; create forwards to the constructor, which shows the overlay itself.
     */
    public static final class Factory {
        public final DayPicker create(ViewGroup parent, LocalDate selectedDay, int position, List<DatePercent> list,
                Function1<? super LocalDate, Unit> onPick, Function0<Unit> onDismiss) {
            return new DayPicker(parent, selectedDay, position, list, onPick, onDismiss);
        }

        public Factory(DefaultConstructorMarker marker) {
        }
    }
}
