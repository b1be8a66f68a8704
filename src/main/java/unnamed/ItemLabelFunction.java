/*
 * A one-argument Kotlin function that turns an Item into the string form of its getObj3() value.
 * The four shared instances differ only in variant, and their four switch cases are identical, so
 * every instance gives the same label for the same item.
 */
package unnamed;

import com.lorlefen.controller.objs.Item;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemLabelFunction extends Lambda implements Function1 {
  /**
   * Shared instances that hold no state except variant, so one can be reused wherever an item
   * label function is needed.
   */
  public static final ItemLabelFunction VARIANT_ZERO = new ItemLabelFunction(0);
  public static final ItemLabelFunction VARIANT_ONE = new ItemLabelFunction(1);
  public static final ItemLabelFunction VARIANT_TWO = new ItemLabelFunction(2);
  public static final ItemLabelFunction VARIANT_THREE = new ItemLabelFunction(3);
  /**
   * Picks the switch case in invoke. A value outside 0 to 3 makes every call throw a
   * NullPointerException.
   */
  public final int variant;

  public ItemLabelFunction(int variant) {
    // Declares an arity of one for the Kotlin Lambda base, matching Function1.
    super(1);
    this.variant = variant;
  }

  @Override
  public final Object invoke(Object o) {
    switch (variant) {
      case 0: {
        Item item = (Item) o;
        if (item != null) {
          return String.valueOf(item.getObj3());
        }
        // A null item never yields a label. The check gets the name "it", and a NullPointerException
        // follows if that call returns.
        Intrinsics.checkParameterIsNotNull(item, "it");
        throw null;
      }
      case 1: {
        Item item = (Item) o;
        if (item != null) {
          return String.valueOf(item.getObj3());
        }
        Intrinsics.checkParameterIsNotNull(item, "it");
        throw null;
      }
      case 2: {
        Item item = (Item) o;
        if (item != null) {
          return String.valueOf(item.getObj3());
        }
        Intrinsics.checkParameterIsNotNull(item, "it");
        throw null;
      }
      case 3: {
        Item item = (Item) o;
        if (item != null) {
          return String.valueOf(item.getObj3());
        }
        Intrinsics.checkParameterIsNotNull(item, "it");
        throw null;
      }
      // Reached only by an instance built with a variant other than 0 to 3.
      default:
        throw null;
    }
  }
}
