/*
 * Base activity for dialog-style screens that host a colour picker and hand the picked colour to a
 * function the caller supplies. The caller stores that function with setCallback; when the picker
 * reports a selection, onColorSelected forwards the colour integer to it, and does nothing if none
 * was set. makeWindowTransparent clears the window background so only the content draws.
 */
package app.control;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import io.multimoon.colorful.CAppCompatActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public class CallbackDialogActivity extends CAppCompatActivity implements ColorPickerDialogListener {
    public Function1<? super Integer, Unit> callback;
    
    public final void setCallback(Function1<? super Integer, Unit> callback) {
        if (callback == null) {
            Intrinsics.checkNotNullParameter(callback, "callback");
            throw null;
        }
        this.callback = callback;
    }
    
    @Override
    public void onDialogDismissed(int dialogId) {
    }
    
    @Override
    public void onColorSelected(int dialogId, int color) {
        // Read into a local so the null check and the call use the same reference.
        Function1<? super Integer, Unit> callback = this.callback;
        if(callback != null) {
            callback.invoke(color);
        }
        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    public final void makeWindowTransparent() {
        // A fully transparent colour, so the window draws no background of its own.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
