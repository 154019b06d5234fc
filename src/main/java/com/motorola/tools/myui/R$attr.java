package com.motorola.tools.myui;

/**
 * Maps attribute names to integer resource IDs as public static int fields. The fields are not
 * final, so the compiler cannot inline them and they cannot be switch case labels; every read goes
 * to the field at run time. Several of these IDs appear again inside the arrays of R$styleable,
 * which is how a dialog or view reads its own attributes by index.
 */
public final class R$attr {
   public static int colorOnSurfaceHighlightUnder = 2130968888;
   /**
    * listItemLayout, listLayout, multiChoiceItemLayout, progressLayout and singleChoiceItemLayout
    * each appear by value in R$styleable.MyUIAlertDialog. For example, listLayout (2130969462)
    * sits at index 2 there.
    */
   public static int listItemLayout = 2130969460;
   public static int listLayout = 2130969462;
   /**
    * This ID is the only entry of R$styleable.MotoLottieAnimationView.
    */
   public static int lottie_dynamicColor = 2130969490;
   public static int multiChoiceItemLayout = 2130969648;
   public static int myuiAlertDialogStyle = 2130969649;
   public static int myuiAlertDialogTheme = 2130969650;
   public static int myuiAlertDialogTitleStyle = 2130969651;
   /**
    * The four myuiAutoSize IDs fill R$styleable.MyUIAutoSizeTextView in this same order, so their
    * relative order here matches the index fields there.
    */
   public static int myuiAutoSizeMaxHeight = 2130969652;
   public static int myuiAutoSizeMaxTextSize = 2130969653;
   public static int myuiAutoSizeMinTextSize = 2130969654;
   public static int myuiAutoSizeStepGranularity = 2130969655;
   public static int myuiButtonBarButtonStyle = 2130969656;
   public static int myuiButtonBarNegativeButtonStyle = 2130969657;
   public static int myuiButtonBarPositiveButtonStyle = 2130969658;
   /**
    * The myui_color_ fields run in name order, and their IDs rise by one per entry: 27 entries
    * from 2130969659 to 2130969685.
    */
   public static int myui_color_background = 2130969659;
   public static int myui_color_error = 2130969660;
   public static int myui_color_error_container = 2130969661;
   public static int myui_color_on_background = 2130969662;
   public static int myui_color_on_error = 2130969663;
   public static int myui_color_on_error_container = 2130969664;
   public static int myui_color_on_primary = 2130969665;
   public static int myui_color_on_primary_container = 2130969666;
   public static int myui_color_on_secondary = 2130969667;
   public static int myui_color_on_secondary_container = 2130969668;
   public static int myui_color_on_surface = 2130969669;
   public static int myui_color_on_surface_inverse = 2130969670;
   public static int myui_color_on_surface_variant = 2130969671;
   public static int myui_color_on_tertiary = 2130969672;
   public static int myui_color_on_tertiary_container = 2130969673;
   public static int myui_color_outline = 2130969674;
   public static int myui_color_primary = 2130969675;
   public static int myui_color_primary_container = 2130969676;
   public static int myui_color_primary_inverse = 2130969677;
   public static int myui_color_secondary = 2130969678;
   public static int myui_color_secondary_container = 2130969679;
   public static int myui_color_surface = 2130969680;
   public static int myui_color_surface_bright = 2130969681;
   public static int myui_color_surface_inverse = 2130969682;
   public static int myui_color_surface_variant = 2130969683;
   public static int myui_color_tertiary = 2130969684;
   public static int myui_color_tertiary_container = 2130969685;
   public static int progressLayout = 2130969847;
   public static int singleChoiceItemLayout = 2130969937;

   /**
    * The private constructor leaves the class as a holder of static fields only.
    */
   private R$attr() {
   }
}
