/*
 * Lists the integer IDs of the app's attribute resources. These are the keys that layouts, styles
 * and themes use to set values and that view code resolves through styled-attribute or theme
 * lookups. Each field is a static int beginning with 0x7f04. The private constructor means the
 * class is read only as a namespace, never instantiated.
 */
package com.motorola.cn.deskclock;

/**
 * IDs rise in the order of the field names sorted by character code, with uppercase letters before
 * underscore and underscore before lowercase. For example, backColor is 0x7f040054, backWidth is
 * 0x7f040056 and background_default is 0x7f040062, because 'C' < 'W' < 'g'.
 */
public final class R$attr {
    /**
     * The actionDialog, floatDialog, messageDialog and progressDialogX attributes each come as a
     * Style and Theme pair with adjacent IDs, for example 0x7f04000e and 0x7f04000f here. They are
     * two distinct keys, so setting one in a theme does not set the other.
     */
    public static int actionDialogStyle = 0x7f04000e;
    public static int actionDialogTheme = 0x7f04000f;
    public static int alphabeticIndexBarStyle = 0x7f040035;
    public static int alwaysTrackFinger = 0x7f04003b;
    public static int arc_height = 0x7f040044;
    public static int arc_remind_color = 0x7f040045;
    public static int arc_remind_height = 0x7f040046;
    /**
     * backColor and backWidth differ by 2 (0x54 against 0x56), so even neighbouring names need not
     * have consecutive IDs. Always refer to an attribute by its field, never by arithmetic on
     * another ID.
     */
    public static int backColor = 0x7f040054;
    public static int backWidth = 0x7f040056;
    public static int background_default = 0x7f040062;
    public static int background_selecte = 0x7f040063;
    public static int big_circle_radius = 0x7f040085;
    public static int big_handle_line_padding = 0x7f040086;
    public static int big_panel_point_radius = 0x7f040087;
    public static int blink_color = 0x7f040089;
    public static int bottomTabBarStyle = 0x7f040094;
    public static int bottomToolBarStyle = 0x7f040095;
    public static int bottom_margin = 0x7f040096;
    public static int canScroll = 0x7f0400b6;
    public static int centered = 0x7f0400cb;
    public static int circle_center_distance = 0x7f0400f2;
    public static int circle_color = 0x7f0400f3;
    public static int circle_line_stroke_width = 0x7f0400f4;
    public static int circle_radius = 0x7f0400f5;
    public static int circle_stroke_width = 0x7f0400f6;
    public static int clock_height = 0x7f040103;
    public static int clock_title = 0x7f040104;
    public static int clock_title_color = 0x7f040105;
    public static int clock_title_size = 0x7f040106;
    public static int clock_width = 0x7f040107;
    public static int commonDividerColor = 0x7f040164;
    /**
     * The twelve count_timer_* keys run without a break from 0x7f04018c to 0x7f040197. They are
     * grouped only by their shared prefix; nothing in this class links them to a particular view.
     */
    public static int count_timer_font_big_size = 0x7f04018c;
    public static int count_timer_font_default_size = 0x7f04018d;
    public static int count_timer_font_small_size = 0x7f04018e;
    public static int count_timer_font_tiny_size = 0x7f04018f;
    public static int count_timer_is_cli = 0x7f040190;
    public static int count_timer_is_small = 0x7f040191;
    public static int count_timer_is_text_blod = 0x7f040192;
    public static int count_timer_is_time_text_center = 0x7f040193;
    public static int count_timer_mill_second_gravity = 0x7f040194;
    public static int count_timer_vertical_space = 0x7f040195;
    public static int count_timer_view_label_color = 0x7f040196;
    public static int count_timer_view_text_color = 0x7f040197;
    /**
     * dashDiverHeight (0x7f0401ad) comes before dash_line_color (0x7f0401ae) because 'D' is 0x44
     * and '_' is 0x5f. This shows the ordering is by character code, not case-insensitive.
     */
    public static int dashDiverHeight = 0x7f0401ad;
    public static int dash_line_color = 0x7f0401ae;
    public static int datePickerDialogXLayout = 0x7f0401af;
    public static int default_color = 0x7f0401ba;
    public static int dialogButtonbarVerticalPadding = 0x7f0401bf;
    public static int dialogDividerColor = 0x7f0401c1;
    public static int dialogListItemTextColor = 0x7f0401c4;
    public static int dialogTitleVerticalPadding = 0x7f0401ca;
    public static int directionDescriptions = 0x7f0401cb;
    public static int editTextPreferenceXStyle = 0x7f0401f4;
    public static int end_color = 0x7f040209;
    public static int fadeEnabled = 0x7f040235;
    public static int feedbackCount = 0x7f04023b;
    public static int fillColor = 0x7f04023c;
    public static int floatDialogStyle = 0x7f04023e;
    public static int floatDialogTheme = 0x7f04023f;
    public static int fontMaxScale = 0x7f040264;
    /**
     * format12Hour (0x7f040272) and format24Hour (0x7f040273) are two separate keys. The 12-hour
     * one gets the lower ID because '1' sorts before '2'.
     */
    public static int format12Hour = 0x7f040272;
    public static int format24Hour = 0x7f040273;
    public static int glowRadius = 0x7f040278;
    /**
     * The grid_in_*_cell names sort as four, six, three, two, so their IDs 0x7f04027a to
     * 0x7f04027d follow the spelling of the words, not the cell counts. Do not infer a count from
     * the position of an ID.
     */
    public static int grid_in_four_cell = 0x7f04027a;
    public static int grid_in_six_cell = 0x7f04027b;
    public static int grid_in_three_cell = 0x7f04027c;
    public static int grid_in_two_cell = 0x7f04027d;
    public static int handleDrawable = 0x7f040281;
    public static int handle_bar_color = 0x7f040282;
    public static int handle_bar_offset_degree = 0x7f040283;
    public static int handle_bar_radius = 0x7f040284;
    public static int handle_line_color = 0x7f040285;
    public static int handle_line_width = 0x7f040286;
    public static int hasStickyHeaders = 0x7f040287;
    public static int hour_background = 0x7f04029e;
    public static int hour_height = 0x7f04029f;
    public static int hour_line_height = 0x7f0402a0;
    public static int hour_needle = 0x7f0402a1;
    public static int hour_pointer_color = 0x7f0402a2;
    public static int hour_width = 0x7f0402a3;
    public static int image_resource = 0x7f0402b7;
    public static int inLineEditTextPreferenceStyle = 0x7f0402b8;
    /**
     * The thirteen index_* keys form one unbroken run from 0x7f0402bb to 0x7f0402c7. index_bar_*
     * sorts ahead of index_item_*, and index_item_* sorts ahead of index_view_padding_top.
     */
    public static int index_bar_background = 0x7f0402bb;
    public static int index_bar_background_size = 0x7f0402bc;
    public static int index_bar_text_color = 0x7f0402bd;
    public static int index_bar_text_size = 0x7f0402be;
    public static int index_item_circle_color = 0x7f0402bf;
    public static int index_item_circle_radius = 0x7f0402c0;
    public static int index_item_height = 0x7f0402c1;
    public static int index_item_margin_top = 0x7f0402c2;
    public static int index_item_selected_drawable = 0x7f0402c3;
    public static int index_item_selected_text_size = 0x7f0402c4;
    public static int index_item_text_color = 0x7f0402c5;
    public static int index_item_text_size = 0x7f0402c6;
    public static int index_view_padding_top = 0x7f0402c7;
    public static int init_rotate_duration = 0x7f0402cd;
    public static int init_rotate_interval = 0x7f0402ce;
    /**
     * innerRadius, inner_radius_dial, outerRadius, outer_radius and outer_radius_dial are distinct
     * keys despite their similar names. A style that sets one spelling supplies no value for the
     * others.
     */
    public static int innerRadius = 0x7f0402d1;
    public static int inner_radius_dial = 0x7f0402d2;
    public static int internalLayout = 0x7f0402d4;
    public static int internalMaxHeight = 0x7f0402d5;
    public static int internalMaxWidth = 0x7f0402d6;
    public static int internalMinHeight = 0x7f0402d7;
    public static int internalMinWidth = 0x7f0402d8;
    public static int isDrawingListUnderStickyHeader = 0x7f0402d9;
    public static int isHorizontal = 0x7f0402db;
    public static int isLeft = 0x7f0402dc;
    public static int isLocal = 0x7f0402de;
    public static int isPlugin = 0x7f0402e2;
    /**
     * The nine is_* keys from is_hour_pointer_visible to is_stop_watch sit right after isPlugin
     * (0x7f0402e2), since 'P' sorts before '_'. Their IDs 0x7f0402e4 to 0x7f0402ec are
     * consecutive.
     */
    public static int is_hour_pointer_visible = 0x7f0402e4;
    public static int is_in_multi_window = 0x7f0402e5;
    public static int is_label_visible = 0x7f0402e6;
    public static int is_landscape = 0x7f0402e7;
    public static int is_minute_pointer_visible = 0x7f0402e8;
    public static int is_number_visible = 0x7f0402e9;
    public static int is_panel_bg = 0x7f0402ea;
    public static int is_second_pointer_visible = 0x7f0402eb;
    public static int is_stop_watch = 0x7f0402ec;
    public static int jewelColor = 0x7f04030d;
    public static int jewelOffset = 0x7f04030e;
    public static int jewelRadius = 0x7f04030f;
    public static int label_color = 0x7f040318;
    public static int lap_circle_color = 0x7f040319;
    public static int lap_circle_padding = 0x7f04031a;
    public static int lap_circle_radius = 0x7f04031b;
    public static int line_color = 0x7f04036e;
    public static int listItemVerticalPadding = 0x7f040375;
    public static int listviewXStyle = 0x7f040380;
    public static int local_point_margin_line = 0x7f040381;
    public static int local_point_radius = 0x7f040382;
    public static int local_text = 0x7f040383;
    public static int local_text_color = 0x7f040384;
    public static int local_text_margin_point = 0x7f040385;
    public static int local_text_size = 0x7f040386;
    public static int max_column_num = 0x7f0403df;
    public static int max_panel_radius = 0x7f0403e0;
    public static int max_pointer_radius = 0x7f0403e1;
    public static int max_row_num = 0x7f0403e2;
    public static int messageDialogStyle = 0x7f0403e7;
    public static int messageDialogTheme = 0x7f0403e8;
    public static int minute_background = 0x7f0403f1;
    public static int minute_height = 0x7f0403f2;
    public static int minute_line_height = 0x7f0403f3;
    public static int minute_needle = 0x7f0403f4;
    public static int minute_pointer_color = 0x7f0403f5;
    public static int minute_width = 0x7f0403f6;
    public static int mode = 0x7f0403fd;
    /**
     * Two picker families sit side by side: twenty np_* keys from 0x7f040460 to 0x7f040473, then
     * thirty-four npv_* keys from 0x7f040474 to 0x7f040495. Bounds are separate keys in each
     * family, for example np_max 0x7f040466 and np_min 0x7f040467.
     */
    public static int np_dividerColor = 0x7f040460;
    public static int np_dividerDistance = 0x7f040461;
    public static int np_dividerThickness = 0x7f040462;
    public static int np_fadingEdgeEnabled = 0x7f040463;
    public static int np_formatter = 0x7f040464;
    public static int np_height = 0x7f040465;
    public static int np_max = 0x7f040466;
    public static int np_min = 0x7f040467;
    public static int np_order = 0x7f040468;
    public static int np_orientation = 0x7f040469;
    public static int np_scrollerEnabled = 0x7f04046a;
    public static int np_selectedTextColor = 0x7f04046b;
    public static int np_selectedTextSize = 0x7f04046c;
    public static int np_textColor = 0x7f04046d;
    public static int np_textSize = 0x7f04046e;
    public static int np_typeface = 0x7f04046f;
    public static int np_value = 0x7f040470;
    public static int np_wheelItemCount = 0x7f040471;
    public static int np_width = 0x7f040472;
    public static int np_wrapSelectorWheel = 0x7f040473;
    /**
     * Within npv_*, capitalised names come first and lowercase ones after, so
     * npv_WrapSelectorWheel is 0x7f040491 and npv_isNumberCenter is 0x7f040492.
     * npv_WrapSelectorWheel and np_wrapSelectorWheel (0x7f040473) differ only by prefix and case,
     * yet they are different keys.
     */
    public static int npv_AlternativeHint = 0x7f040474;
    public static int npv_AlternativeTextArrayWithMeasureHint = 0x7f040475;
    public static int npv_AlternativeTextArrayWithoutMeasureHint = 0x7f040476;
    public static int npv_DividerColor = 0x7f040477;
    public static int npv_DividerHeight = 0x7f040478;
    public static int npv_DividerMarginLeft = 0x7f040479;
    public static int npv_DividerMarginRight = 0x7f04047a;
    public static int npv_EmptyItemHint = 0x7f04047b;
    public static int npv_HintText = 0x7f04047c;
    public static int npv_IsHintTextBold = 0x7f04047d;
    public static int npv_ItemPaddingHorizontal = 0x7f04047e;
    public static int npv_ItemPaddingVertical = 0x7f04047f;
    public static int npv_MarginEndOfHint = 0x7f040480;
    public static int npv_MarginStartOfHint = 0x7f040481;
    public static int npv_MaxValue = 0x7f040482;
    public static int npv_MinValue = 0x7f040483;
    public static int npv_RespondChangeInMainThread = 0x7f040484;
    public static int npv_RespondChangeOnDetached = 0x7f040485;
    public static int npv_SelectedItemBackground = 0x7f040486;
    public static int npv_ShowDivider = 0x7f040487;
    public static int npv_ShownCount = 0x7f040488;
    public static int npv_TextArray = 0x7f040489;
    public static int npv_TextColorHint = 0x7f04048a;
    public static int npv_TextColorNormal = 0x7f04048b;
    public static int npv_TextColorSelected = 0x7f04048c;
    public static int npv_TextEllipsize = 0x7f04048d;
    public static int npv_TextSizeHint = 0x7f04048e;
    public static int npv_TextSizeNormal = 0x7f04048f;
    public static int npv_TextSizeSelected = 0x7f040490;
    public static int npv_WrapSelectorWheel = 0x7f040491;
    public static int npv_isNumberCenter = 0x7f040492;
    public static int npv_prefixText = 0x7f040493;
    public static int npv_sel_marin = 0x7f040494;
    public static int npv_typeface = 0x7f040495;
    /**
     * numberPickerStyle (0x7f040497) and numberPickerXStyle (0x7f040498) are adjacent but
     * independent, so a theme must set whichever one the reading code asks for.
     */
    public static int numberPickerStyle = 0x7f040497;
    public static int numberPickerXStyle = 0x7f040498;
    public static int number_color = 0x7f040499;
    public static int offset_center_y = 0x7f04049c;
    public static int outerRadius = 0x7f0404a6;
    public static int outerRingDrawable = 0x7f0404a7;
    public static int outer_radius = 0x7f0404a8;
    public static int outer_radius_dial = 0x7f0404a9;
    public static int outlineColor = 0x7f0404aa;
    public static int outlineEnabled = 0x7f0404ab;
    public static int pageColor = 0x7f0404b7;
    public static int page_margin = 0x7f0404b8;
    public static int panelBgDimEnabled = 0x7f0404ba;
    public static int panel_background = 0x7f0404bd;
    public static int panel_background_color = 0x7f0404be;
    public static int panel_point_color = 0x7f0404bf;
    public static int panel_radius = 0x7f0404c0;
    public static int pointDrawable = 0x7f0404d4;
    public static int pointer_circle_size = 0x7f0404d5;
    public static int preferenceActivatedBackground = 0x7f0404dc;
    public static int preferenceCategoryXStyle = 0x7f0404df;
    public static int preferencePanelStyle = 0x7f0404e4;
    public static int progColor = 0x7f0404ed;
    public static int progFirstColor = 0x7f0404ee;
    public static int progStartColor = 0x7f0404ef;
    public static int progWidth = 0x7f0404f0;
    /**
     * Short global names such as progress, radius, mode and style are single keys. Any view that
     * reads one gets whatever value the layout or style assigned to that exact ID.
     */
    public static int progress = 0x7f0404f1;
    public static int progressBarStyleSS = 0x7f0404f4;
    public static int progressDialogXStyle = 0x7f0404f5;
    public static int progressDialogXTheme = 0x7f0404f6;
    public static int radius = 0x7f0404ff;
    public static int roundColor = 0x7f040514;
    public static int second_needle = 0x7f04051f;
    public static int second_pointer_color = 0x7f040520;
    public static int selectedColor = 0x7f040528;
    public static int selectionDivider = 0x7f04052a;
    public static int selectionDividerHeight = 0x7f04052b;
    public static int selectionDividersDistance = 0x7f04052c;
    public static int shadow_color = 0x7f040530;
    public static int small_circle_radius = 0x7f040557;
    public static int small_handle_line_padding = 0x7f040558;
    public static int small_panel_point_radius = 0x7f040559;
    public static int small_panel_text_color = 0x7f04055a;
    public static int small_panel_text_size = 0x7f04055b;
    public static int snap = 0x7f04055f;
    public static int snapMargin = 0x7f040560;
    public static int solidColor = 0x7f040561;
    public static int start_color = 0x7f040578;
    public static int strokeColor = 0x7f040585;
    public static int strokeWidth = 0x7f040586;
    public static int style = 0x7f040587;
    public static int targetDescriptions = 0x7f0405c2;
    public static int targetDrawables = 0x7f0405c3;
    public static int text_bg_color = 0x7f04061c;
    public static int text_bg_radius = 0x7f04061d;
    public static int text_color = 0x7f04061e;
    /**
     * text_font_size_big, text_font_size_middle and text_font_size_small are three separate keys.
     * They follow alphabetical order (0x7f04061f, 0x7f040620, 0x7f040621), not size order.
     */
    public static int text_font_size_big = 0x7f04061f;
    public static int text_font_size_middle = 0x7f040620;
    public static int text_font_size_small = 0x7f040621;
    public static int text_padding = 0x7f040622;
    public static int text_resource = 0x7f040623;
    public static int text_size = 0x7f040624;
    public static int text_translate_max_value = 0x7f040625;
    public static int text_value_array = 0x7f040626;
    public static int themeStyle = 0x7f04062c;
    public static int timePickerDialogWheelBottomMargin = 0x7f040643;
    public static int timePickerDialogXLayout = 0x7f040644;
    public static int time_handle_chinese_text_size = 0x7f040645;
    public static int time_handle_text_unit = 0x7f040646;
    public static int timeline_color = 0x7f040647;
    public static int title_font_size_big = 0x7f04065a;
    public static int top_margin = 0x7f040665;
    public static int unit_color = 0x7f040680;
    public static int unselectedColor = 0x7f040681;
    public static int update_interval = 0x7f040683;
    public static int use_area = 0x7f040689;
    public static int vibrationDuration = 0x7f04068d;
    public static int viewColor = 0x7f04068e;
    public static int virtualButtonPressedDrawable = 0x7f040694;
    /**
     * vpiCirclePageIndicatorStyle sorts last and so holds the largest ID listed here, 0x7f040697.
     */
    public static int vpiCirclePageIndicatorStyle = 0x7f040697;

    /**
     * The private constructor prevents instances; every field is reached statically.
     */
    private R$attr() {
    }
}
