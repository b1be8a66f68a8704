/*
 * Binds the calendar's month header, filling a legend row of TextViews with the first letter of
 * each weekday name. create wraps each header view in WaterActivity.LegendContainer, and bind
 * fills that container's legend the first time the layout is bound. The layout's tag marks it as
 * filled, so later binds of the same reused header skip the work. The letters come from the
 * DayOfWeek array passed to the constructor, in that array's order.
 */
package com.lorlefen.controller;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.control.TextViewCaster;
import com.kizitonwose.calendarview.model.CalendarMonth;
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder;
import com.kizitonwose.calendarview.ui.ViewContainer;

import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;

import org.threeten.bp.DayOfWeek;

public final class MonthHeaderBinder implements MonthHeaderFooterBinder {
    public final DayOfWeek[] daysOfWeek;

    @Override
    public void bind(ViewContainer viewContainer, CalendarMonth month) {
        WaterActivity.LegendContainer container = (WaterActivity.LegendContainer) viewContainer;
        // A null container or month throws through the Kotlin null-check helpers before any view
        // is touched.
        if (container == null) {
            Intrinsics.checkParameterIsNotNull(container, "container");
            throw null;
        } else if (month == null) {
            Intrinsics.checkParameterIsNotNull(month, "month");
            throw null;
        } else {
            LinearLayout linearLayout = container.legendLayout;
            Intrinsics.checkExpressionValueIsNotNull(linearLayout, "container.legendLayout");
            // The weekday legend is filled only once per layout.
            if (linearLayout.getTag() == null) {
                linearLayout = container.legendLayout;
                Intrinsics.checkExpressionValueIsNotNull(linearLayout, "container.legendLayout");
                // Any non-null tag marks the legend as done; the month stored here is never read
                // back, so a header reused for another month keeps its letters, which stay the
                // same for every month.
                linearLayout.setTag(month.getYearMonth());
                linearLayout = container.legendLayout;
                Intrinsics.checkExpressionValueIsNotNull(linearLayout, "container.legendLayout");
                DayOfWeek[] days = daysOfWeek;
                // Maps each child of the legend layout through TextViewCaster, giving a sequence
                // of TextViews in child order.
                Sequence textViews = kotlin.sequences.SequencesKt.map(androidx.core.view.ViewGroupKt.getChildren(linearLayout), TextViewCaster.INSTANCE);
                int index = 0;
                // The layout must not have more children than daysOfWeek has entries, or
                // days[index] goes out of bounds. With seven children, child 0 gets the first
                // letter of days[0].name(); MONDAY, for example, gives "M". The letter comes from
                // the enum constant's name, not from a localized label.
                for (Iterator iterator = textViews.iterator(); iterator.hasNext();) {
                    Object next = iterator.next();
                    int nextIndex = index + 1;
                    // Guards against the int counter wrapping negative after Integer.MAX_VALUE
                    // items.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    ((TextView) next).setText(String.valueOf(kotlin.text.StringsKt.first((CharSequence) days[index].name())));
                    ((TextView) next).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    index = nextIndex;
                }
            }
        }
    }


    @Override
    public ViewContainer create(View view) {
        // Each header view gets its own LegendContainer, which looks up R.id.legendLayout once.
        if (view != null) {
            return new WaterActivity.LegendContainer(view);
        }
        Intrinsics.checkParameterIsNotNull(view, "view");
        throw null;
    }

    public MonthHeaderBinder(DayOfWeek[] daysOfWeek) {

        this.daysOfWeek = daysOfWeek;
    }
}
