/*
 * Maps drawable names to integer resource IDs: dialog backgrounds, a cta icon and scroll bar, four
 * button backgrounds and a section mark.
 */
package com.motorola.tools.myui;

public final class R$drawable {
   public static int basic_dialog_background = 2131230863;
   public static int cta_advance_dialog_background = 2131230946;
   public static int cta_dialog_scroll_bar = 2131230947;
   public static int dialog_background = 2131230958;
   public static int ic_cta_icon = 2131231027;
   public static int myui_filled_button_background = 2131231343;
   public static int myui_outlined_button_background = 2131231344;
   public static int myui_text_button_background = 2131231345;
   public static int myui_tonal_button_background = 2131231346;
   /**
    * This has the same name as R$id.section_mark, but it is a different ID of another resource
    * type.
    */
   public static int section_mark = 2131231440;

   private R$drawable() {
   }
}
