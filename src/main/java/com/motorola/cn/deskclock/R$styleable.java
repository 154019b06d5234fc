/*
 * Holds, for each styleable group, an int array of attribute resource IDs and one int constant per
 * attribute giving that attribute's slot in the array. An array is what gets passed to the Android
 * obtainStyledAttributes call. The returned TypedArray keeps the same order, so the group's
 * matching index constant selects one value from it. Within each array the IDs run in ascending
 * order, while the index constants are declared alphabetically, so their values jump around inside
 * a group. The class holds only these constants and cannot be instantiated.
 */
package com.motorola.cn.deskclock;

/**
 * Every group has the same shape: an array named after the group, followed by constants named
 * group_attribute. In each group shown, those values cover 0 up to the array length minus one,
 * with no gaps and no repeats. An index constant only means something against its own group's
 * array. For example, AnalogClock_jewelRadius (2) used on a TypedArray obtained with ArcRemindView
 * points at a slot that two-entry array does not have.
 */
public final class R$styleable {
    /**
     * Three IDs for slots 0..2: jewelColor reads 2130969357, jewelOffset 2130969358 and
     * jewelRadius 2130969359. Reordering this array without renumbering the constants below would
     * silently swap which value each name returns.
     */
    public static int[] AnalogClock = {2130969357, 2130969358, 2130969359};
    public static int AnalogClock_jewelColor = 0x0;
    public static int AnalogClock_jewelOffset = 0x1;
    public static int AnalogClock_jewelRadius = 0x2;
    /**
     * Here the declaration order and the slot order agree: arc_height 0, end_color 1, start_color
     * 2, matching the three ascending IDs.
     */
    public static int[] ArcHeaderView = {2130968644, 2130969097, 2130969976};
    public static int ArcHeaderView_arc_height = 0x0;
    public static int ArcHeaderView_end_color = 0x1;
    public static int ArcHeaderView_start_color = 0x2;
    /**
     * A two-slot group, so the only valid indexes are 0 and 1.
     */
    public static int[] ArcRemindView = {2130968645, 2130968646};
    public static int ArcRemindView_arc_remind_color = 0x0;
    public static int ArcRemindView_arc_remind_height = 0x1;
    /**
     * Mixes two ID ranges. The five values starting 1684… are smaller than the three starting
     * 2130…, so in ascending order the android_ attributes fill slots 0 to 4 and the others fill 5
     * to 7. The same split, with android_ entries in the lowest slots, holds for every group in
     * this class that has android_ names.
     */
    public static int[] BottomBarItem = {16842901, 16842904, 16842908, 16843033, 16843087, 2130968674, 2130968675, 2130969188};
    /**
     * Declared alphabetically, not by slot. android_src is slot 3, so on a TypedArray built from
     * BottomBarItem it returns the value for ID 16843033. android_textSize, listed last of the
     * android_ names, is slot 0 (ID 16842901).
     */
    public static int BottomBarItem_android_src = 0x3;
    public static int BottomBarItem_android_state_focused = 0x2;
    public static int BottomBarItem_android_text = 0x4;
    public static int BottomBarItem_android_textColor = 0x1;
    public static int BottomBarItem_android_textSize = 0x0;
    /**
     * The three app-range attributes take slots 5, 6 and 7, right after the five android_ ones.
     */
    public static int BottomBarItem_background_default = 0x5;
    public static int BottomBarItem_background_selecte = 0x6;
    public static int BottomBarItem_fontMaxScale = 0x7;
    /**
     * Shares ID 16842904 with BottomBarItem. Both groups call it android_textColor and both put it
     * in slot 1, but these are separate fields that match only because of where that ID sorts in
     * each array.
     */
    public static int[] BottomTabBar = {16842801, 16842904, 16842998, 16843049, 16843093};
    public static int BottomTabBar_android_colorBackground = 0x0;
    public static int BottomTabBar_android_divider = 0x3;
    public static int BottomTabBar_android_height = 0x4;
    public static int BottomTabBar_android_layout_margin = 0x2;
    public static int BottomTabBar_android_textColor = 0x1;
    /**
     * Ten IDs for slots 0..9. android_orientation is slot 0 and android_background slot 1 because
     * 16842948 sorts before 16842964, even though background is declared first.
     */
    public static int[] CirclePageIndicator = {16842948, 16842964, 2130968779, 2130969148, 2130969783, 2130969784, 2130969855, 2130969951, 2130969989, 2130969990};
    public static int CirclePageIndicator_android_background = 0x1;
    public static int CirclePageIndicator_android_orientation = 0x0;
    public static int CirclePageIndicator_centered = 0x2;
    public static int CirclePageIndicator_fillColor = 0x3;
    public static int CirclePageIndicator_pageColor = 0x4;
    public static int CirclePageIndicator_page_margin = 0x5;
    public static int CirclePageIndicator_radius = 0x6;
    public static int CirclePageIndicator_snap = 0x7;
    public static int CirclePageIndicator_strokeColor = 0x8;
    public static int CirclePageIndicator_strokeWidth = 0x9;
    /**
     * Seven app-range IDs for slots 0..6, with names and slots in the same alphabetical order, so
     * progress reads the last entry, 2130969841.
     */
    public static int[] CircularProgressView = {2130968660, 2130968662, 2130969837, 2130969838, 2130969839, 2130969840, 2130969841};
    public static int CircularProgressView_backColor = 0x0;
    public static int CircularProgressView_backWidth = 0x1;
    public static int CircularProgressView_progColor = 0x2;
    public static int CircularProgressView_progFirstColor = 0x3;
    public static int CircularProgressView_progStartColor = 0x4;
    public static int CircularProgressView_progWidth = 0x5;
    public static int CircularProgressView_progress = 0x6;
    /**
     * Five IDs for slots 0..4, used in declaration order from hour_line_height to
     * outer_radius_dial.
     */
    public static int[] ClockDialView = {2130969248, 2130969298, 2130969454, 2130969587, 2130969769};
    public static int ClockDialView_hour_line_height = 0x0;
    public static int ClockDialView_inner_radius_dial = 0x1;
    public static int ClockDialView_line_color = 0x2;
    public static int ClockDialView_minute_line_height = 0x3;
    public static int ClockDialView_outer_radius_dial = 0x4;
    /**
     * Twelve IDs for slots 0..0xb. From here on some slots are written in hex above 9:
     * outer_radius 0xa is slot 10, and second_needle 0xb is slot 11, the last.
     */
    public static int[] ClockNeedleView = {2130969249, 2130969293, 2130969294, 2130969473, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969588, 2130969768, 2130969887};
    public static int ClockNeedleView_hour_needle = 0x0;
    public static int ClockNeedleView_init_rotate_duration = 0x1;
    public static int ClockNeedleView_init_rotate_interval = 0x2;
    public static int ClockNeedleView_local_point_margin_line = 0x3;
    public static int ClockNeedleView_local_point_radius = 0x4;
    public static int ClockNeedleView_local_text = 0x5;
    public static int ClockNeedleView_local_text_color = 0x6;
    public static int ClockNeedleView_local_text_margin_point = 0x7;
    public static int ClockNeedleView_local_text_size = 0x8;
    public static int ClockNeedleView_minute_needle = 0x9;
    public static int ClockNeedleView_outer_radius = 0xa;
    public static int ClockNeedleView_second_needle = 0xb;
    /**
     * Eight IDs for slots 0..7, following the alphabetical order of the names from
     * is_label_visible through shadow_color.
     */
    public static int[] ClockPanelView = {2130969318, 2130969321, 2130969368, 2130969568, 2130969753, 2130969790, 2130969792, 2130969904};
    public static int ClockPanelView_is_label_visible = 0x0;
    public static int ClockPanelView_is_number_visible = 0x1;
    public static int ClockPanelView_label_color = 0x2;
    public static int ClockPanelView_max_panel_radius = 0x3;
    public static int ClockPanelView_number_color = 0x4;
    public static int ClockPanelView_panel_background_color = 0x5;
    public static int ClockPanelView_panel_radius = 0x6;
    public static int ClockPanelView_shadow_color = 0x7;
    /**
     * Eight IDs for slots 0..7. The three is_*_visible flags sit at 1, 2 and 3 between the hour
     * and minute color slots, because that is where their IDs fall.
     */
    public static int[] ClockPointerView = {2130969250, 2130969316, 2130969320, 2130969323, 2130969569, 2130969589, 2130969888, 2130970243};
    public static int ClockPointerView_hour_pointer_color = 0x0;
    public static int ClockPointerView_is_hour_pointer_visible = 0x1;
    public static int ClockPointerView_is_minute_pointer_visible = 0x2;
    public static int ClockPointerView_is_second_pointer_visible = 0x3;
    public static int ClockPointerView_max_pointer_radius = 0x4;
    public static int ClockPointerView_minute_pointer_color = 0x5;
    public static int ClockPointerView_second_pointer_color = 0x6;
    public static int ClockPointerView_update_interval = 0x7;
    /**
     * Twelve consecutive IDs, 2130968972 through 2130968983, one per count_timer_ attribute, so
     * slot n holds ID 2130968972 + n. For example, count_timer_view_text_color at 0xb reads
     * 2130968983.
     */
    public static int[] CountingTimerView = {2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983};
    public static int CountingTimerView_count_timer_font_big_size = 0x0;
    public static int CountingTimerView_count_timer_font_default_size = 0x1;
    public static int CountingTimerView_count_timer_font_small_size = 0x2;
    public static int CountingTimerView_count_timer_font_tiny_size = 0x3;
    public static int CountingTimerView_count_timer_is_cli = 0x4;
    public static int CountingTimerView_count_timer_is_small = 0x5;
    public static int CountingTimerView_count_timer_is_text_blod = 0x6;
    public static int CountingTimerView_count_timer_is_time_text_center = 0x7;
    public static int CountingTimerView_count_timer_mill_second_gravity = 0x8;
    public static int CountingTimerView_count_timer_vertical_space = 0x9;
    public static int CountingTimerView_count_timer_view_label_color = 0xa;
    public static int CountingTimerView_count_timer_view_text_color = 0xb;
    /**
     * Single-entry group: the only valid index is 0.
     */
    public static int[] DashLine = {2130969006};
    public static int DashLine_dash_line_color = 0x0;
    /**
     * Fourteen IDs. The lone framework-range ID 16842927 takes slot 0 as android_gravity, which
     * pushes alwaysTrackFinger to slot 1 even though its name sorts first.
     */
    public static int[] GlowPadView = {16842927, 2130968635, 2130969035, 2130969147, 2130969208, 2130969217, 2130969297, 2130969766, 2130969767, 2130969812, 2130969952, 2130970050, 2130970051, 2130970253};
    public static int GlowPadView_alwaysTrackFinger = 0x1;
    public static int GlowPadView_android_gravity = 0x0;
    public static int GlowPadView_directionDescriptions = 0x2;
    public static int GlowPadView_feedbackCount = 0x3;
    public static int GlowPadView_glowRadius = 0x4;
    public static int GlowPadView_handleDrawable = 0x5;
    public static int GlowPadView_innerRadius = 0x6;
    public static int GlowPadView_outerRadius = 0x7;
    public static int GlowPadView_outerRingDrawable = 0x8;
    public static int GlowPadView_pointDrawable = 0x9;
    public static int GlowPadView_snapMargin = 0xa;
    public static int GlowPadView_targetDescriptions = 0xb;
    public static int GlowPadView_targetDrawables = 0xc;
    public static int GlowPadView_vibrationDuration = 0xd;
    /**
     * Thirteen consecutive IDs, 2130969275 through 2130969287, for slots 0..0xc. The slot order
     * follows the index_ names alphabetically, so index_view_padding_top gets the last slot.
     */
    public static int[] IndexBarView = {2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287};
    public static int IndexBarView_index_bar_background = 0x0;
    public static int IndexBarView_index_bar_background_size = 0x1;
    public static int IndexBarView_index_bar_text_color = 0x2;
    public static int IndexBarView_index_bar_text_size = 0x3;
    public static int IndexBarView_index_item_circle_color = 0x4;
    public static int IndexBarView_index_item_circle_radius = 0x5;
    public static int IndexBarView_index_item_height = 0x6;
    public static int IndexBarView_index_item_margin_top = 0x7;
    public static int IndexBarView_index_item_selected_drawable = 0x8;
    public static int IndexBarView_index_item_selected_text_size = 0x9;
    public static int IndexBarView_index_item_text_color = 0xa;
    public static int IndexBarView_index_item_text_size = 0xb;
    public static int IndexBarView_index_view_padding_top = 0xc;
    /**
     * Four IDs for slots 0..3; style reads the highest ID, 2130969991.
     */
    public static int[] JazzyViewPager = {2130969141, 2130969770, 2130969771, 2130969991};
    public static int JazzyViewPager_fadeEnabled = 0x0;
    public static int JazzyViewPager_outlineColor = 0x1;
    public static int JazzyViewPager_outlineEnabled = 0x2;
    public static int JazzyViewPager_style = 0x3;
    /**
     * Twelve IDs: the clock_ attributes take 0..4, hour_ 5..7, minute_ 8..10 and panel_background
     * 11. The ascending ID order alone fixes these slots, so inserting another ID mid-array would
     * shift every later slot and make each later constant wrong.
     */
    public static int[] MyClockView = {2130968835, 2130968836, 2130968837, 2130968838, 2130968839, 2130969246, 2130969247, 2130969251, 2130969585, 2130969586, 2130969590, 2130969789};
    public static int MyClockView_clock_height = 0x0;
    public static int MyClockView_clock_title = 0x1;
    public static int MyClockView_clock_title_color = 0x2;
    public static int MyClockView_clock_title_size = 0x3;
    public static int MyClockView_clock_width = 0x4;
    public static int MyClockView_hour_background = 0x5;
    public static int MyClockView_hour_height = 0x6;
    public static int MyClockView_hour_width = 0x7;
    public static int MyClockView_minute_background = 0x8;
    public static int MyClockView_minute_height = 0x9;
    public static int MyClockView_minute_width = 0xa;
    public static int MyClockView_panel_background = 0xb;
    /**
     * Ten IDs: the internal* attributes use slots 0..4, selection* 5..7, solidColor 8 and
     * virtualButtonPressedDrawable 9.
     */
    public static int[] NumberPicker = {2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969898, 2130969899, 2130969900, 2130969953, 2130970260};
    public static int NumberPicker_internalLayout = 0x0;
    public static int NumberPicker_internalMaxHeight = 0x1;
    public static int NumberPicker_internalMaxWidth = 0x2;
    public static int NumberPicker_internalMinHeight = 0x3;
    public static int NumberPicker_internalMinWidth = 0x4;
    public static int NumberPicker_selectionDivider = 0x5;
    public static int NumberPicker_selectionDividerHeight = 0x6;
    public static int NumberPicker_selectionDividersDistance = 0x7;
    public static int NumberPicker_solidColor = 0x8;
    public static int NumberPicker_virtualButtonPressedDrawable = 0x9;
    /**
     * The largest group: 34 consecutive IDs, 2130969716 through 2130969749, for slots 0..0x21
     * (33). Because they are consecutive, slot n maps to ID 2130969716 + n. For example,
     * npv_MaxValue at 0xe (14) reads 2130969730.
     */
    public static int[] NumberPickerView = {2130969716, 2130969717, 2130969718, 2130969719, 2130969720, 2130969721, 2130969722, 2130969723, 2130969724, 2130969725, 2130969726, 2130969727, 2130969728, 2130969729, 2130969730, 2130969731, 2130969732, 2130969733, 2130969734, 2130969735, 2130969736, 2130969737, 2130969738, 2130969739, 2130969740, 2130969741, 2130969742, 2130969743, 2130969744, 2130969745, 2130969746, 2130969747, 2130969748, 2130969749};
    public static int NumberPickerView_npv_AlternativeHint = 0x0;
    public static int NumberPickerView_npv_AlternativeTextArrayWithMeasureHint = 0x1;
    public static int NumberPickerView_npv_AlternativeTextArrayWithoutMeasureHint = 0x2;
    public static int NumberPickerView_npv_DividerColor = 0x3;
    public static int NumberPickerView_npv_DividerHeight = 0x4;
    public static int NumberPickerView_npv_DividerMarginLeft = 0x5;
    public static int NumberPickerView_npv_DividerMarginRight = 0x6;
    public static int NumberPickerView_npv_EmptyItemHint = 0x7;
    public static int NumberPickerView_npv_HintText = 0x8;
    public static int NumberPickerView_npv_IsHintTextBold = 0x9;
    public static int NumberPickerView_npv_ItemPaddingHorizontal = 0xa;
    public static int NumberPickerView_npv_ItemPaddingVertical = 0xb;
    public static int NumberPickerView_npv_MarginEndOfHint = 0xc;
    public static int NumberPickerView_npv_MarginStartOfHint = 0xd;
    public static int NumberPickerView_npv_MaxValue = 0xe;
    public static int NumberPickerView_npv_MinValue = 0xf;
    public static int NumberPickerView_npv_RespondChangeInMainThread = 0x10;
    public static int NumberPickerView_npv_RespondChangeOnDetached = 0x11;
    public static int NumberPickerView_npv_SelectedItemBackground = 0x12;
    public static int NumberPickerView_npv_ShowDivider = 0x13;
    public static int NumberPickerView_npv_ShownCount = 0x14;
    public static int NumberPickerView_npv_TextArray = 0x15;
    public static int NumberPickerView_npv_TextColorHint = 0x16;
    public static int NumberPickerView_npv_TextColorNormal = 0x17;
    public static int NumberPickerView_npv_TextColorSelected = 0x18;
    public static int NumberPickerView_npv_TextEllipsize = 0x19;
    public static int NumberPickerView_npv_TextSizeHint = 0x1a;
    public static int NumberPickerView_npv_TextSizeNormal = 0x1b;
    public static int NumberPickerView_npv_TextSizeSelected = 0x1c;
    public static int NumberPickerView_npv_WrapSelectorWheel = 0x1d;
    /**
     * The four lower-case names, npv_isNumberCenter through npv_typeface, hold the last slots
     * 0x1e..0x21, matching the four highest IDs in the array.
     */
    public static int NumberPickerView_npv_isNumberCenter = 0x1e;
    public static int NumberPickerView_npv_prefixText = 0x1f;
    public static int NumberPickerView_npv_sel_marin = 0x20;
    public static int NumberPickerView_npv_typeface = 0x21;
    /**
     * Two slots: image_resource 0 and text_resource 1.
     */
    public static int[] RemindAnimBottomView = {2130969271, 2130970147};
    public static int RemindAnimBottomView_image_resource = 0x0;
    public static int RemindAnimBottomView_text_resource = 0x1;
    /**
     * Two slots: isLeft 0 and roundColor 1.
     */
    public static int[] RoundShadowView = {2130969308, 2130969876};
    public static int RoundShadowView_isLeft = 0x0;
    public static int RoundShadowView_roundColor = 0x1;
    /**
     * 23 IDs: 21 framework-range values fill slots 0..0x14, followed by hasStickyHeaders (0x15)
     * and isDrawingListUnderStickyHeader (0x16). The constants are alphabetical while the slots
     * follow the IDs, so android_scrollbarStyle is slot 0 and android_padding slot 1.
     */
    public static int[] StickyListHeadersListView = {16842879, 16842965, 16842966, 16842967, 16842968, 16842969, 16842974, 16842976, 16842987, 16843003, 16843004, 16843006, 16843008, 16843009, 16843049, 16843050, 16843051, 16843302, 16843457, 16843573, 16843685, 2130969223, 2130969305};
    public static int StickyListHeadersListView_android_cacheColorHint = 0xd;
    public static int StickyListHeadersListView_android_choiceMode = 0x10;
    public static int StickyListHeadersListView_android_clipToPadding = 0x8;
    /**
     * Slot 0xe (14) holds ID 16843049, the same ID that BottomTabBar_android_divider reaches
     * through slot 3.
     */
    public static int StickyListHeadersListView_android_divider = 0xe;
    public static int StickyListHeadersListView_android_dividerHeight = 0xf;
    public static int StickyListHeadersListView_android_drawSelectorOnTop = 0xa;
    public static int StickyListHeadersListView_android_fadingEdgeLength = 0x7;
    public static int StickyListHeadersListView_android_fastScrollAlwaysVisible = 0x13;
    public static int StickyListHeadersListView_android_fastScrollEnabled = 0x11;
    public static int StickyListHeadersListView_android_listSelector = 0x9;
    public static int StickyListHeadersListView_android_overScrollMode = 0x12;
    public static int StickyListHeadersListView_android_padding = 0x1;
    public static int StickyListHeadersListView_android_paddingBottom = 0x5;
    /**
     * Slot 2 holds ID 16842966, which Theme_Moto lists as android_paddingLeft at slot 0. One
     * attribute can sit at different slots in different groups, so each lookup needs the index
     * constant from the group the TypedArray was obtained with.
     */
    public static int StickyListHeadersListView_android_paddingLeft = 0x2;
    public static int StickyListHeadersListView_android_paddingRight = 0x4;
    public static int StickyListHeadersListView_android_paddingTop = 0x3;
    public static int StickyListHeadersListView_android_requiresFadingEdge = 0x14;
    public static int StickyListHeadersListView_android_scrollbarStyle = 0x0;
    public static int StickyListHeadersListView_android_scrollbars = 0x6;
    public static int StickyListHeadersListView_android_scrollingCache = 0xb;
    public static int StickyListHeadersListView_android_transcriptMode = 0xc;
    public static int StickyListHeadersListView_hasStickyHeaders = 0x15;
    public static int StickyListHeadersListView_isDrawingListUnderStickyHeader = 0x16;
    /**
     * Twenty IDs for slots 0..0x13, grouped by prefix: big_ 0..2, circle_ 3..4, handle_line_ 5..6,
     * is_ 7..8 and lap_circle_ 9..0xb. Then come panel_point_color, pointer_circle_size, small_
     * 0xe..0x12 and text_padding at 0x13.
     */
    public static int[] StopWatchPanel = {2130968709, 2130968710, 2130968711, 2130968818, 2130968820, 2130969221, 2130969222, 2130969322, 2130969324, 2130969369, 2130969370, 2130969371, 2130969791, 2130969813, 2130969943, 2130969944, 2130969945, 2130969946, 2130969947, 2130970146};
    public static int StopWatchPanel_big_circle_radius = 0x0;
    public static int StopWatchPanel_big_handle_line_padding = 0x1;
    public static int StopWatchPanel_big_panel_point_radius = 0x2;
    public static int StopWatchPanel_circle_center_distance = 0x3;
    public static int StopWatchPanel_circle_line_stroke_width = 0x4;
    public static int StopWatchPanel_handle_line_color = 0x5;
    public static int StopWatchPanel_handle_line_width = 0x6;
    public static int StopWatchPanel_is_panel_bg = 0x7;
    public static int StopWatchPanel_is_stop_watch = 0x8;
    public static int StopWatchPanel_lap_circle_color = 0x9;
    public static int StopWatchPanel_lap_circle_padding = 0xa;
    public static int StopWatchPanel_lap_circle_radius = 0xb;
    public static int StopWatchPanel_panel_point_color = 0xc;
    public static int StopWatchPanel_pointer_circle_size = 0xd;
    public static int StopWatchPanel_small_circle_radius = 0xe;
    public static int StopWatchPanel_small_handle_line_padding = 0xf;
    public static int StopWatchPanel_small_panel_point_radius = 0x10;
    public static int StopWatchPanel_small_panel_text_color = 0x11;
    public static int StopWatchPanel_small_panel_text_size = 0x12;
    public static int StopWatchPanel_text_padding = 0x13;
    /**
     * format12Hour reads slot 0 (2130969202) and format24Hour slot 1 (2130969203).
     */
    public static int[] TextTime = {2130969202, 2130969203};
    public static int TextTime_format12Hour = 0x0;
    public static int TextTime_format24Hour = 0x1;
    /**
     * 36 IDs for this theme group: four framework-range padding IDs fill slots 0..3, and 32
     * app-range IDs fill 4..0x23 (35).
     */
    public static int[] Theme_Moto = {16842966, 16842968, 16843699, 16843700, 2130968590, 2130968591, 2130968629, 2130968724, 2130968725, 2130968932, 2130969005, 2130969007, 2130969023, 2130969025, 2130969028, 2130969034, 2130969076, 2130969150, 2130969151, 2130969272, 2130969307, 2130969461, 2130969472, 2130969575, 2130969576, 2130969752, 2130969786, 2130969820, 2130969823, 2130969828, 2130969844, 2130969845, 2130969846, 2130970156, 2130970179, 2130970180};
    public static int Theme_Moto_actionDialogStyle = 0x4;
    public static int Theme_Moto_actionDialogTheme = 0x5;
    public static int Theme_Moto_alphabeticIndexBarStyle = 0x6;
    /**
     * android_paddingEnd is slot 3 and android_paddingStart slot 2, though both are declared
     * before Left and Right, because their IDs 16843700 and 16843699 are the two largest of the
     * four.
     */
    public static int Theme_Moto_android_paddingEnd = 0x3;
    public static int Theme_Moto_android_paddingLeft = 0x0;
    public static int Theme_Moto_android_paddingRight = 0x1;
    public static int Theme_Moto_android_paddingStart = 0x2;
    public static int Theme_Moto_bottomTabBarStyle = 0x7;
    public static int Theme_Moto_bottomToolBarStyle = 0x8;
    public static int Theme_Moto_commonDividerColor = 0x9;
    public static int Theme_Moto_dashDiverHeight = 0xa;
    public static int Theme_Moto_datePickerDialogXLayout = 0xb;
    public static int Theme_Moto_dialogButtonbarVerticalPadding = 0xc;
    public static int Theme_Moto_dialogDividerColor = 0xd;
    public static int Theme_Moto_dialogListItemTextColor = 0xe;
    public static int Theme_Moto_dialogTitleVerticalPadding = 0xf;
    public static int Theme_Moto_editTextPreferenceXStyle = 0x10;
    public static int Theme_Moto_floatDialogStyle = 0x11;
    public static int Theme_Moto_floatDialogTheme = 0x12;
    public static int Theme_Moto_inLineEditTextPreferenceStyle = 0x13;
    public static int Theme_Moto_isHorizontal = 0x14;
    public static int Theme_Moto_listItemVerticalPadding = 0x15;
    public static int Theme_Moto_listviewXStyle = 0x16;
    public static int Theme_Moto_messageDialogStyle = 0x17;
    public static int Theme_Moto_messageDialogTheme = 0x18;
    public static int Theme_Moto_numberPickerXStyle = 0x19;
    public static int Theme_Moto_panelBgDimEnabled = 0x1a;
    public static int Theme_Moto_preferenceActivatedBackground = 0x1b;
    public static int Theme_Moto_preferenceCategoryXStyle = 0x1c;
    public static int Theme_Moto_preferencePanelStyle = 0x1d;
    public static int Theme_Moto_progressBarStyleSS = 0x1e;
    public static int Theme_Moto_progressDialogXStyle = 0x1f;
    public static int Theme_Moto_progressDialogXTheme = 0x20;
    /**
     * themeStyle is slot 0x21 (33). The last two slots, 0x22 and 0x23, belong to the
     * timePickerDialog attributes below.
     */
    public static int Theme_Moto_themeStyle = 0x21;
    public static int Theme_Moto_timePickerDialogWheelBottomMargin = 0x22;
    public static int Theme_Moto_timePickerDialogXLayout = 0x23;
    /**
     * Single-entry group; timeline_color is slot 0.
     */
    public static int[] TimeAxisView = {2130970183};
    public static int TimeAxisView_timeline_color = 0x0;
    /**
     * Seven IDs for slots 0..6, from blink_color to unit_color in alphabetical order.
     */
    public static int[] TimeSpanView = {2130968713, 2130969018, 2130970143, 2130970144, 2130970145, 2130970202, 2130970240};
    public static int TimeSpanView_blink_color = 0x0;
    public static int TimeSpanView_default_color = 0x1;
    public static int TimeSpanView_text_font_size_big = 0x2;
    public static int TimeSpanView_text_font_size_middle = 0x3;
    public static int TimeSpanView_text_font_size_small = 0x4;
    public static int TimeSpanView_title_font_size_big = 0x5;
    public static int TimeSpanView_unit_color = 0x6;
    /**
     * Fifteen IDs for slots 0..0xe: circle_ 0..2, handle_bar_ 3..5, offset_center_y 6, text_
     * 7..0xc and the two time_ attributes 0xd and 0xe.
     */
    public static int[] TimerHandleView = {2130968819, 2130968821, 2130968822, 2130969218, 2130969219, 2130969220, 2130969756, 2130970140, 2130970141, 2130970142, 2130970148, 2130970149, 2130970150, 2130970181, 2130970182};
    public static int TimerHandleView_circle_color = 0x0;
    public static int TimerHandleView_circle_radius = 0x1;
    public static int TimerHandleView_circle_stroke_width = 0x2;
    public static int TimerHandleView_handle_bar_color = 0x3;
    public static int TimerHandleView_handle_bar_offset_degree = 0x4;
    public static int TimerHandleView_handle_bar_radius = 0x5;
    public static int TimerHandleView_offset_center_y = 0x6;
    public static int TimerHandleView_text_bg_color = 0x7;
    public static int TimerHandleView_text_bg_radius = 0x8;
    public static int TimerHandleView_text_color = 0x9;
    public static int TimerHandleView_text_size = 0xa;
    public static int TimerHandleView_text_translate_max_value = 0xb;
    public static int TimerHandleView_text_value_array = 0xc;
    public static int TimerHandleView_time_handle_chinese_text_size = 0xd;
    public static int TimerHandleView_time_handle_text_unit = 0xe;
    /**
     * Nine IDs for slots 0..8. The four grid_in_*_cell names sort as four, six, three, two, which
     * gives them slots 1 to 4 in that order.
     */
    public static int[] TimerModeViewPager = {2130968726, 2130969210, 2130969211, 2130969212, 2130969213, 2130969319, 2130969567, 2130969570, 2130970213};
    public static int TimerModeViewPager_bottom_margin = 0x0;
    public static int TimerModeViewPager_grid_in_four_cell = 0x1;
    public static int TimerModeViewPager_grid_in_six_cell = 0x2;
    public static int TimerModeViewPager_grid_in_three_cell = 0x3;
    public static int TimerModeViewPager_grid_in_two_cell = 0x4;
    public static int TimerModeViewPager_is_landscape = 0x5;
    public static int TimerModeViewPager_max_column_num = 0x6;
    public static int TimerModeViewPager_max_row_num = 0x7;
    public static int TimerModeViewPager_top_margin = 0x8;
    /**
     * Twenty consecutive IDs, 2130969696 through 2130969715, for slots 0..0x13. For example,
     * np_value at 0x10 (16) reads 2130969712.
     */
    public static int[] TimerNumberPicker = {2130969696, 2130969697, 2130969698, 2130969699, 2130969700, 2130969701, 2130969702, 2130969703, 2130969704, 2130969705, 2130969706, 2130969707, 2130969708, 2130969709, 2130969710, 2130969711, 2130969712, 2130969713, 2130969714, 2130969715};
    public static int TimerNumberPicker_np_dividerColor = 0x0;
    public static int TimerNumberPicker_np_dividerDistance = 0x1;
    public static int TimerNumberPicker_np_dividerThickness = 0x2;
    public static int TimerNumberPicker_np_fadingEdgeEnabled = 0x3;
    public static int TimerNumberPicker_np_formatter = 0x4;
    public static int TimerNumberPicker_np_height = 0x5;
    public static int TimerNumberPicker_np_max = 0x6;
    public static int TimerNumberPicker_np_min = 0x7;
    public static int TimerNumberPicker_np_order = 0x8;
    public static int TimerNumberPicker_np_orientation = 0x9;
    public static int TimerNumberPicker_np_scrollerEnabled = 0xa;
    public static int TimerNumberPicker_np_selectedTextColor = 0xb;
    public static int TimerNumberPicker_np_selectedTextSize = 0xc;
    public static int TimerNumberPicker_np_textColor = 0xd;
    public static int TimerNumberPicker_np_textSize = 0xe;
    public static int TimerNumberPicker_np_typeface = 0xf;
    public static int TimerNumberPicker_np_value = 0x10;
    public static int TimerNumberPicker_np_wheelItemCount = 0x11;
    public static int TimerNumberPicker_np_width = 0x12;
    public static int TimerNumberPicker_np_wrapSelectorWheel = 0x13;
    /**
     * TimerPanelView and TimerView below each hold the single ID 2130969597 with a mode constant
     * of 0. They are still distinct arrays and fields, so changing one leaves the other unchanged.
     */
    public static int[] TimerPanelView = {2130969597};
    public static int TimerPanelView_mode = 0x0;
    /**
     * Two slots: is_in_multi_window 0 and use_area 1.
     */
    public static int[] TimerPicker = {2130969317, 2130970249};
    public static int TimerPicker_is_in_multi_window = 0x0;
    public static int TimerPicker_use_area = 0x1;
    public static int[] TimerView = {2130969597};
    public static int TimerView_mode = 0x0;
    /**
     * Single-entry group whose only index, 0, reads ID 2130970263.
     */
    public static int[] ViewPagerIndicator = {2130970263};
    public static int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0x0;
    /**
     * Lower-case group name, with four IDs for slots 0..3 that follow the alphabetical order of
     * the attribute names.
     */
    public static int[] screenView = {2130968758, 2130969310, 2130969314, 2130970254};
    public static int screenView_canScroll = 0x0;
    public static int screenView_isLocal = 0x1;
    public static int screenView_isPlugin = 0x2;
    public static int screenView_viewColor = 0x3;

    /**
     * The private constructor keeps the class from being instantiated, so everything is reached
     * through the static fields.
     */
    private R$styleable() {
    }
}
