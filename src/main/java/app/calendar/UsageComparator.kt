/*
 * Casts both items' obj to PeriodValue and passes their endTime values to AppUtils.compareValues
 * in reversed order.
 */
package app.calendar

import com.lorlefen.controller.objs.Item

import app.util.AppUtils

import java.util.Comparator

// Orders app items by usage, longest first
class UsageComparator : Comparator<Item> {
    override fun compare(o1: Item, o2: Item): Int {
        return AppUtils.compareValues(
            (o2.obj as PeriodValue).endTime,
            (o1.obj as PeriodValue).endTime
        )
    }
}
