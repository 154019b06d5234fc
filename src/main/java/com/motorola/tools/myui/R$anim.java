/*
 * Holds the integer resource IDs of four dialog enter and exit animations, in a class that cannot
 * be instantiated.
 */
package com.motorola.tools.myui;

public final class R$anim {
   public static int cta_dialog_advance_enter = 2130771992;
   public static int cta_dialog_advance_exit = 2130771993;
   public static int cta_dialog_enter = 2130771994;
   public static int cta_dialog_exit = 2130771995;

   private R$anim() {
   }
}
