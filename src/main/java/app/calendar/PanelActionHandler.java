/*
 * Handles the option chosen for the icon slot at position in the owning panel: 0 starts the icon
 * picker for that panel and slot and posts ClosePanelEvent, 1 removes the icon and plays a
 * particle burst over its view. Any other value does nothing.
 */
package app.calendar;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.lorlefen.controller.MainActivity;

import app.data.repo.DataRepository;
import app.overlay.ripple.ParticleOverlay;
import app.util.AppUtils;
import app.util.holder.ClosePanelEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;

public final class PanelActionHandler extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final int position;
    public final View view;
    public final PanelContainer parent;

    @Override
    public Unit invoke(Integer obj) {
        // The Integer is unboxed for the switch, so a null argument throws NullPointerException.
        switch (obj) {
            case 0 : /* Pick an icon for this slot */
                Context context = this.parent.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                MainActivity.Companion.startPickIcon(context, this.parent.getPanelX(), this.parent.getPanelY(), this.position);
                EventBus.getDefault().post(new ClosePanelEvent());
                break;
            case 1 : /* Remove the icon from this slot */
                DataRepository.instance.clearIconSlot(this.position, this.parent.getPanelX(), this.parent.getPanelY());
                ParticleOverlay particleOverlay = new ParticleOverlay(this.parent.getContext());
                FrameLayout layout = AppUtils.findRootLayout(this.parent);
                // The overlay fills the root FrameLayout when one is found; burstView is called
                // either way, after the slot is already cleared in storage.
                if (layout != null) {
                    layout.addView(particleOverlay, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                }
                // burstView receives an IconRemoveListener that holds this handler, giving it
                // access to the panel, slot and view.
                particleOverlay.burstView(this.view, new IconRemoveListener(this));
                break;
        }
        return Unit.INSTANCE;
    }

    public PanelActionHandler(PanelContainer panelContainer, int i, View view) {
        super(1);
        this.parent = panelContainer;
        this.position = i;
        this.view = view;
    }
}
