/*
 * Maps view ID names to the integer IDs that layouts assign and findViewById looks up; that lookup
 * returns null when no view in the searched hierarchy carries the ID.
 */
package com.motorola.tools.myui;

public final class R$id {
   public static int alertTitle = 2131296374;
   public static int app_icon = 2131296386;
   /**
    * buttonContainer (2131296427) and button_container (2131296430) are two distinct IDs, so a
    * lookup with one never finds a view tagged with the other.
    */
   public static int buttonContainer = 2131296427;
   public static int buttonPanel = 2131296428;
   public static int button_container = 2131296430;
   public static int button_message = 2131296431;
   public static int button_message_container = 2131296432;
   public static int contentContainer = 2131296539;
   public static int contentPanel = 2131296540;
   public static int contentParent = 2131296541;
   public static int contentScroller = 2131296542;
   public static int customContent = 2131296580;
   public static int guideline = 2131296742;
   public static int message = 2131296939;
   public static int message_scroller = 2131296940;
   public static int parentPanel = 2131297079;
   public static int permission_desc = 2131297089;
   public static int permission_summary = 2131297093;
   public static int permission_supplement = 2131297094;
   public static int permission_title = 2131297095;
   public static int privacy_agreement = 2131297110;
   /**
    * This has the same name as R$drawable.section_mark but is a separate view ID.
    */
   public static int section_mark = 2131297219;
   public static int space_title = 2131297296;
   public static int topContainer = 2131297482;
   public static int topPanel = 2131297483;

   private R$id() {
   }
}
