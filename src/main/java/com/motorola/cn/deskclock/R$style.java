/*
 * Maps style and theme names to int resource ids, the values that Android calls such as
 * Context.setTheme accept. It is a final class of non-final public static ints with a private
 * constructor, so callers read values at run time and never create an instance. Fields appear
 * grouped by name, but their values do not follow the listing order, so neither position nor
 * neighbors predict an id.
 */
package com.motorola.cn.deskclock;

/**
 * Final with only static fields, so each style is reached as R$style.name and the class cannot be
 * subclassed.
 */
public final class R$style {
    public static int AcBar_titleStyle = 2131951616;
    public static int AlarmAlertDialg = 2131951617;
    public static int AlarmAlertFullScreenTheme = 2131951618;
    public static int AlarmAlertFullScreenWindowTitle = 2131951619;
    public static int AlarmCheckBox = 2131951620;
    public static int AlarmClockTheme = 2131951621;
    public static int AlarmDialogNoTitle = 2131951622;
    public static int AlarmEditCliNumberPicker = 2131951623;
    public static int AlarmEditListItemStyle = 2131951624;
    public static int AlarmEditListItemSummaryStyle = 2131951625;
    public static int AlarmEditListItemTitleStyle = 2131951626;
    public static int AlarmEditNumberPicker = 2131951627;
    /**
     * Listing order is not value order: AppBaseTheme is 2131951644, yet the App_Custom_ fields
     * after it run from 2131951640 to 2131951643, so sorting field names does not sort ids.
     */
    public static int AppBaseTheme = 2131951644;
    public static int App_Custom_ActiveIndicator = 2131951640;
    public static int App_Custom_SmallActiveIndicator = 2131951641;
    public static int App_Custom_Text = 2131951642;
    public static int App_Custom_Text_Selected = 2131951643;
    public static int AudioStateStyle = 2131951645;
    /**
     * Neighbors can be far apart: AudioStateStyle is 2131951645 and BigTimerNumberPicker is
     * 2131952058, a jump of 413, so no id may be derived from another by offset.
     */
    public static int BigTimerNumberPicker = 2131952058;
    public static int BottomTabBar = 2131952059;
    public static int BottomToolBar = 2131952060;
    public static int ButtonAlert = 2131952061;
    public static int CardActionIcon = 2131952062;
    public static int CardActionIconTheme = 2131952063;
    public static int CliTimerNumberPicker = 2131952067;
    public static int CliTimerNumberPickerMaven = 2131952068;
    public static int CliTimerNumberPickerStyle = 2131952069;
    public static int CommonCountdownCollapseTitleStyle = 2131952070;
    public static int CommonCountdownExpandTitleStyle = 2131952071;
    public static int CountdownDialogNumberPicker = 2131952072;
    public static int CustomProgressDialog = 2131952082;
    public static int DeskClockActionButton = 2131952093;
    public static int DeskClockBarStyle = 2131952094;
    public static int DeskClockDropDownListView = 2131952095;
    public static int DeskClockTitleStyle = 2131952096;
    /**
     * DeskClock_Light (2131952083) and its nine DeskClock_Light_ variants (2131952084 to
     * 2131952092) are listed after DeskClockActionButton through DeskClockTitleStyle (2131952093
     * to 2131952096) but are lower in value.
     */
    public static int DeskClock_Light = 2131952083;
    public static int DeskClock_Light_AlarmEdit = 2131952084;
    public static int DeskClock_Light_Main = 2131952085;
    public static int DeskClock_Light_NoActionBar = 2131952086;
    public static int DeskClock_Light_NoActionBar_LauncherCitiesChoseDark = 2131952087;
    public static int DeskClock_Light_Wallpaper = 2131952088;
    public static int DeskClock_Light_Wallpaper_ActionBar = 2131952089;
    public static int DeskClock_Light_Wallpaper_FullScreen = 2131952090;
    public static int DeskClock_Light_Wallpaper_Setting = 2131952091;
    public static int DeskClock_Light_Wallpaper_SettingIcon = 2131952092;
    public static int DeskClockctionMenuTextAppearance = 2131952097;
    public static int DialogStyle = 2131952098;
    public static int ExternalModePageNumberPicker = 2131952099;
    public static int Material3_Alarm_Transparent = 2131952100;
    public static int MotoMaterialCalendarDayOfWeekLabelTextAppearance = 2131952125;
    public static int MotoMaterialCalendarDayTextAppearance = 2131952126;
    public static int MotoMaterialDatePickerStyle = 2131952127;
    public static int Moto_MaterialCalendar_DayOfWeekLabel = 2131952121;
    public static int Moto_MaterialCalendar_DayTextView = 2131952122;
    public static int MultiWindowTimerNumberPicker = 2131952128;
    public static int NPWidget = 2131952129;
    public static int NPWidget_Holo_Light_NumberPicker = 2131952130;
    public static int NPWidget_Holo_NumberPicker = 2131952131;
    public static int NPWidget_NumberPicker = 2131952132;
    /**
     * NoCloseButton is 2131952133 while the next field, RippleWhite, is 2131952179, forty-six
     * higher.
     */
    public static int NoCloseButton = 2131952133;
    public static int RippleWhite = 2131952179;
    public static int ScreensaverActivityTheme = 2131952197;
    public static int SetAlarmTheme = 2131952198;
    public static int SettingsTheme = 2131952199;
    public static int SettingsTheme_ActionBar = 2131952200;
    public static int SettingsTheme_TextAppearance_ActionBar_Title = 2131952201;
    /**
     * TextAppearance (2131952270) and TextAppearance_DialogMessage (2131952340) differ by seventy
     * despite sharing a stem.
     */
    public static int TextAppearance = 2131952270;
    public static int TextAppearance_DialogMessage = 2131952340;
    public static int TextAppearance_StatusBar = 2131952404;
    public static int TextAppearance_StatusBar_EventContent = 2131952405;
    public static int TextAppearance_StatusBar_EventContent_Line2 = 2131952406;
    public static int TextAppearance_StatusBar_EventContent_Time = 2131952407;
    public static int TextAppearance_StatusBar_EventContent_Title = 2131952408;
    public static int TextAppearance_StatusBar_EventTitle = 2131952409;
    public static int Theme_AlertDialog = 2131952413;
    public static int Theme_AlertDialog_Base = 2131952414;
    public static int TimePickerDialog = 2131952708;
    public static int TimerNumberPicker = 2131952709;
    public static int TitleAlert = 2131952710;
    /**
     * WidgetConfigTimerNumberPicker (2131953159) is listed before Widget_ActionBar (2131952712)
     * and Widget_SwitchBar_Switch (2131953158) yet is higher than both.
     */
    public static int WidgetConfigTimerNumberPicker = 2131953159;
    public static int Widget_ActionBar = 2131952712;
    public static int Widget_ActionBar_Base = 2131952713;
    public static int Widget_SwitchBar_Switch = 2131953158;
    public static int WorldClockViewAnimation = 2131953160;
    public static int WorldClockViewTranslucentTheme = 2131953161;
    public static int WorldViewStyle = 2131953162;
    /**
     * The lowercase-named styles start at 2131953163, one above WorldViewStyle at 2131953162, and
     * mostly step by one from there.
     */
    public static int alarm_list_left_column = 2131953163;
    public static int alarm_lockscreen_prompt = 2131953164;
    public static int alarm_switch = 2131953165;
    public static int city_list_style = 2131953166;
    public static int city_name = 2131953167;
    public static int clock_grid_day_before = 2131953168;
    public static int clock_list_day_before = 2131953169;
    public static int common_spinner = 2131953170;
    public static int itemSpinnerStyle = 2131953171;
    public static int item_clock_grid_day_before = 2131953172;
    public static int land_divider = 2131953173;
    public static int list_item_title = 2131953174;
    public static int medium_light = 2131953175;
    public static int no_alarms = 2131953176;
    public static int notification = 2131953177;
    public static int notification_btn = 2131953178;
    /**
     * notification_btn_container is 2131953181, while notification_btn_no_container and
     * notification_btn_right, listed after it, are 2131953179 and 2131953180.
     */
    public static int notification_btn_container = 2131953181;
    public static int notification_btn_no_container = 2131953179;
    public static int notification_btn_right = 2131953180;
    public static int notification_container = 2131953182;
    public static int notification_content = 2131953183;
    public static int notification_icon = 2131953184;
    public static int notification_icon_container = 2131953185;
    public static int notification_icon_title = 2131953186;
    public static int notification_title = 2131953187;
    public static int settingActionBarStyle = 2131953188;
    public static int spinnerListStyle = 2131953189;
    public static int timer_button = 2131953190;
    public static int timer_fullscreen_summary = 2131953191;
    public static int timer_fullscreen_summary_highlight = 2131953192;
    public static int timer_fullscreen_summary_normal = 2131953193;

    /**
     * Blocks instantiation, since with only static members an instance would hold nothing.
     */
    private R$style() {
    }
}
