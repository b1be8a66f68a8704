package unnamed;

import android.view.View;

import app.notification.AbstractIconPanel;

import com.lorlefen.controller.objs.IconUiObj;

import q.p.b.l_2;

/**
 * target must be an AppViewHolder and item an IconUiObj for either kind.
 */
public final class IconClickListener implements View.OnClickListener {
  public final int kind;
  public final Object target;
  public final Object item;

  // kind 0 forwards the click to the adapter's optional click callback, kind 1 to its activity callback
  @Override
  public final void onClick(View view) {
    int kind = this.kind;
    if (kind != 0) {
      if (kind == 1) {
        ((AbstractIconPanel.IconAdapter.AppViewHolder) target).iconAdapter.onActivityClick.a((IconUiObj) item);
        return;
      }
      // Any kind other than 0 or 1 throws a NullPointerException.
      throw null;
    }
    l_2<IconUiObj, q.l_2> listener = ((AbstractIconPanel.IconAdapter.AppViewHolder) target).iconAdapter.onClick;
    if (listener != null) {
      // The callback's result is discarded.
      q.l_2 result = listener.a((IconUiObj) item);
    }
  }

  public IconClickListener(int i, Object obj, Object obj2) {
    this.kind = i;
    this.target = obj;
    this.item = obj2;
  }
}
