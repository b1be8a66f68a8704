package com.lorlefen.controller;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.control.TextViewCaster;
import d.e.c.p.e;
import d.i.a.c.f;
import d.i.a.c.i;

import java.util.Iterator;

import q.m.g;
import q.p.c.j;
import q.t.b;

import u.d.a.c;

/**
 * Fills the weekday names of each month header from the array given at construction, matched by
 * position.
 */
public final class MonthHeaderBinder implements f {
    public final c[] daysOfWeek;

    @Override
    public void a(i viewContainer, d.i.a.b.c month) {
        WaterActivity.LegendContainer container = (WaterActivity.LegendContainer) viewContainer;
        if (container == null) {
            j.a("container");
            throw null;
        } else if (month == null) {
            j.a("month");
            throw null;
        } else {
            LinearLayout linearLayout = container.legendLayout;
            j.a(linearLayout, "container.legendLayout");
            // The weekday legend is filled only once per layout.
            if (linearLayout.getTag() == null) {
                linearLayout = container.legendLayout;
                j.a(linearLayout, "container.legendLayout");
                // The tag holds the first month bound. Any non-null tag makes later binds of a
                // reused layout skip the fill.
                linearLayout.setTag(month.f);
                linearLayout = container.legendLayout;
                j.a(linearLayout, "container.legendLayout");
                c[] days = daysOfWeek;
                // daysOfWeek needs at least as many entries as the layout has text views, or
                // days[index] throws ArrayIndexOutOfBoundsException.
                b textViews = e.a(k.a.a.b.j.a(linearLayout), TextViewCaster.INSTANCE);
                int index = 0;
                for (Iterator iterator = textViews.iterator(); iterator.hasNext();) {
                    // Unit 2 is scaled pixels, so the labels are 14sp.
                    Object next = iterator.next();
                    int nextIndex = index + 1;
                    // The index only goes negative after int overflow, and then the loop throws.
                    if (index < 0) {
                        g.b();
                        throw null;
                    }
                    ((TextView) next).setText(String.valueOf(e.a((CharSequence) days[index].name())));
                    ((TextView) next).setTextSize(2, (float) 14);
                    index = nextIndex;
                }
            }
        }
    }


    @Override
    public i a(View view) {
        if (view != null) {
            return new WaterActivity.LegendContainer(view);
        }
        j.a("view");
        throw null;
    }

    public MonthHeaderBinder(c[] daysOfWeek) {

        this.daysOfWeek = daysOfWeek;
    }
}
