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
import d.e.c.p.e;
import d.i.a.c.i;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import l.b.k.j;

import org.greenrobot.eventbus.ThreadMode;

import q.p.b.l_2;
import q.p.c.k_2;

import u.a.a.m_2;
import u.d.a.f;
import u.d.a.o_2;

/**
 * Screen with a calendar of daily water totals and a list of the entries for the selected day.
 * Both are reloaded when a PayloadHolder event passes the check in onEvent.
 */
public final class WaterActivity extends j {

    public final u.d.a.u.a monthFormatter = u.d.a.u.a.a("MMM yyyy");
    /**
     * This is null until onCreate sets it. refreshEntries, onEvent and onCreate throw a
     * NullPointerException if it is still null.
     */
    public f selectedDate;
    /**
     * MonthScrollListener rewrites this before the calendar is redrawn, so the day binder's
     * opacity test sees the month scrolled to.
     */
    public o_2 selectedMonth = o_2.f();
    public final WaterListAdapter adapter = new WaterListAdapter();


    public static final class DayContainer extends i {
        public final com.lorlefen.controller.widget.CalendarTextView textView;

        public DayContainer(View view) {
            super(view);
            this.textView = (com.lorlefen.controller.widget.CalendarTextView) view.findViewById(R.id.calendarDayText);

        }
    }

    public static final class LegendContainer extends i {
        public final LinearLayout legendLayout;

        public LegendContainer(View view) {
            super(view);
            this.legendLayout = (LinearLayout) view.findViewById(R.id.legendLayout);

        }
    }

    /**
     * A null month throws a NullPointerException before the title is touched.
     */
    public final void updateTitle(o_2 month) {
        if (month != null) {
            TextView textView = (TextView) _$_findCachedViewById(R.id.tv_title);
            q.p.c.j.a(textView, "tv_title");
            textView.setText(monthFormatter.a(month));
            return;
        }
        q.p.c.j.a("month");
        throw null;
    }

    @m_2(threadMode = ThreadMode.MAIN)
    public final void onEvent(PayloadHolder payloadHolder) {
        // A null holder throws. A holder whose payload passes the check against this class's name
        // is ignored; any other reloads the selected day's list and the calendar.
        if (payloadHolder == null) {
            q.p.c.j.a("event");
            throw null;
        } else if (!q.p.c.j.a(payloadHolder.payload, (Object) WaterActivity.class.getName())) {
            WaterListAdapter waterListAdapter = adapter;
            DataRepository repository = DataRepository.instance;
            WaterObj.Companion companion = WaterObj.Companion;
            f date = selectedDate;
            if (date != null) {
                waterListAdapter.setItems(repository.getWaterForDay(companion.getDayKey(date)));
                adapter.a_4.b();
                // The day rings read their totals from the repository on every bind, so the
                // calendar adapter is notified too. A calendar that has no adapter yet is left
                // alone.
                CalendarView calendarView = (CalendarView) _$_findCachedViewById(R.id.calendarView);
                q.p.c.j.a(calendarView, "calendarView");
                RecyclerView.g adapter2 = calendarView.getAdapter();
                if (adapter2 != null) {
                    adapter2.a_4.b();
                    return;
                }
                return;
            }
            q.p.c.j.a();
            throw null;
        }
    }

    public static final void addWater(WaterActivity activity, int type, int quantity) {
        activity.saveWater(type, quantity);
    }

    /**
     * Views are looked up once and kept in a map keyed by id, which is created on first use. A
     * lookup that returns null is stored as null, so that id is searched again on the next call.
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
        // The entry is keyed by f.m(), the same call that seeds selectedDate, not by the selected
        // day. It gets -1 as its first value and the current time in milliseconds.
        DataRepository.instance.saveWater(new WaterObj(-1, type, quantity, System.currentTimeMillis(), WaterObj.Companion.getDayKey(f.m())));
        // Posting this holder is what makes onEvent reload the list and the rings after a save.
        u.a.a.c.b().a(new PayloadHolder(""));
    }

    /**
     * Attaches the adapter and fills it from the selected day. Throws if selectedDate is null.
     */
    public final void refreshEntries() {
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.recycler);
        q.p.c.j.a(recyclerView, "recycler");
        recyclerView.setAdapter(adapter);
        WaterListAdapter waterListAdapter = adapter;
        DataRepository repository = DataRepository.instance;
        WaterObj.Companion companion = WaterObj.Companion;
        f date = selectedDate;
        if (date != null) {
            waterListAdapter.setItems(repository.getWaterForDay(companion.getDayKey(date)));
            adapter.a_4.b();
            return;
        }
        q.p.c.j.a();
        throw null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_water);

        final u.d.a.c[] daysOfWeek = e.a();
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

        // Must be set before updateTitle and refreshEntries below, which both throw on a null
        // selectedDate.
        this.selectedDate = f.m();

        // The calendar spans ten months before and after the current one.
        o_2 currentMonth = o_2.f();
        o_2 firstMonth = currentMonth.a(10L);
        o_2 lastMonth = currentMonth.b(10L);
        u.d.a.w.p_2 weekFields = u.d.a.w.p_2.a(Locale.getDefault());
        q.p.c.j.a(weekFields, "WeekFields.of(Locale.getDefault())");
        u.d.a.c firstDayOfWeek = weekFields.b();
        CalendarView calendarView = (CalendarView) _$_findCachedViewById(R.id.calendarView);
        q.p.c.j.a(firstMonth, "firstMonth");
        q.p.c.j.a(lastMonth, "lastMonth");
        q.p.c.j.a(firstDayOfWeek, "firstDayOfWeek");
        // The month range and week start are set before the calendar is moved to currentMonth.
        calendarView.a(firstMonth, lastMonth, firstDayOfWeek);
        ((CalendarView) _$_findCachedViewById(R.id.calendarView)).a(currentMonth);
        f date = this.selectedDate;
        if (date != null) {
            updateTitle(e.a(date));
            refreshEntries();
            // Paired with the call on this activity in onDestroy.
            u.a.a.c.b().b(this);
            ((FloatingActionButton) _$_findCachedViewById(R.id.fl_add)).setOnClickListener(new AddWaterClickListener());
            return;
        }
        q.p.c.j.a();
        throw null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        u.a.a.c.b().c(this);
    }

    // Opens the dialog with the amounts that can be added.
    final class AddWaterClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            // A new dialog and layout are built on every tap. Each of the six amount buttons gets
            // its option index, 0 to 5, and this listener, through which the activity is reached.
            d.e.a.d.q.b dialog = new d.e.a.d.q.b(WaterActivity.this, 0);
            View waterLayout = WaterActivity.this.getLayoutInflater().inflate(R.layout.dialog_fluid, null, false);
            q.p.c.j.a(waterLayout, "waterLayout");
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
         * Lets AmountClickListener reach the outer activity from a field typed as Object.
         */
        WaterActivity getActivity() {
            return WaterActivity.this;
        }
    }

    public class WaterDayBinder implements d.i.a.c.c {

        WaterDayBinder() {
        }

        @Override
        public void a(i viewContainer, d.i.a.b.b day) {
            // The cast comes before the null check, so a container from another binder fails with
            // ClassCastException.
            DayContainer container = (DayContainer) viewContainer;
            if (container == null) {
                q.p.c.j.a("container");
                throw null;
            } else if (day != null) {
                // Each bind queries the repository for that day and sums the quantities. A day
                // with no entries totals 0.
                List<WaterObj> entries = DataRepository.instance.getWaterForDay(
                        WaterObj.Companion.getDayKey(day.f
                        ));
                int i = 0;
                for (WaterObj quantity : entries) {
                    i += quantity.getQuantity();
                }
                com.lorlefen.controller.widget.CalendarTextView calendarTextView = container.textView;
                q.p.c.j.a(calendarTextView, "container.textView");
                calendarTextView.setText(
                        String.valueOf(
                                day.f.d()));
                // Entries of 300 and 500 give 800, so 0.4 goes to the drawable. Totals above 2000
                // pass a value above 1.
                com.lorlefen.controller.widget.CalendarTextView calendarTextView2 = container.textView;
                q.p.c.j.a(calendarTextView2, "container.textView");
                // The ring shows the day's total against 2000.
                calendarTextView2.setBackground(
                        new RingProgressDrawable(
                                WaterActivity.this, q.p.c.j
                                .a(WaterActivity.this.selectedDate,
                                        day.f
                                ), i * 1.0F / 2000));
                // The click listener gets the same list that was summed for the ring.
                container.textView.setOnClickListener(new DayClickListener(this, day, entries));
                // Full opacity only when day.f.h() equals selectedMonth.b(); every other cell is
                // drawn at 0.4.
                if (day.f.h() == WaterActivity.this.selectedMonth.b()) {
                    com.lorlefen.controller.widget.CalendarTextView calendarTextView3 = container.textView;
                    q.p.c.j.a(calendarTextView3, "container.textView");
                    calendarTextView3.setAlpha(1.0f);
                    return;
                }
                com.lorlefen.controller.widget.CalendarTextView calendarTextView4 = container.textView;
                q.p.c.j.a(calendarTextView4, "container.textView");
                calendarTextView4.setAlpha(0.4f);
            } else {
                q.p.c.j.a("day");
                throw null;
            }
        }

        @Override
        public i a(View view) {
            if (view != null) {
                return new DayContainer(view);
            }
            q.p.c.j.a("view");
            throw null;
        }
    }

    public class MonthScrollListener extends k_2 implements l_2 {
        @Override
        public Object a(Object obj) {
            // A null argument throws. Otherwise selectedMonth is set inside the updateTitle call,
            // before the calendar adapter is notified, so rebinding uses the new month.
            if (((d.i.a.b.c) obj) != null) {
                WaterActivity.this.updateTitle(WaterActivity.this.selectedMonth =
                        ((d.i.a.b.c) obj).f);
                RecyclerView.g adapter = ((CalendarView) WaterActivity.this._$_findCachedViewById(
                        R.id.calendarView)).getAdapter();
                if (adapter != null) {
                    adapter.a_4.b();
                }
                return q.l_2.a;
            }
            q.p.c.j.a("it");
            throw null;
        }

        MonthScrollListener() {
            super(1);
        }
    }
}
