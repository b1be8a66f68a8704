package unnamed;

import com.lorlefen.controller.objs.Item;

import q.p.b.l_2;
import q.p.c.k_2;

/**
 * All four variants turn an Item into String.valueOf(getObj3()), so choosing among them changes
 * nothing.
 */
public final class ItemLabelFunction extends k_2 implements l_2 {
  public static final ItemLabelFunction VARIANT_ZERO = new ItemLabelFunction(0);
  public static final ItemLabelFunction VARIANT_ONE = new ItemLabelFunction(1);
  public static final ItemLabelFunction VARIANT_TWO = new ItemLabelFunction(2);
  public static final ItemLabelFunction VARIANT_THREE = new ItemLabelFunction(3);
  public final int variant;

  public ItemLabelFunction(int i) {
    super(1);
    variant = i;
  }

  @Override
  public final Object a(Object o) {
    switch (variant) {
      case 0: {
        Item item = (Item) o;
        if (item != null) {
          return String.valueOf(item.getObj3());
        }
        // A null item never yields a label. j.a gets the name "it", and a NullPointerException
        // follows if that call returns.
        q.p.c.j.a("it");
        throw null;
      }
      case 1: {
        Item item = (Item) o;
        if (item != null) {
          return String.valueOf(item.getObj3());
        }
        q.p.c.j.a("it");
        throw null;
      }
      case 2: {
        Item item = (Item) o;
        if (item != null) {
          return String.valueOf(item.getObj3());
        }
        q.p.c.j.a("it");
        throw null;
      }
      case 3: {
        Item item = (Item) o;
        if (item != null) {
          return String.valueOf(item.getObj3());
        }
        q.p.c.j.a("it");
        throw null;
      }
      default:
        throw null;
    }
  }
}
