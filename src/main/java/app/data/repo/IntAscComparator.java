/*
 * Compares Integer values in ascending numeric order, shared as one instance to key-sort
 * groupTodosByStatus's map; null or non-Integer arguments throw.
 */
package app.data.repo;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class IntAscComparator<T> implements Comparator {
    public static final IntAscComparator instance = new IntAscComparator();

    @Override
    public int compare(Object o1, Object o2) {
        Integer first = (Integer) o1;
        Integer second = (Integer) o2;
        return Intrinsics.compare(first.intValue(), second.intValue());
    }
}
