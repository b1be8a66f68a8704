/*
 * Stateless cast of a View to TextView, shared through INSTANCE; a null view fails the Kotlin
 * check and a view of another type throws ClassCastException.
 */
package app.calendar;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ToTextViewFunction extends Lambda implements Function1 {
    public static final ToTextViewFunction INSTANCE = new ToTextViewFunction();

    public ToTextViewFunction() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        View view = (View) obj;
        if (view != null) {
            return (TextView) view;
        }
        Intrinsics.checkNotNullParameter(view, "it");
        throw null;
    }
}
