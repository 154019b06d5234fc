/*
 * Maps style and theme names to integer resource IDs for themes, dialog styles, text appearances
 * and button widgets. Each field is a separate ID even when names differ only by a prefix such as
 * Base_ or Base_V28_, so code that applies a theme or style must name the exact field it wants.
 */
package com.motorola.tools.myui;

public final class R$style {
   public static int AlertDialog_MyUI = 2131951630;
   /**
    * The MotoCta dialog styles come as Advance and Full, each in a default and a _Light form. This
    * four-style set repeats under the Base_34_, Base_, Base_V23_ and Base_V27_ prefixes, giving
    * sixteen IDs, and MotoCta_Dialog_Advance_DayNight and MotoCta_Dialog_Full_DayNight add two
    * more.
    */
   public static int Base_34_MotoCta_Dialog_Advance = 2131951646;
   public static int Base_34_MotoCta_Dialog_Full = 2131951647;
   public static int Base_34_MotoCta_Light_Dialog_Advance = 2131951648;
   public static int Base_34_MotoCta_Light_Dialog_Full = 2131951649;
   /**
    * Six Cta text and button styles each appear three times: plain, with Base_, and with
    * Base_V28_. They are the advance title, message text, negative button, permission title,
    * positive button and title text. CtaDialogButtonMessageTextStyle has only the plain form.
    */
   public static int Base_CtaAdvanceDialogTitleStyle = 2131951656;
   public static int Base_CtaDialogMessageTextStyle = 2131951657;
   public static int Base_CtaDialogNegativeButton = 2131951658;
   public static int Base_CtaDialogPermissionTitleTextStyle = 2131951659;
   public static int Base_CtaDialogPositiveButton = 2131951660;
   public static int Base_CtaDialogTitleTextStyle = 2131951661;
   public static int Base_MotoCta_Dialog_Advance = 2131951667;
   public static int Base_MotoCta_Dialog_Full = 2131951668;
   public static int Base_MotoCta_Light_Dialog_Advance = 2131951669;
   public static int Base_MotoCta_Light_Dialog_Full = 2131951670;
   public static int Base_TextAppearance_MyUI_Body = 2131951724;
   /**
    * The Base_Theme_MyUI set has Dark, Light, Dialog, Dialog_Alert, Light_Dialog and
    * Light_Dialog_Alert. The Base_V24_, Base_V28_, Base_V31_ and Base_V34_ sets each repeat a
    * subset of those names, never a Dialog_Alert, under their own IDs.
    */
   public static int Base_Theme_MyUI_Dark = 2131951794;
   public static int Base_Theme_MyUI_Dialog = 2131951795;
   public static int Base_Theme_MyUI_Dialog_Alert = 2131951796;
   public static int Base_Theme_MyUI_Light = 2131951797;
   public static int Base_Theme_MyUI_Light_Dialog = 2131951798;
   public static int Base_Theme_MyUI_Light_Dialog_Alert = 2131951799;
   public static int Base_V23_MotoCta_Dialog_Advance = 2131951862;
   public static int Base_V23_MotoCta_Dialog_Full = 2131951863;
   public static int Base_V23_MotoCta_Light_Dialog_Advance = 2131951864;
   public static int Base_V23_MotoCta_Light_Dialog_Full = 2131951865;
   public static int Base_V24_Theme_MyUI_Dialog = 2131951872;
   public static int Base_V24_Theme_MyUI_Light_Dialog = 2131951873;
   public static int Base_V27_MotoCta_Dialog_Advance = 2131951880;
   public static int Base_V27_MotoCta_Dialog_Full = 2131951881;
   public static int Base_V27_MotoCta_Light_Dialog_Advance = 2131951882;
   public static int Base_V27_MotoCta_Light_Dialog_Full = 2131951883;
   public static int Base_V28_CtaAdvanceDialogTitleStyle = 2131951884;
   public static int Base_V28_CtaDialogMessageTextStyle = 2131951885;
   public static int Base_V28_CtaDialogNegativeButton = 2131951886;
   public static int Base_V28_CtaDialogPermissionTitleTextStyle = 2131951887;
   public static int Base_V28_CtaDialogPositiveButton = 2131951888;
   public static int Base_V28_CtaDialogTitleTextStyle = 2131951889;
   public static int Base_V28_TextAppearance_MyUI_Body = 2131951891;
   public static int Base_V28_Theme_MyUI_Dialog = 2131951894;
   public static int Base_V28_Theme_MyUI_Light_Dialog = 2131951895;
   public static int Base_V28_Widget_MyUI_FilledButton = 2131951905;
   public static int Base_V31_Theme_MyUI_Dark = 2131951915;
   public static int Base_V31_Theme_MyUI_Dialog = 2131951916;
   public static int Base_V31_Theme_MyUI_Light = 2131951917;
   public static int Base_V31_Theme_MyUI_Light_Dialog = 2131951918;
   public static int Base_V34_Theme_MyUI_Dark = 2131951929;
   public static int Base_V34_Theme_MyUI_Dialog = 2131951930;
   public static int Base_V34_Theme_MyUI_Light = 2131951931;
   public static int Base_V34_Theme_MyUI_Light_Dialog = 2131951932;
   public static int Base_Widget_MyUI_Button_ButtonBar_AlertDialog = 2131952056;
   public static int Base_Widget_MyUI_FilledButton = 2131952057;
   public static int CtaAdvanceDialogTitleStyle = 2131952073;
   public static int CtaAlertDialogAnimation = 2131952074;
   public static int CtaDialogAnimation = 2131952075;
   public static int CtaDialogButtonMessageTextStyle = 2131952076;
   public static int CtaDialogMessageTextStyle = 2131952077;
   public static int CtaDialogNegativeButton = 2131952078;
   public static int CtaDialogPermissionTitleTextStyle = 2131952079;
   public static int CtaDialogPositiveButton = 2131952080;
   public static int CtaDialogTitleTextStyle = 2131952081;
   public static int MotoCta_Dialog_Advance_DayNight = 2131952123;
   public static int MotoCta_Dialog_Full_DayNight = 2131952124;
   public static int TextAppearance_MyUI_Body = 2131952403;
   /**
    * The Theme_MyUI set offers Dark, Light and DayNight bases, with Light and DayNight also in
    * Dialog and Dialog_Alert forms, plus plain Dialog and Dialog_Alert; Theme_MyUI_Dark has no
    * dialog form here.
    */
   public static int Theme_MyUI_Dark = 2131952560;
   public static int Theme_MyUI_DayNight = 2131952561;
   public static int Theme_MyUI_DayNight_Dialog = 2131952562;
   public static int Theme_MyUI_DayNight_Dialog_Alert = 2131952563;
   public static int Theme_MyUI_Dialog = 2131952564;
   public static int Theme_MyUI_Dialog_Alert = 2131952565;
   public static int Theme_MyUI_Light = 2131952566;
   public static int Theme_MyUI_Light_Dialog = 2131952567;
   public static int Theme_MyUI_Light_Dialog_Alert = 2131952568;
   /**
    * Widget_MyUI holds the dialog title style, the button bar button style, and four button
    * styles, Filled, Outlined, Text and Tonal, whose names match the four myui button backgrounds
    * in R$drawable. Only the Filled and button bar styles have Base_ counterparts.
    */
   public static int Widget_MyUI_AlertDialogTitleStyle = 2131953151;
   public static int Widget_MyUI_Button_ButtonBar_AlertDialog = 2131953152;
   public static int Widget_MyUI_FilledButton = 2131953153;
   public static int Widget_MyUI_OutlinedButton = 2131953154;
   public static int Widget_MyUI_TextButton = 2131953155;
   public static int Widget_MyUI_TonalButton = 2131953156;

   private R$style() {
   }
}
