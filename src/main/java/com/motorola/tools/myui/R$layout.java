/*
 * Maps layout names to integer resource IDs for LayoutInflater.inflate or setContentView: four cta
 * dialog variants, three myui alert dialog parts, and four permission and privacy views.
 */
package com.motorola.tools.myui;

public final class R$layout {
   public static int cta_advance_dialog = 2131492949;
   public static int cta_basic_dialog = 2131492950;
   public static int cta_dialog = 2131492951;
   public static int cta_dialog_other = 2131492952;
   public static int myui_alert_dialog_button_layout = 2131493160;
   public static int myui_alert_dialog_layout = 2131493161;
   public static int myui_alert_dialog_title_layout = 2131493162;
   public static int permission_item = 2131493180;
   public static int permission_summary_text_view = 2131493181;
   public static int permission_supplement_text_view = 2131493182;
   public static int privacy_agreement_text_view = 2131493202;

   private R$layout() {
   }
}
