/*
 * Sends a click on an icon row to one of two callbacks on the adapter of the view holder stored in
 * target, passing item as an IconUiObj. Kind picks the callback.
 */
package unnamed;

import android.view.View;

import app.notification.AbstractIconPanel;

import com.lorlefen.controller.objs.IconUiObj;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IconClickListener implements View.OnClickListener {
  public final int kind;
  public final Object target;
  public final Object item;

  // kind 0 forwards the click to the adapter's optional click callback, kind 1 to its activity callback
  @Override
  public final void onClick(View view) {
    if (kind != 0) {
      if (kind == 1) {
        ((AbstractIconPanel.IconAdapter.AppViewHolder) target).iconAdapter.onActivityClick.invoke((IconUiObj) item);
        return;
      }
      // Any kind other than 0 or 1 ends in a NullPointerException from throw null.
      throw null;
    }
    Function1<IconUiObj, Unit> listener = ((AbstractIconPanel.IconAdapter.AppViewHolder) target).iconAdapter.onClick;
    // With no click callback set, the click is dropped. The activity callback above is invoked
    // without such a check.
    if (listener != null) {
      listener.invoke((IconUiObj) item);
    }
  }

  /**
   * Nothing is checked here. The casts of target to AppViewHolder and item to IconUiObj happen at
   * each click.
   */
  public IconClickListener(int kind, Object target, Object item) {
    this.kind = kind;
    this.target = target;
    this.item = item;
  }
}
