/*
 * Abstract panel with setup, show and hide steps, plus an open flag that isOpen reports and
 * subclasses can set.
 */
package app.overlay;

import android.view.View;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class PanelController {
    public boolean open;

    public abstract void hide();

    public abstract void setup(View view, List<String> list, Function1<? super Integer, Unit> listener);

    public abstract void show();

    public boolean isOpen() {
        return this.open;
    }
}
