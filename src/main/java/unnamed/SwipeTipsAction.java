/*
 * A no-argument Kotlin function for the swipe tips guide. SHOW_TIPS records the guide as shown in
 * SettingsStore, and HIDE_TIPS does nothing.
 */
package unnamed;

import app.data.repo.SettingsStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SwipeTipsAction extends Lambda implements Function0 {
  public static final SwipeTipsAction SHOW_TIPS = new SwipeTipsAction(0);
  public static final SwipeTipsAction HIDE_TIPS = new SwipeTipsAction(1);
  public final int variant;

  public SwipeTipsAction(int variant) {
    // Declares an arity of zero for the Kotlin Lambda base, matching Function0.
    super(0);
    this.variant = variant;
  }

  @Override
  public final Object invoke() {
    // Only SHOW_TIPS marks "swipe_tips" as shown; HIDE_TIPS changes nothing. Both return Unit.INSTANCE.
    switch (variant) {
      case 0: {
        SettingsStore.instance.setGuideShown("swipe_tips");
        return Unit.INSTANCE;
      }
      case 1:
      {
        return Unit.INSTANCE;
      }
      default:
        // Reached only by a variant other than 0 or 1, and throws a NullPointerException.
        throw null;
    }
  }
}
