/*
 * Maps dimension resource names to integer IDs in two groups: cta_dialog sizes, and myui button
 * and dialog sizes. The ints are IDs, not pixel values; code must resolve them through Resources,
 * for example getDimensionPixelSize, to get a size.
 */
package com.motorola.tools.myui;

public final class R$dimen {
   public static int cta_dialog_app_icon_padding_vertical = 2131165408;
   public static int cta_dialog_app_icon_size = 2131165409;
   public static int cta_dialog_basic_title_text_size = 2131165410;
   public static int cta_dialog_button_margin_bottom = 2131165411;
   public static int cta_dialog_button_margin_horizon = 2131165412;
   public static int cta_dialog_button_margin_start = 2131165413;
   /**
    * The button message has its own auto-size step, minimum text size and normal text size, while
    * the title has text_size, text_size_max, text_size_min and text_size_step. These are separate
    * IDs, so changing one bound leaves the others as they are.
    */
   public static int cta_dialog_button_message_auto_text_size_step = 2131165414;
   public static int cta_dialog_button_message_margin_bottom = 2131165415;
   public static int cta_dialog_button_message_margin_top = 2131165416;
   public static int cta_dialog_button_message_min_text_size = 2131165417;
   public static int cta_dialog_button_message_text_size = 2131165418;
   public static int cta_dialog_content_margin_horizon = 2131165419;
   /**
    * The three message text sizes differ only by the suffixes 1, 2 and 3.
    */
   public static int cta_dialog_message_text_size1 = 2131165420;
   public static int cta_dialog_message_text_size2 = 2131165421;
   public static int cta_dialog_message_text_size3 = 2131165422;
   public static int cta_dialog_title_margin_top = 2131165423;
   public static int cta_dialog_title_text_size = 2131165424;
   public static int cta_dialog_title_text_size_max = 2131165425;
   public static int cta_dialog_title_text_size_min = 2131165426;
   public static int cta_dialog_title_text_size_step = 2131165427;
   /**
    * The myui group starts at 2131166469, well above the last cta_dialog ID (2131165427), so the
    * two groups do not form one contiguous range.
    */
   public static int myui_button_line_height = 2131166469;
   public static int myui_button_max_width = 2131166470;
   public static int myui_button_min_height = 2131166471;
   public static int myui_button_padding_bottom = 2131166472;
   public static int myui_button_padding_left = 2131166473;
   public static int myui_button_padding_right = 2131166474;
   public static int myui_button_padding_top = 2131166475;
   public static int myui_button_radius = 2131166476;
   public static int myui_button_text_size = 2131166477;
   public static int myui_dialog_button_interval = 2131166478;
   public static int myui_dialog_button_padding_left = 2131166479;
   public static int myui_dialog_button_padding_right = 2131166480;
   public static int myui_dialog_button_padding_top = 2131166481;
   public static int myui_dialog_content_padding_bottom = 2131166482;
   public static int myui_dialog_content_padding_top = 2131166483;
   public static int myui_dialog_icon_margin_bottom = 2131166484;
   public static int myui_dialog_icon_size = 2131166485;
   public static int myui_dialog_message_padding_left = 2131166486;
   public static int myui_dialog_message_padding_right = 2131166487;

   private R$dimen() {
   }
}
