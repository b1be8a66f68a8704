package unnamed;

import app.data.repo.SettingsStore;

import q.l_2;
import q.p.c.k_2;

public final class SwipeTipsAction extends k_2 implements q.p.b.a {
  public static final SwipeTipsAction SHOW_TIPS = new SwipeTipsAction(0);
  public static final SwipeTipsAction HIDE_TIPS = new SwipeTipsAction(1);
  public final int variant;

  public SwipeTipsAction(int i) {
    super(0);
    variant = i;
  }

  @Override
  public final Object a() {
    // Only SHOW_TIPS marks "swipe_tips" as shown; HIDE_TIPS changes nothing. Both return l_2.a.
    switch (variant) {
      case 0: {
        SettingsStore.instance.setGuideShown("swipe_tips");
        return l_2.a;
      }
      case 1:
      {
        return l_2.a;
      }
      default:
        throw null;
    }
  }
}
