/*
 * Pairs attribute ID arrays, passed to obtainStyledAttributes, with index fields that name a slot
 * in those arrays and in the TypedArray that call returns. An array entry and its index field must
 * therefore change together.
 */
package com.motorola.tools.myui;

public final class R$styleable {
   public static int MotoLottieAnimationView_lottie_dynamicColor;
   /**
    * With no initializer, the value is 0, so android_layout reads slot 0, the first entry of
    * MyUIAlertDialog.
    */
   public static int MyUIAlertDialog_android_layout;
   public static int MyUIAlertDialog_listItemLayout = 1;
   /**
    * For example, listLayout is 2, and MyUIAlertDialog[2] is 2130969462, the same value as
    * R$attr.listLayout.
    */
   public static int MyUIAlertDialog_listLayout = 2;
   public static int MyUIAlertDialog_multiChoiceItemLayout = 3;
   public static int MyUIAlertDialog_progressLayout = 4;
   public static int MyUIAlertDialog_singleChoiceItemLayout = 5;
   public static int MyUIAutoSizeTextView_myuiAutoSizeMaxHeight;
   public static int MyUIAutoSizeTextView_myuiAutoSizeMaxTextSize = 1;
   public static int MyUIAutoSizeTextView_myuiAutoSizeMinTextSize = 2;
   public static int MyUIAutoSizeTextView_myuiAutoSizeStepGranularity = 3;
   public static int[] MotoLottieAnimationView = new int[]{2130969490};
   public static int[] MyUIAlertDialog = new int[]{16842994, 2130969460, 2130969462, 2130969648, 2130969847, 2130969937};
   public static int[] MyUIAutoSizeTextView = new int[]{2130969652, 2130969653, 2130969654, 2130969655};

   private R$styleable() {
   }
}
