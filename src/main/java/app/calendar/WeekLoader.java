/*
 * Builds the last seven days for a ScreenUsagePanel and opens a DayPicker over them on the main
 * thread. Picking a day stores it as the panel's selectDay and refreshes its usage stats;
 * dismissing the picker clears the panel's loading flag.
 */
package app.calendar;

import java.util.ArrayList;
import java.util.List;

import app.notification.DatePercent;
import app.notification.DayPicker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import org.threeten.bp.LocalDate;

public final class WeekLoader implements Runnable {
    public final ScreenUsagePanel host;

    @Override
    public final void run() {
        final List list = new ArrayList();
        LocalDate today = LocalDate.now();
        final Ref.IntRef selectedIndex = new Ref.IntRef();
        selectedIndex.element = -1;
        int i = 0;
        int i2 = 0;
        // Index 0 is today and index 6 is six days ago, each entry starting at 0 percent; i and i2
        // advance together, so the stored index equals the days-back count.
        while (i < 7){
            LocalDate day = today.minusDays(i);
            Intrinsics.checkNotNullExpressionValue(day, "day");
            list.add(new DatePercent(day, 0.0f));
            // If selectDay is two days ago the index becomes 2; a day outside the week leaves it
            // at -1.
            if (Intrinsics.areEqual(day, host.selectDay)) {
                selectedIndex.element = i2;
            }
            i++;
            i2++;
        }
        // The picker is built inside a post to handler2 so it is created on the main looper
        // whatever thread runs this task.
        host.getHandler2().post(new Runnable() {
            @Override
            public final void run() {
                DayPicker.Factory factory = DayPicker.Companion;
                ScreenUsagePanel panel = host;
                LocalDate selectDay = host.selectDay;
                Intrinsics.checkNotNullExpressionValue(selectDay, "selectDay");
                final class SelectDayCallback extends Lambda implements Function1 {
                    @Override
                    public Object invoke(Object obj) {
                        LocalDate day = (LocalDate) obj;
                        if (day != null) {
                            // The new day is stored before refreshUsageStats runs, so the refresh
                            // sees it.
                            host.selectDay = day;
                            host.refreshUsageStats();
                            return Unit.INSTANCE;
                        }
                        Intrinsics.checkNotNullParameter(day, "it");
                        throw null;
                    }

                    SelectDayCallback() {
                        super(1);
                    }
                }
                final class DismissCallback extends Lambda implements Function0 {
                    @Override
                    public Object invoke() {
                        host.loading = false;
                        return Unit.INSTANCE;
                    }

                    DismissCallback() {
                        super(0);
                    }
                }
                factory.create(panel, selectDay, selectedIndex.element, list, new SelectDayCallback(), new DismissCallback());
            }
        });
    }

    public WeekLoader(ScreenUsagePanel screenUsagePanel) {
        this.host = screenUsagePanel;
    }
}
