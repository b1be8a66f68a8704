package app.calendar;

import java.util.ArrayList;
import java.util.List;

import app.notification.DatePercent;
import app.notification.DayPicker;

/**
 * Builds seven day entries on the thread that runs it, then hands them to DayPicker through the
 * host's handler.
 */
public final class WeekLoader implements Runnable {
    public final ScreenUsagePanel host;

    @Override
    public final void run() {
        // Entries start at 0.0f; nothing here fills in real values.
        final List list = new ArrayList();
        u.d.a.f today = u.d.a.f.m();
        final q.p.c.p_2 selectedIndex = new q.p.c.p_2();
        // Stays -1 when none of the seven days equals host.selectDay.
        selectedIndex.f = -1;
        int i = 0;
        // i2 always equals i; either one gives the entry index.
        int i2 = 0;
        while (i < 7){
            // Offsets 0 through 6 from today, so the list runs from today to six days on.
            u.d.a.f day = today.a((long) i);
            q.p.c.j.a(day, "day");
            list.add(new DatePercent(day, 0.0f));
            if (q.p.c.j.a(day, host.selectDay)) {
                selectedIndex.f = i2;
            }
            i++;
            i2++;
        }
        host.getHandler2().post(new Runnable() {
            @Override
            public final void run() {
                DayPicker.Factory factory = DayPicker.Companion;
                ScreenUsagePanel panel = host;
                u.d.a.f selectDay = host.selectDay;
                q.p.c.j.a(selectDay, "selectDay");
                // On pick, stores the day and refreshes usage stats; a null day throws instead.
                final class SelectDayCallback extends q.p.c.k_2 implements q.p.b.l_2 {
                    @Override
                    public Object a(Object obj) {
                        u.d.a.f day = (u.d.a.f) obj;
                        if (day != null) {
                            host.selectDay = day;
                            host.refreshUsageStats();
                            return q.l_2.a;
                        }
                        q.p.c.j.a("it");
                        throw null;
                    }

                    SelectDayCallback() {
                        super(1);
                    }
                }
                // Dismissing the picker clears host.loading.
                final class DismissCallback extends q.p.c.k_2 implements q.p.b.a {
                    @Override
                    public Object a() {
                        host.loading = false;
                        return q.l_2.a;
                    }

                    DismissCallback() {
                        super(0);
                    }
                }
                factory.create(panel, selectDay, selectedIndex.f, list, new SelectDayCallback(), new DismissCallback());
            }
        });
    }

    public WeekLoader(ScreenUsagePanel screenUsagePanel) {
        this.host = screenUsagePanel;
    }
}
