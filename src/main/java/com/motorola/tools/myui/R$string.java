/*
 * Maps string resource names to integer IDs for dialog buttons, titles, headings, privacy text and
 * permission descriptions. The ints are IDs only; the text comes from Context.getString or
 * Resources.getString, which pick the translation for the current locale.
 */
package com.motorola.tools.myui;

public final class R$string {
   public static int agree = 2131886450;
   public static int basic_message_content = 2131886502;
   /**
    * Each button_message variant has a twin ending in _with_privacy. That gives four pairs
    * (basic_page, complete, only_basic, only_full), with the twin always one ID higher, for
    * example 2131886509 and 2131886510.
    */
   public static int button_message_for_basic_page = 2131886509;
   public static int button_message_for_basic_page_with_privacy = 2131886510;
   public static int button_message_for_complete = 2131886511;
   public static int button_message_for_complete_with_privacy = 2131886512;
   public static int button_message_for_only_basic = 2131886513;
   public static int button_message_for_only_basic_with_privacy = 2131886514;
   public static int button_message_for_only_full = 2131886515;
   public static int button_message_for_only_full_with_privacy = 2131886516;
   public static int disagree = 2131886585;
   public static int exit_app = 2131886616;
   /**
    * The permission_ IDs are not contiguous: open_camera is 2131886820, right after
    * manage_all_files at 2131886818, and gaps of one also follow open_camera, read_contact and
    * read_write_clipboard, among others. A loop that adds 1 to an ID will therefore reach values
    * this class does not name.
    */
   public static int permission_access_account_details = 2131886802;
   public static int permission_access_calendar = 2131886803;
   public static int permission_access_location = 2131886804;
   public static int permission_access_music_audio_files = 2131886805;
   public static int permission_access_network = 2131886806;
   public static int permission_access_photo_video_files = 2131886807;
   public static int permission_access_physical_activity = 2131886808;
   /**
    * Headings come as numbered pairs, advance_head1 and 2 and basic_head1 and 2, with a separate
    * ID for each.
    */
   public static int permission_advance_head1 = 2131886809;
   public static int permission_advance_head2 = 2131886810;
   public static int permission_background_screen_capture_recording = 2131886811;
   public static int permission_basic_head1 = 2131886812;
   public static int permission_basic_head2 = 2131886813;
   public static int permission_collect_read_biometric_id_info = 2131886814;
   public static int permission_connect_to_nearby_devices = 2131886815;
   public static int permission_get_phone_number = 2131886816;
   public static int permission_make_calls = 2131886817;
   public static int permission_manage_all_files = 2131886818;
   public static int permission_open_camera = 2131886820;
   public static int permission_read_app_list = 2131886822;
   public static int permission_read_call_log = 2131886823;
   public static int permission_read_contact = 2131886824;
   /**
    * The device identifier strings cover every combination by name, imei, wlan_mac and bt_mac
    * alone or together, as seven separate IDs.
    */
   public static int permission_read_phone_bt_mac = 2131886826;
   public static int permission_read_phone_imei = 2131886827;
   public static int permission_read_phone_imei_bt_mac = 2131886828;
   public static int permission_read_phone_imei_wlan_bt_mac = 2131886829;
   public static int permission_read_phone_imei_wlan_mac = 2131886830;
   public static int permission_read_phone_wlan_bt_mac = 2131886831;
   public static int permission_read_phone_wlan_mac = 2131886832;
   public static int permission_read_sms_mms = 2131886833;
   public static int permission_read_write_clipboard = 2131886834;
   public static int permission_receive_sms_mms = 2131886836;
   public static int permission_send_mms = 2131886838;
   public static int permission_send_sms = 2131886839;
   public static int permission_start_recording_audio = 2131886840;
   public static int permission_start_recording_call = 2131886841;
   public static int permission_summary = 2131886842;
   public static int permission_turn_on_bluetooth = 2131886844;
   public static int permission_turn_on_nfc = 2131886845;
   public static int permission_turn_on_off_wifi = 2131886846;
   public static int permission_use_sensors = 2131886847;
   public static int permission_write_delete_call_log = 2131886848;
   public static int permission_write_delete_contact = 2131886849;
   public static int permission_write_delete_sms_mms = 2131886851;
   public static int privacy_agreement = 2131886866;
   public static int privacy_file_link_title = 2131886867;
   /**
    * Three title strings close the class, use_advance_title, use_basic_title and use_full_title,
    * with consecutive IDs.
    */
   public static int use_advance_title = 2131886984;
   public static int use_basic_title = 2131886985;
   public static int use_full_title = 2131886986;

   private R$string() {
   }
}
