/*
 * Describes one icon placed in a panel: its id, texts, icon string, position and panelX/panelY
 * placement, type, action and addition strings, a close-after flag, and scale and colour values.
 * The main constructor rejects null for every string. Only name, icon, addition and iconBgColor
 * can change afterwards, and their string setters keep the same non-null rule. The companion's
 * fromUiObj builds an instance from an IconUiObj by copying its fields and adding the placement
 * the caller gives.
 */
package com.lorlefen.controller.objs;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class IconDbObj {

  public final long id;
  public String name;
  public final String desc;
  public String icon;
  public final int position;
  public final int panelX;
  public final int panelY;
  public final String type;
  public final String action;
  public String addition;
  public final boolean closeAfter;
  public final float iconScale;
  public final int iconColor;
  public int iconBgColor;

  public IconDbObj(long id, String name, String desc, String icon, int position,
                                 int panelX, int panelY, String type, String action, String addition,
                                 boolean closeAfter, float iconScale, int iconColor, int iconBgColor) {
    // A null string makes Intrinsics throw an exception naming the parameter, so none of the six
    // string fields is ever stored as null.
    if (name == null) {
      Intrinsics.checkParameterIsNotNull(name, "name");
      throw null;
    }
    if (desc == null) {
      Intrinsics.checkParameterIsNotNull(desc, "desc");
      throw null;
    }
    if (icon == null) {
      Intrinsics.checkParameterIsNotNull(icon, "icon");
      throw null;
    }
    if (type == null) {
      Intrinsics.checkParameterIsNotNull(type, "type");
      throw null;
    }
    if (action == null) {
      Intrinsics.checkParameterIsNotNull(action, "action");
      throw null;
    }
    if (addition == null) {
      Intrinsics.checkParameterIsNotNull(addition, "addition");
      throw null;
    }
    this.id = id;
    this.name = name;
    this.desc = desc;
    this.icon = icon;
    this.position = position;
    this.panelX = panelX;
    this.panelY = panelY;
    this.type = type;
    this.action = action;
    this.addition = addition;
    this.closeAfter = closeAfter;
    this.iconScale = iconScale;
    this.iconColor = iconColor;
    this.iconBgColor = iconBgColor;
  }

  // Default-argument constructor: a set bit in the mask means the argument was omitted
  public IconDbObj(long id, String name,
                                  String desc, String icon, int position, int panelX, int panelY,
                                  String type, String action, String addition, boolean closeAfter, float scale,
                                  int color, int bgColor, int mask, DefaultConstructorMarker marker) {
    // Bits 2048, 4096 and 8192 mark the twelfth, thirteenth and fourteenth arguments as omitted
    // and replace them with 0.8f, 0 and 0. For example, mask 6144 sets 2048 and 4096, giving scale
    // 0.8f and colour 0 while the passed bgColor is kept. Other set bits change nothing here,
    // since each earlier argument is forwarded as given.
    this(id, name, desc, icon, position, panelX, panelY, type, action, addition, closeAfter, (mask & 2048) != 0 ? 0.8f : scale, (mask & 4096) != 0 ? 0 : color, (mask & 8192) != 0 ? 0 : bgColor);
  }

  public final long getId() {
    return id;
  }

  public final String getName() {
    return name;
  }

  public final void setName(String name) {
    if (name == null) {
      // The setter reports the parameter as <set-?> and rejects null just as the constructor does,
      // so name stays non-null.
      Intrinsics.checkParameterIsNotNull(name, "<set-?>");
      throw null;
    }
    this.name = name;
  }

  public final String getDesc() {
    return desc;
  }

  public final String getIcon() {
    return icon;
  }

  public final void setIcon(String icon) {
    if (icon == null) {
      Intrinsics.checkParameterIsNotNull(icon, "<set-?>");
      throw null;
    }
    this.icon = icon;
  }

  public final int getPosition() {
    return position;
  }

  public final int getPanelX() {
    return panelX;
  }

  public final int getPanelY() {
    return panelY;
  }

  public final String getType() {
    return type;
  }

  public final String getAction() {
    return action;
  }

  public final String getAddition() {
    return addition;
  }

  public final void setAddition(String addition) {
    if (addition == null) {
      Intrinsics.checkParameterIsNotNull(addition, "<set-?>");
      throw null;
    }
    this.addition = addition;
  }

  public final boolean getCloseAfter() {
    return closeAfter;
  }

  public final float getIconScale() {
    return iconScale;
  }

  public final int getIconColor() {
    return iconColor;
  }

  public final int getIconBgColor() {
    return iconBgColor;
  }

  public final void setIconBgColor(int iconBgColor) {
    this.iconBgColor = iconBgColor;
  }

  /**
   * A single shared Companion instance, through which fromUiObj is reached.
   */
  public static final Companion Companion = new Companion(null);
  public static final class Companion {

    public Companion() {
    }

    /**
     * This overload takes a DefaultConstructorMarker and is the one the Companion field
     * initializer calls with null.
     */
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    public final IconDbObj fromUiObj(IconUiObj iconUiObj, int position, int panelX, int panelY) {
      if (iconUiObj == null) {
        Intrinsics.checkParameterIsNotNull(iconUiObj, "iconUiObj");
        throw null;
      }
      // Position and panel coordinates come from the arguments, and every other field is read from
      // iconUiObj, so a null among its strings fails the constructor's checks.
      return new IconDbObj(iconUiObj.getId(), iconUiObj.getName(), iconUiObj.getDesc(), iconUiObj.getIcon(), position, panelX, panelY, iconUiObj.getType(), iconUiObj.getAction(), iconUiObj.getAddition(), iconUiObj.getCloseAfter(), iconUiObj.getIconScale(), iconUiObj.getIconColor(), iconUiObj.getIconBgColor());
    }
  }
}
