/*
 * A click listener that adds water through the layout of the owner of a WaterItemHolder. Kind 0 to
 * 5 picks an amount of 100, 200, 300, 400, 500 or 1000 and passes it with the matching WaterObj
 * type constant.
 */
package unnamed;

import android.view.View;

import app.calendar.WaterLayout;

import com.lorlefen.controller.db.WaterObj;

public final class WaterClickListener implements View.OnClickListener {
  public final int kind;
  /**
   * Expected to be a WaterItemHolder. It is cast only when a click arrives.
   */
  public final Object target;

  // each kind adds a fixed amount of water
  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 0: {
        // For example, kind 0 passes TYPE_100 with 100, and kind 2 passes TYPE_300 with 300. The
        // type constant and the number always correspond.
        WaterLayout.addWaterTo(((WaterItemHolder) target).owner.layout, WaterObj.Companion.getTYPE_100(), 100);
        return;
      }
      case 1:
      {
        WaterLayout.addWaterTo(((WaterItemHolder) target).owner.layout, WaterObj.Companion.getTYPE_200(), 200);
        return;
      }
      case 2:
      {
        WaterLayout.addWaterTo(((WaterItemHolder) target).owner.layout, WaterObj.Companion.getTYPE_300(), 300);
        return;
      }
      case 3:
      {
        WaterLayout.addWaterTo(((WaterItemHolder) target).owner.layout, WaterObj.Companion.getTYPE_400(), 400);
        return;
      }
      case 4:
      {
        WaterLayout.addWaterTo(((WaterItemHolder) target).owner.layout, WaterObj.Companion.getTYPE_500(), 500);
        return;
      }
      case 5: {
        WaterLayout.addWaterTo(((WaterItemHolder) target).owner.layout, WaterObj.Companion.getTYPE_1000(), 1000);
        return;
      }
      default:
        // A kind outside 0 to 5 makes each click throw a NullPointerException.
        throw null;
    }
  }

  /**
   * Nothing is checked here, so a wrong kind or target shows up only on the first click.
   */
  public WaterClickListener(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }
}
