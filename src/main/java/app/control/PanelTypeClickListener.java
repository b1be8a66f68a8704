/*
 * Click handler for a panel choice. It sends the chosen panel's type to the click function of the
 * adapter that owns the view holder.
 */
package app.control;

import android.view.View;

import com.lorlefen.controller.PanelPickFragment;
import com.lorlefen.controller.objs.PanelObj;

public final class PanelTypeClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        PanelPickFragment.PanelAdapter.PanelViewHolder holder = this.owner;
        // Only the type is passed on, not the panel object.
        holder.adapter.onItemClick.invoke(this.panel.getType());
    }
    
    public PanelTypeClickListener(PanelPickFragment.PanelAdapter.PanelViewHolder owner, PanelObj panel) {
        this.owner = owner;
        this.panel = panel;
    }

    public final PanelPickFragment.PanelAdapter.PanelViewHolder owner;
    public final PanelObj panel;
}
