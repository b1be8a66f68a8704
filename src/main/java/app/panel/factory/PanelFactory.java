/*
 * Maps integer panel type codes to new panel views and looks up the stored name of a panel by its
 * type. The outer class keeps one Companion instance in a static field. Its static createPanelView
 * and the Companion's static getPanelName both forward to that instance, so callers need no
 * instance of their own. Both lookups reject a null Context before doing any other work.
 */
package app.panel.factory;

import android.content.Context;

import com.lorlefen.controller.objs.PanelObj;

import app.calendar.CalculatePanel;
import app.calendar.CalendarPanel;
import app.calendar.CompassView;
import app.calendar.ConfettiView;
import app.calendar.CountdownPanel;
import app.calendar.DateStepView;
import app.calendar.IconPanel;
import app.calendar.ScreenUsagePanel;
import app.calendar.SwipePanelView;
import app.calendar.TodoListView;
import app.calendar.WaterLayout;

import app.util.AppUtils;

import java.util.Iterator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PanelFactory {
    /**
     * Created once when the class loads; the constructor ignores its marker argument and does
     * nothing.
     */
    public static final Companion companion = new Companion((DefaultConstructorMarker)null);

    public static SwipePanelView createPanelView(Context context, int type) {
        return companion.createPanelView(context, type);
    }

    public static final class Companion {

        // Returns the name of the first stored panel of the given type, or null if there is none.
        public final String findPanelName(Context context, int type) {
            // A null context goes to the Kotlin parameter check, which throws, so the throw null
            // after it is not reached.
            if (context == null) {
                Intrinsics.checkParameterIsNotNull(context, "context");
                throw null;
            } else {
                Iterator iterator = AppUtils.getPanels().iterator();
                PanelObj next;
                PanelObj match;
                // The do-while body runs only once. The inner loop ends either through the
                // labelled break with match null, when the list is exhausted, or with match set,
                // which fails the do-while condition. With panel types [3, 9, 9] and type 9, the
                // first 9 is returned and the second is never examined.
                label26:
                do {
                    while(true) {
                        if (!iterator.hasNext()) {
                            match = null;
                            break label26;
                        }

                        next = (PanelObj)iterator.next();
                        if (next.getType() == type) {
                            match = next;
                            break;
                        }
                    }
                } while(match == null);

                // An empty panel list gives null, as does a list with no panel of this type.
                return match != null ? match.getName() : null;
            }
        }

        public final SwipePanelView createPanelView(Context context, int type) {
            if (context == null) {
                Intrinsics.checkParameterIsNotNull(context, "context");
                throw null;
            } else {
                SwipePanelView panel;
                // Each call builds a fresh view. Codes 1 and 5 to 13 pick a specific panel. Every
                // other code, such as 0, 2, 3, 4 or 14, falls to the default and yields a plain
                // SwipePanelView, so an unknown type never fails.
                switch(type) {
                    case 1:
                        panel = new IconPanel(context);
                        return panel;
                    case 5:
                        panel = new TodoListView(context);
                        return panel;
                    case 6:
                        panel = new CompassView(context);
                        return panel;
                    case 7:
                        panel = new WaterLayout(context);
                        return panel;
                    case 8:
                        panel = new ConfettiView(context);
                        return panel;
                    case 9:
                        panel = new CalendarPanel(context);
                        return panel;
                    case 10:
                        panel = new CalculatePanel(context);
                        return panel;
                    case 11:
                        panel = new CountdownPanel(context);
                        return panel;
                    case 12:
                        panel = new DateStepView(context);
                        return panel;
                    case 13:
                        panel = new ScreenUsagePanel(context);
                        return panel;
                    default:
                        panel = new SwipePanelView(context);
                        return panel;
                }
            }
        }

        public static String getPanelName(Context context, int type) {
            return companion.findPanelName(context, type);
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
        }
    }
}
