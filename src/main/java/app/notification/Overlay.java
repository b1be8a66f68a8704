/*
 * Keeps at most one overlay view per tag over a container, sliding its first child up when shown
 * and down when hidden. show hides any overlay under the same tag, removes any view left with the
 * popup id, inflates the layout invisibly, posts ShowAnimationRunnable, wires the close icon and
 * backdrop touches to hide, calls onShow with the root and then records it in overlays. hide
 * animates the content away, and HideAnimationListener then detaches the view, drops the map entry
 * and calls onHide.
 */
package app.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.lorlefen.controller.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

public final class Overlay {
    public static final Overlay.OverlayCompanion Companion = new Overlay.OverlayCompanion(null);
    // overlays currently shown, by tag
    public static final Map<String, View> overlays = new LinkedHashMap<>();

    /**
     * Static bridge to Companion.show without an onHide, so the close icon and backdrop hide the
     * overlay with no extra callback.
     */
    public static void show(String tag, ViewGroup container, int layoutId, Function1 onShow) {
        Companion.show(tag, container, layoutId, (Function1<? super View, Unit>) onShow);
    }

    /** Hides the overlay with this tag, as the panel that showed it stops; onHide runs once it is gone. */
    public static void update(String tag, Function0<Unit> onHide) {
        Companion.hide(tag, onHide);
    }

    public static final class OverlayCompanion {
        /**
         * When no overlay is under the tag it does nothing, and onHide never runs. Otherwise the
         * map entry stays until the animation ends. The root must be a ViewGroup whose child 0 is
         * the content.
         */
        public final void hide(String tag, Function0<Unit> onHide) {
            View view = overlays.get(tag);
            if(view!=null) {
                // Example: a root measured at 1200px moves its content down 1200px over 300ms
                // before it is removed.
                ViewGroup group = (ViewGroup)view;
                // slide the content down, then remove the overlay
                group.getChildAt(0).animate().translationY((float)group.getMeasuredHeight()).setListener(new HideAnimationListener(view, tag, onHide)).setDuration((long)300).start();
            }

        }

        public final void show(String tag, ViewGroup container, int layoutId, Function1<? super View, Unit> onShow) {
            show(tag, container, layoutId, onShow, null);
        }

        /**
         * Used when show replaces an existing overlay, so the old overlay's onHide is not run.
         */
        public static final class NoOpCallback extends Lambda implements Function0 {
            public static final NoOpCallback INSTANCE;

            @Override
            public Object invoke() {
                return Unit.INSTANCE;
            }

            static {
                INSTANCE = new NoOpCallback();
            }

            public NoOpCallback() {
                super(0);
            }
        }


        public final void show(String tag, ViewGroup container, int layoutId, Function1<? super View, Unit> onShow, Function0<Unit> onHide) {
            // The old overlay's listener removes the map entry only while it still points to the
            // old view, so the put at the end survives that animation.
            hide(tag, NoOpCallback.INSTANCE);
            Context context = container.getContext();
            // every overlay root gets this id, so a leftover one can be found and removed
            View previous = container.findViewById(R.id.id_popup);
            // This lookup can also find a popup under another tag, or one still animating out, and
            // removes it at once.
            if(previous!=null) {
                ViewParent previousParent = previous.getParent();
                if(!(previousParent instanceof ViewGroup)) {
                    previousParent = null;
                }

                ViewGroup previousGroup = (ViewGroup)previousParent;
                if(previousGroup!=null) {
                    previousGroup.removeView(previous);
                }
            }

            // Inflated against the container for its layout params, then added with MATCH_PARENT
            // in both dimensions.
            View view = LayoutInflater.from(context).inflate(layoutId, container, false);
            view.setId(R.id.id_popup);
            // Stays invisible until ShowAnimationRunnable runs after layout, when the content's
            // height is known and it can start below its place.
            view.setVisibility(View.INVISIBLE);
            view.setElevation((float)100);
            // The content is child 0 of the root; both animations move only this child, and the
            // root serves as the backdrop.
            View content = ((ViewGroup)view).getChildAt(0);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.post(new ShowAnimationRunnable(content, view));
            ImageView closeButton = (ImageView)view.findViewById(R.id.iv_close);
            if(closeButton!=null) {
                closeButton.setOnClickListener(new CloseClickListener(tag, onHide));
            }

            view.setOnTouchListener(new OverlayTouchListener(tag, onHide));
            // onShow binds the content before the view is registered under the tag.
            onShow.invoke(view);
            Overlay.overlays.put(tag, view);
        }

        public OverlayCompanion(DefaultConstructorMarker marker) {
        }
    }
}
