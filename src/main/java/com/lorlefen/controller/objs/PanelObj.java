/*
 * Immutable holder for a panel's name, an int type and an int background color. All three are set
 * once in the constructor and read through the getters or the public final fields.
 */
package com.lorlefen.controller.objs;

public final class PanelObj {
   public final String name;
   public final int type;
   public final int bgColor;

   public PanelObj(String name, int type, int bgColor) {
      this.name = name;
      this.type = type;
      this.bgColor = bgColor;
   }

   public final int getBgColor() {
      return this.bgColor;
   }

   public final String getName() {
      return this.name;
   }

   public final int getType() {
      return this.type;
   }
}
