package com.lorlefen.controller.objs;

import android.view.View;

import q.l_2;
import q.p.b.p_2;
import q.p.c.f;
import q.p.c.j;

/**
 * Immutable entry holding a name, icon and description plus two callbacks taking a View and this
 * entry.
 */
public final class ConfigObj {

  public final String name;
  public final String icon;
  public final String desc;
  public final p_2<View, ConfigObj, l_2> bindData;
  public final p_2<View, ConfigObj, l_2> handleClick;

  public ConfigObj(String name, String icon, String desc,
                   p_2<? super View, ? super ConfigObj, l_2> bindData,
                   p_2<? super View, ? super ConfigObj, l_2> handleClick) {
    // A null name, icon, desc or bindData ends in a NullPointerException at the latest.
    // handleClick alone may be null.
    if (name == null) {
      j.a("name");
      throw null;
    }
    if (icon == null) {
      j.a("icon");
      throw null;
    }
    if (desc == null) {
      j.a("desc");
      throw null;
    }
    if (bindData == null) {
      j.a("bindData");
      throw null;
    }
    this.name = name;
    this.icon = icon;
    this.desc = desc;
    this.bindData   = (p_2<View, ConfigObj, l_2>) bindData;
    this.handleClick = (p_2<View, ConfigObj, l_2>) handleClick;
  }

  // Default-argument constructor: a set bit in the mask means the argument was omitted
  public /* synthetic */ ConfigObj(String name, String icon, String desc, p_2 bindData,
                                  p_2 handleClick, int mask, f marker) {
    // Bit 16 (1 << 4) marks the fifth argument, handleClick, as omitted, which then becomes null.
    this(name, icon, desc, bindData, (mask & 16) != 0 ? null : handleClick);
  }

  public final String getName() {
    return name;
  }

  public final String getIcon() {
    return icon;
  }

  public final String getDesc() {
    return desc;
  }

  public final p_2<View, ConfigObj, l_2> getBindData() {
    return bindData;
  }

  public final p_2<View, ConfigObj, l_2> getHandleClick() {
    return handleClick;
  }
}
