/*
 * Maps color resource names to integer resource IDs, grouped by name prefix: cta_dialog colors,
 * the vellum palette, moto_system neutral and neutral_variant series, dark and light moto_system
 * roles, and myui dialog and button colors. Names sort as strings, and IDs rise in that order,
 * with jumps between some groups. The values are plain ints, not colors; turning one into a color
 * needs a resource lookup such as Context.getColor or ContextCompat.getColor.
 */
package com.motorola.tools.myui;

public final class R$color {
   /**
    * There are six cta_dialog color IDs, numbered 2131099890 through 2131099895; the two message
    * text colors differ only by the trailing 1 and 2.
    */
   public static int cta_dialog_background_color = 2131099890;
   public static int cta_dialog_message_link_color = 2131099891;
   public static int cta_dialog_message_text_color1 = 2131099892;
   public static int cta_dialog_message_text_color2 = 2131099893;
   public static int cta_dialog_scroll_bar_color = 2131099894;
   public static int cta_dialog_title_color = 2131099895;
   /**
    * Entries sort as strings, not by numeric suffix. So vellum100 (2131100626) lies between
    * vellum10 (2131100625) and vellum12 (2131100627), and vellum4 comes after vellum35. Anyone
    * walking these by ID gets that string order, not a rising sequence of suffixes.
    */
   public static int moto_ref_palette_vellum0 = 2131100624;
   public static int moto_ref_palette_vellum10 = 2131100625;
   public static int moto_ref_palette_vellum100 = 2131100626;
   public static int moto_ref_palette_vellum12 = 2131100627;
   public static int moto_ref_palette_vellum15 = 2131100628;
   public static int moto_ref_palette_vellum17 = 2131100629;
   public static int moto_ref_palette_vellum20 = 2131100630;
   public static int moto_ref_palette_vellum22 = 2131100631;
   public static int moto_ref_palette_vellum24 = 2131100632;
   public static int moto_ref_palette_vellum25 = 2131100633;
   public static int moto_ref_palette_vellum30 = 2131100634;
   public static int moto_ref_palette_vellum35 = 2131100635;
   public static int moto_ref_palette_vellum4 = 2131100636;
   public static int moto_ref_palette_vellum40 = 2131100637;
   public static int moto_ref_palette_vellum5 = 2131100638;
   public static int moto_ref_palette_vellum50 = 2131100639;
   public static int moto_ref_palette_vellum6 = 2131100640;
   public static int moto_ref_palette_vellum60 = 2131100641;
   public static int moto_ref_palette_vellum70 = 2131100642;
   public static int moto_ref_palette_vellum80 = 2131100643;
   public static int moto_ref_palette_vellum87 = 2131100644;
   public static int moto_ref_palette_vellum90 = 2131100645;
   public static int moto_ref_palette_vellum92 = 2131100646;
   public static int moto_ref_palette_vellum94 = 2131100647;
   public static int moto_ref_palette_vellum95 = 2131100648;
   public static int moto_ref_palette_vellum96 = 2131100649;
   public static int moto_ref_palette_vellum97 = 2131100650;
   public static int moto_ref_palette_vellum98 = 2131100651;
   /**
    * vellum99 ends the palette at 2131100652, and the next ID in this class is 2131100660, so the
    * system colors cannot be reached by adding an offset to a palette ID.
    */
   public static int moto_ref_palette_vellum99 = 2131100652;
   /**
    * Background colors come as a _dark and _light pair with adjacent IDs; the same split runs
    * through most moto_system roles below.
    */
   public static int moto_system_background_dark = 2131100660;
   public static int moto_system_background_light = 2131100661;
   /**
    * The neutral series carries the same 29 suffixes as the vellum palette, in the same string
    * order, running from 2131100662 to 2131100690.
    */
   public static int moto_system_neutral0 = 2131100662;
   public static int moto_system_neutral10 = 2131100663;
   public static int moto_system_neutral100 = 2131100664;
   public static int moto_system_neutral12 = 2131100665;
   public static int moto_system_neutral15 = 2131100666;
   public static int moto_system_neutral17 = 2131100667;
   public static int moto_system_neutral20 = 2131100668;
   public static int moto_system_neutral22 = 2131100669;
   public static int moto_system_neutral24 = 2131100670;
   public static int moto_system_neutral25 = 2131100671;
   public static int moto_system_neutral30 = 2131100672;
   public static int moto_system_neutral35 = 2131100673;
   public static int moto_system_neutral4 = 2131100674;
   public static int moto_system_neutral40 = 2131100675;
   public static int moto_system_neutral5 = 2131100676;
   public static int moto_system_neutral50 = 2131100677;
   public static int moto_system_neutral6 = 2131100678;
   public static int moto_system_neutral60 = 2131100679;
   public static int moto_system_neutral70 = 2131100680;
   public static int moto_system_neutral80 = 2131100681;
   public static int moto_system_neutral87 = 2131100682;
   public static int moto_system_neutral90 = 2131100683;
   public static int moto_system_neutral92 = 2131100684;
   public static int moto_system_neutral94 = 2131100685;
   public static int moto_system_neutral95 = 2131100686;
   public static int moto_system_neutral96 = 2131100687;
   public static int moto_system_neutral97 = 2131100688;
   public static int moto_system_neutral98 = 2131100689;
   public static int moto_system_neutral99 = 2131100690;
   /**
    * neutral_variant repeats those 29 suffixes right after neutral, so each neutral_variant ID
    * equals the neutral ID with the same suffix plus 29. For example, neutral0 is 2131100662 and
    * neutral_variant0 is 2131100691. That holds only while both series keep identical entries.
    */
   public static int moto_system_neutral_variant0 = 2131100691;
   public static int moto_system_neutral_variant10 = 2131100692;
   public static int moto_system_neutral_variant100 = 2131100693;
   public static int moto_system_neutral_variant12 = 2131100694;
   public static int moto_system_neutral_variant15 = 2131100695;
   public static int moto_system_neutral_variant17 = 2131100696;
   public static int moto_system_neutral_variant20 = 2131100697;
   public static int moto_system_neutral_variant22 = 2131100698;
   public static int moto_system_neutral_variant24 = 2131100699;
   public static int moto_system_neutral_variant25 = 2131100700;
   public static int moto_system_neutral_variant30 = 2131100701;
   public static int moto_system_neutral_variant35 = 2131100702;
   public static int moto_system_neutral_variant4 = 2131100703;
   public static int moto_system_neutral_variant40 = 2131100704;
   public static int moto_system_neutral_variant5 = 2131100705;
   public static int moto_system_neutral_variant50 = 2131100706;
   public static int moto_system_neutral_variant6 = 2131100707;
   public static int moto_system_neutral_variant60 = 2131100708;
   public static int moto_system_neutral_variant70 = 2131100709;
   public static int moto_system_neutral_variant80 = 2131100710;
   public static int moto_system_neutral_variant87 = 2131100711;
   public static int moto_system_neutral_variant90 = 2131100712;
   public static int moto_system_neutral_variant92 = 2131100713;
   public static int moto_system_neutral_variant94 = 2131100714;
   public static int moto_system_neutral_variant95 = 2131100715;
   public static int moto_system_neutral_variant96 = 2131100716;
   public static int moto_system_neutral_variant97 = 2131100717;
   public static int moto_system_neutral_variant98 = 2131100718;
   public static int moto_system_neutral_variant99 = 2131100719;
   public static int moto_system_on_background_dark = 2131100720;
   public static int moto_system_on_background_light = 2131100721;
   /**
    * Pairs are not always adjacent: on_surface_dark (2131100722) and on_surface_light (2131100725)
    * have the two on_surface_inverse entries between them, because the names sort that way.
    */
   public static int moto_system_on_surface_dark = 2131100722;
   public static int moto_system_on_surface_inverse_dark = 2131100723;
   public static int moto_system_on_surface_inverse_light = 2131100724;
   public static int moto_system_on_surface_light = 2131100725;
   public static int moto_system_on_surface_variant_dark = 2131100726;
   public static int moto_system_on_surface_variant_light = 2131100727;
   public static int moto_system_outline_dark = 2131100728;
   public static int moto_system_outline_light = 2131100729;
   public static int moto_system_outline_variant_dark = 2131100730;
   public static int moto_system_outline_variant_light = 2131100731;
   /**
    * scrim and shadow each have a single ID, without the _dark and _light split of their
    * neighbours.
    */
   public static int moto_system_scrim = 2131100732;
   public static int moto_system_shadow = 2131100733;
   public static int moto_system_surface_bright_dark = 2131100734;
   public static int moto_system_surface_bright_light = 2131100735;
   /**
    * The surface_container roles interleave levels and modes in string order: container_dark, then
    * the high and highest pairs, then container_light, then the low and lowest pairs. Each has its
    * own ID, from 2131100736 to 2131100745.
    */
   public static int moto_system_surface_container_dark = 2131100736;
   public static int moto_system_surface_container_high_dark = 2131100737;
   public static int moto_system_surface_container_high_light = 2131100738;
   public static int moto_system_surface_container_highest_dark = 2131100739;
   public static int moto_system_surface_container_highest_light = 2131100740;
   public static int moto_system_surface_container_light = 2131100741;
   public static int moto_system_surface_container_low_dark = 2131100742;
   public static int moto_system_surface_container_low_light = 2131100743;
   public static int moto_system_surface_container_lowest_dark = 2131100744;
   public static int moto_system_surface_container_lowest_light = 2131100745;
   /**
    * surface_dark (2131100746) and surface_light (2131100751) are five IDs apart, with the dim and
    * inverse pairs between them; the surface_variant pair closes the moto_system series at
    * 2131100753.
    */
   public static int moto_system_surface_dark = 2131100746;
   public static int moto_system_surface_dim_dark = 2131100747;
   public static int moto_system_surface_dim_light = 2131100748;
   public static int moto_system_surface_inverse_dark = 2131100749;
   public static int moto_system_surface_inverse_light = 2131100750;
   public static int moto_system_surface_light = 2131100751;
   public static int moto_system_surface_variant_dark = 2131100752;
   public static int moto_system_surface_variant_light = 2131100753;
   /**
    * After a jump to 2131101002 come two myui dialog text colors, one for the message and one for
    * the title.
    */
   public static int myui_dialog_message_color = 2131101002;
   public static int myui_dialog_title_color = 2131101003;
   /**
    * Button colors come in three families, filled, outlined and tonal, each with background,
    * ripple and text IDs. Only outlined adds background_outline_color, giving ten IDs in all.
    */
   public static int myui_filled_button_background_color = 2131101004;
   public static int myui_filled_button_ripple_color = 2131101005;
   public static int myui_filled_button_text_color = 2131101006;
   public static int myui_outlined_button_background_color = 2131101007;
   public static int myui_outlined_button_background_outline_color = 2131101008;
   public static int myui_outlined_button_ripple_color = 2131101009;
   public static int myui_outlined_button_text_color = 2131101010;
   public static int myui_tonal_button_background_color = 2131101011;
   public static int myui_tonal_button_ripple_color = 2131101012;
   public static int myui_tonal_button_text_color = 2131101013;

   /**
    * The private constructor keeps the class a namespace for its static fields.
    */
   private R$color() {
   }
}
