/*
 * Immutable holder for a named entry with an icon string, a description and two callbacks that
 * take a View and the entry itself. bindData must be given, while handleClick may be null. The
 * main constructor rejects null for every argument except handleClick.
 */
package com.lorlefen.controller.objs;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ConfigObj {

  public final String name;
  public final String icon;
  public final String desc;
  public final Function2<View, ConfigObj, Unit> bindData;
  public final Function2<View, ConfigObj, Unit> handleClick;

  public ConfigObj(String name, String icon, String desc,
                   Function2<? super View, ? super ConfigObj, Unit> bindData,
                   Function2<? super View, ? super ConfigObj, Unit> handleClick) {
    // A null argument makes Intrinsics throw an exception naming the parameter, and the throw null
    // after it keeps the constructor from going on either way.
    if (name == null) {
      Intrinsics.checkParameterIsNotNull(name, "name");
      throw null;
    }
    if (icon == null) {
      Intrinsics.checkParameterIsNotNull(icon, "icon");
      throw null;
    }
    if (desc == null) {
      Intrinsics.checkParameterIsNotNull(desc, "desc");
      throw null;
    }
    if (bindData == null) {
      Intrinsics.checkParameterIsNotNull(bindData, "bindData");
      throw null;
    }
    this.name = name;
    this.icon = icon;
    this.desc = desc;
    // The wildcard-typed callbacks are stored under the narrower View and ConfigObj signature
    // through an unchecked cast.
    this.bindData   = (Function2<View, ConfigObj, Unit>) bindData;
    this.handleClick = (Function2<View, ConfigObj, Unit>) handleClick;
  }

  // Default-argument constructor: a set bit in the mask means the argument was omitted
  public ConfigObj(String name, String icon, String desc, Function2 bindData,
                                  Function2 handleClick, int mask, DefaultConstructorMarker marker) {
    // Bit 16 stands for the fifth argument, so a mask with 16 set discards the passed handleClick
    // and stores null. The other four arguments are always forwarded and still null-checked.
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

  public final Function2<View, ConfigObj, Unit> getBindData() {
    return bindData;
  }

  public final Function2<View, ConfigObj, Unit> getHandleClick() {
    return handleClick;
  }
}
