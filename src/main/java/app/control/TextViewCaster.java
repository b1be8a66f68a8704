/*
 * Kotlin-style one-argument function that casts a View to TextView, shared through one INSTANCE
 * because it holds no state.
 */
package app.control;

import android.view.View;
import android.widget.TextView;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TextViewCaster extends Lambda implements Function1 {
    public static final TextViewCaster INSTANCE = new TextViewCaster();
    
    public TextViewCaster() {
        super(1);
    }
    
    @Override
    public Object invoke(Object item) {
        View it = (View)item;
        if (it == null) {
            Intrinsics.checkNotNullParameter(it, "it");
            throw null;
        }
        // A View that is not a TextView throws ClassCastException here.
        return (TextView)it;
    }
}
