/*
 * Shows a month calendar of daily water intake, the list of entries for the selected day, and a
 * way to add an amount. onCreate installs the day binder, month header binder and month scroll
 * listener, sets selectedDate to today, sets the calendar range, loads the list, registers on the
 * EventBus and hooks the add button to a sheet of amounts. Saving posts a PayloadHolder, and
 * onEvent reacts by reloading the selected day's entries and redrawing every calendar cell. The
 * day binder reads selectedDate and selectedMonth to choose the ring highlight and the cell
 * opacity. selectedDate must be set before refreshEntries or onEvent run.
 */
package com.lorlefen.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorlefen.controller.db.WaterObj;
import com.lorlefen.controller.widget.CalendarTextView;
import com.kizitonwose.calendarview.CalendarView;

import app.control.DayClickListener;
import app.calendar2.WaterListAdapter;
import app.data.repo.DataRepository;
import app.dialog.RingProgressDrawable;
import app.util.holder.PayloadHolder;
import app.util.AppUtils;
import com.kizitonwose.calendarview.ui.ViewContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.ThreadMode;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.Subscribe;
import org.threeten.bp.LocalDate;
import org.threeten.bp.YearMonth;

public final class WaterActivity extends AppCompatActivity {

    /**
     * Formats the title as an abbreviated month name followed by a four-digit year, with the month
     * name taken from the default locale.
     */
    public final org.threeten.bp.format.DateTimeFormatter monthFormatter = org.threeten.bp.format.DateTimeFormatter.ofPattern("MMM yyyy");
    /**
     * Null until onCreate assigns today's date, and no other assignment is made after that.
     * refreshEntries and onEvent throw a NullPointerException if they run while it is null.
     */
    public LocalDate selectedDate;
    /**
     * Replaced by MonthScrollListener each time a month scrolls into view; WaterDayBinder compares
     * each cell's month with it.
     */
    public YearMonth selectedMonth = YearMonth.now();
    /**
     * The single adapter for the entry list; refreshEntries and onEvent both refill it with the
     * selected day's entries.
     */
    public final WaterListAdapter adapter = new WaterListAdapter();


    /**
     * Holds the text view for one calendar cell; the day layout must contain R.id.calendarDayText,
     * or the field is null.
     */
    public static final class DayContainer extends ViewContainer {
        public final com.lorlefen.controller.widget.CalendarTextView textView;

        public DayContainer(View view) {
            super(view);
            this.textView = (com.lorlefen.controller.widget.CalendarTextView) view.findViewById(R.id.calendarDayText);

        }
    }

    /**
     * Holds the weekday legend row of the month header, found by R.id.legendLayout.
     */
    public static final class LegendContainer extends ViewContainer {
        public final LinearLayout legendLayout;

        public LegendContainer(View view) {
            super(view);
            this.legendLayout = (LinearLayout) view.findViewById(R.id.legendLayout);

        }
    }

    /**
     * Sets the toolbar title to the formatted month; a null month throws instead.
     */
    public final void updateTitle(YearMonth month) {
        if (month != null) {
            TextView textView = (TextView) _$_findCachedViewById(R.id.tv_title);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(textView, "tv_title");
            textView.setText(monthFormatter.format(month));
            return;
        }
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(month, "month");
        throw null;
    }

    /**
     * Delivered on the main thread. Events whose payload equals this class's name are ignored,
     * while the empty payload posted by saveWater passes through.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(PayloadHolder payloadHolder) {
        if (payloadHolder == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(payloadHolder, "event");
            throw null;
        } else if (!kotlin.jvm.internal.Intrinsics.areEqual(payloadHolder.payload, WaterActivity.class.getName())) {
            WaterListAdapter waterListAdapter = adapter;
            DataRepository repository = DataRepository.instance;
            WaterObj.Companion companion = WaterObj.Companion;
            LocalDate date = selectedDate;
            // After the list is reloaded, every calendar cell is rebound, so each day's total and
            // ring are computed again from the repository.
            if (date != null) {
                waterListAdapter.setItems(repository.getWaterForDay(companion.getDayKey(date)));
                adapter.notifyDataSetChanged();
                CalendarView calendarView = (CalendarView) _$_findCachedViewById(R.id.calendarView);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(calendarView, "calendarView");
                // The calendar's adapter can be null; in that case only the list is refreshed.
                RecyclerView.Adapter adapter2 = calendarView.getAdapter();
                if (adapter2 != null) {
                    adapter2.notifyDataSetChanged();
                    return;
                }
                return;
            }
            kotlin.jvm.internal.Intrinsics.throwNpe();
            throw null;
        }
    }

    /**
     * Static entry point used by AmountClickListener to save through a given activity.
     */
    public static final void addWater(WaterActivity activity, int type, int quantity) {
        activity.saveWater(type, quantity);
    }

    /**
     * Lazily creates the cache and stores each findViewById result by id. A null result is stored
     * too, but because get then returns null, the next call looks the view up again.
     */
    public View _$_findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public HashMap viewCache;

    public final void saveWater(int type, int quantity) {
        // The entry is keyed by LocalDate.now(), the same call that seeds selectedDate, not by the selected
        // day. It gets -1 as its first value and the current time in milliseconds.
        DataRepository.instance.saveWater(new WaterObj(-1, type, quantity, System.currentTimeMillis(), WaterObj.Companion.getDayKey(LocalDate.now())));
        // Tells subscribers that data changed; this activity's onEvent then reloads the list and
        // the calendar.
        org.greenrobot.eventbus.EventBus.getDefault().post(new PayloadHolder(""));
    }

    /**
     * Attaches the adapter on every call, then loads the selected day's entries into it;
     * selectedDate must already be set.
     */
    public final void refreshEntries() {
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.recycler);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recycler");
        recyclerView.setAdapter(adapter);
        WaterListAdapter waterListAdapter = adapter;
        DataRepository repository = DataRepository.instance;
        WaterObj.Companion companion = WaterObj.Companion;
        LocalDate date = selectedDate;
        if (date != null) {
            waterListAdapter.setItems(repository.getWaterForDay(companion.getDayKey(date)));
            adapter.notifyDataSetChanged();
            return;
        }
        kotlin.jvm.internal.Intrinsics.throwNpe();
        throw null;
    }

    /**
     * selectedDate is assigned before updateTitle and refreshEntries, both of which need it.
     * EventBus registration comes after the first load and is paired with the unregister in
     * onDestroy.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_water);

        // Weekday order for the header legend, taken from the device locale.
        final org.threeten.bp.DayOfWeek[] daysOfWeek = AppUtils.daysOfWeekFromLocale();
        ((CalendarView) _$_findCachedViewById(R.id.calendarView)).setDayBinder(
                new WaterDayBinder()
        );
        ((CalendarView) _$_findCachedViewById(R.id.calendarView)).setMonthHeaderBinder(
                new MonthHeaderBinder(daysOfWeek)
        );

        ((ImageView) _$_findCachedViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                WaterActivity.this.onBackPressed();
            }
        });

        ((CalendarView) _$_findCachedViewById(R.id.calendarView)).setMonthScrollListener(
                new MonthScrollListener()
        );

        this.selectedDate = LocalDate.now();

        // The calendar spans ten months before and after the current one.
        YearMonth currentMonth = YearMonth.now();
        YearMonth firstMonth = currentMonth.minusMonths(10L);
        YearMonth lastMonth = currentMonth.plusMonths(10L);
        // The default locale's week rules decide which weekday starts each row of the grid.
        org.threeten.bp.temporal.WeekFields weekFields = org.threeten.bp.temporal.WeekFields.of(Locale.getDefault());
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(weekFields, "WeekFields.of(Locale.getDefault())");
        org.threeten.bp.DayOfWeek firstDayOfWeek = weekFields.getFirstDayOfWeek();
        CalendarView calendarView = (CalendarView) _$_findCachedViewById(R.id.calendarView);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(firstMonth, "firstMonth");
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(lastMonth, "lastMonth");
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(firstDayOfWeek, "firstDayOfWeek");
        calendarView.setup(firstMonth, lastMonth, firstDayOfWeek);
        ((CalendarView) _$_findCachedViewById(R.id.calendarView)).scrollToMonth(currentMonth);
        // selectedDate was just set, so this check always passes here.
        LocalDate date = this.selectedDate;
        if (date != null) {
            updateTitle(AppUtils.toYearMonth(date));
            refreshEntries();
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
            ((FloatingActionButton) _$_findCachedViewById(R.id.fl_add)).setOnClickListener(new AddWaterClickListener());
            return;
        }
        kotlin.jvm.internal.Intrinsics.throwNpe();
        throw null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this activity from the bus so that no events reach it after it is destroyed.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    // Opens the dialog with the amounts that can be added.
    final class AddWaterClickListener implements View.OnClickListener {
        /**
         * Each tap builds a fresh sheet and six AmountClickListeners; options 0 to 5 map to the
         * rows tv_left_100 through tv_left_1000 in order.
         */
        @Override
        public final void onClick(View view) {
            // Theme id 0 lets the dialog use its default bottom-sheet theme.
            com.google.android.material.bottomsheet.BottomSheetDialog dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(WaterActivity.this, 0);
            // Inflated with no parent and without attaching; setContentView below places it in the
            // sheet.
            View waterLayout = WaterActivity.this.getLayoutInflater().inflate(R.layout.dialog_fluid, null, false);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(waterLayout, "waterLayout");
            ((FrameLayout) waterLayout.findViewById(R.id.tv_left_100)).setOnClickListener(new AmountClickListener(0, this, dialog));
            ((FrameLayout) waterLayout.findViewById(R.id.tv_left_200)).setOnClickListener(new AmountClickListener(1, this, dialog));
            ((FrameLayout) waterLayout.findViewById(R.id.tv_left_300)).setOnClickListener(new AmountClickListener(2, this, dialog));
            ((FrameLayout) waterLayout.findViewById(R.id.tv_left_400)).setOnClickListener(new AmountClickListener(3, this, dialog));
            ((FrameLayout) waterLayout.findViewById(R.id.tv_left_500)).setOnClickListener(new AmountClickListener(4, this, dialog));
            ((FrameLayout) waterLayout.findViewById(R.id.tv_left_1000)).setOnClickListener(new AmountClickListener(5, this, dialog));
            dialog.setContentView(waterLayout);
            dialog.show();
        }

        /**
         * Gives AmountClickListener access to the outer activity so it can call addWater.
         */
        WaterActivity getActivity() {
            return WaterActivity.this;
        }
    }

    public class WaterDayBinder implements com.kizitonwose.calendarview.ui.DayBinder {
        public final WaterActivity activity = WaterActivity.this;

        WaterDayBinder() {
        }

        /**
         * Sums the quantities of all entries stored under the cell's day key, then draws the day
         * number over a ring for that total.
         */
        @Override
        public void bind(ViewContainer viewContainer, com.kizitonwose.calendarview.model.CalendarDay day) {
            DayContainer container = (DayContainer) viewContainer;
            if (container == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(container, "container");
                throw null;
            } else if (day != null) {
                List<WaterObj> entries = DataRepository.instance.getWaterForDay(
                        WaterObj.Companion.getDayKey(day.getDate()
                        ));
                // For example, entries of 300 and 500 give 800, and the ring fraction is 800 /
                // 2000 = 0.4. No clamping happens in this method, so 2500 gives 1.25.
                int total = 0;
                for (WaterObj entry : entries) {
                    total += entry.getQuantity();
                }
                com.lorlefen.controller.widget.CalendarTextView calendarTextView = container.textView;
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(calendarTextView, "container.textView");
                calendarTextView.setText(
                        String.valueOf(
                                day.getDate().getDayOfMonth()));
                // The boolean passed to the ring is true only for the cell whose date equals
                // selectedDate.
                com.lorlefen.controller.widget.CalendarTextView calendarTextView2 = container.textView;
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(calendarTextView2, "container.textView");
                // The ring shows the day's total against 2000.
                calendarTextView2.setBackground(
                        new RingProgressDrawable(
                                WaterActivity.this, kotlin.jvm.internal.Intrinsics
                                .areEqual(WaterActivity.this.selectedDate,
                                        day.getDate()
                                ), total * 1.0F / 2000));
                // The click handler receives this binder, the day and the entry list read for that
                // day during this bind.
                container.textView.setOnClickListener(new DayClickListener(this, day, entries));
                // Full opacity only when the day's month equals selectedMonth's month; every other cell is
                // drawn at 0.4.
                if (day.getDate().getMonthValue() == WaterActivity.this.selectedMonth.getMonthValue()) {
                    com.lorlefen.controller.widget.CalendarTextView calendarTextView3 = container.textView;
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(calendarTextView3, "container.textView");
                    calendarTextView3.setAlpha(1.0f);
                    return;
                }
                com.lorlefen.controller.widget.CalendarTextView calendarTextView4 = container.textView;
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(calendarTextView4, "container.textView");
                calendarTextView4.setAlpha(0.4f);
            } else {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(day, "day");
                throw null;
            }
        }

        /**
         * Each day cell view is wrapped in a DayContainer that looks up its text view once.
         */
        @Override
        public ViewContainer create(View view) {
            if (view != null) {
                return new DayContainer(view);
            }
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(view, "view");
            throw null;
        }
    }

    /**
     * A Kotlin one-argument function called with the CalendarMonth that scrolls into view. It
     * stores that month in selectedMonth, updates the title, and rebinds every cell so the opacity
     * follows the new month. It returns Unit; a null argument throws.
     */
    public class MonthScrollListener extends Lambda implements Function1 {
        @Override
        public Object invoke(Object obj) {
            if (((com.kizitonwose.calendarview.model.CalendarMonth) obj) != null) {
                WaterActivity.this.updateTitle(WaterActivity.this.selectedMonth =
                        ((com.kizitonwose.calendarview.model.CalendarMonth) obj).getYearMonth());
                RecyclerView.Adapter adapter = ((CalendarView) WaterActivity.this._$_findCachedViewById(
                        R.id.calendarView)).getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                return kotlin.Unit.INSTANCE;
            }
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(obj, "it");
            throw null;
        }

        MonthScrollListener() {
            // Declares an arity of 1 to the Kotlin Lambda base class.
            super(1);
        }
    }
}
