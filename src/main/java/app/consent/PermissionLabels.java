/*
 * Maps the dialog's integer permission codes to string resource ids that serve as row titles. The
 * mapping is one table, filled once in a static initializer and read through a single lookup
 * method. Codes run from 1001 to 1038 and are grouped by category, though not always in numeric
 * order: 1019 sits among the call and SMS entries. The lookup returns -1 instead of null for any
 * code without a label.
 */
package app.consent;

import com.motorola.tools.myui.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Abstract and holding only static members, so it cannot be instantiated directly and acts as a
 * lookup holder.
 */
public abstract class PermissionLabels {
    /**
     * Written only during class initialization; in this code, getPermissionResId only reads it
     * afterwards.
     */
    private static final Map<Integer, Integer> permissionNames;

    static {
        permissionNames = new HashMap<>();

        //Device OS and Basic functions
        permissionNames.put(1001, R.string.permission_access_network);

        //Location Permission
        permissionNames.put(1002, R.string.permission_access_location);

        //Call & SMS Permission
        permissionNames.put(1003, R.string.permission_make_calls);
        permissionNames.put(1004, R.string.permission_read_contact);
        permissionNames.put(1005, R.string.permission_write_delete_contact);
        permissionNames.put(1006, R.string.permission_read_call_log);
        permissionNames.put(1007, R.string.permission_write_delete_call_log);
        permissionNames.put(1008, R.string.permission_send_sms);
        permissionNames.put(1009, R.string.permission_read_sms_mms);
        permissionNames.put(1010, R.string.permission_write_delete_sms_mms);
        permissionNames.put(1011, R.string.permission_send_mms);
        permissionNames.put(1012, R.string.permission_receive_sms_mms);
        permissionNames.put(1019, R.string.permission_get_phone_number);

        //Recording Permission
        permissionNames.put(1013, R.string.permission_open_camera);
        permissionNames.put(1014, R.string.permission_start_recording_audio);
        permissionNames.put(1015, R.string.permission_start_recording_call);

        //Multimedia File Permission
        permissionNames.put(1016, R.string.permission_access_music_audio_files);
        permissionNames.put(1017, R.string.permission_access_photo_video_files);
        permissionNames.put(1018, R.string.permission_manage_all_files);

        //Calendar Permission
        permissionNames.put(1020, R.string.permission_access_calendar);

        //Background Permission
        permissionNames.put(1021, R.string.permission_background_screen_capture_recording);

        //Account and Credential Permission
        permissionNames.put(1022, R.string.permission_access_account_details);

        //Device Sensor Permission
        permissionNames.put(1023, R.string.permission_use_sensors);
        permissionNames.put(1024, R.string.permission_access_physical_activity);

        //Biometric Identity Permission
        permissionNames.put(1025, R.string.permission_collect_read_biometric_id_info);

        //Phone Device Identifier Permission
        permissionNames.put(1026, R.string.permission_read_phone_imei);
        permissionNames.put(1027, R.string.permission_read_phone_wlan_mac);
        permissionNames.put(1028, R.string.permission_read_phone_bt_mac);
        permissionNames.put(1029, R.string.permission_read_phone_imei_wlan_mac);
        permissionNames.put(1030, R.string.permission_read_phone_imei_bt_mac);
        permissionNames.put(1031, R.string.permission_read_phone_wlan_bt_mac);
        permissionNames.put(1032, R.string.permission_read_phone_imei_wlan_bt_mac);

        //Hardware Radio Permission
        permissionNames.put(1033, R.string.permission_turn_on_off_wifi);
        permissionNames.put(1034, R.string.permission_turn_on_bluetooth);
        permissionNames.put(1035, R.string.permission_turn_on_nfc);
        permissionNames.put(1036, R.string.permission_connect_to_nearby_devices);

        //Device Information Permission
        permissionNames.put(1037, R.string.permission_read_write_clipboard);
        permissionNames.put(1038, R.string.permission_read_app_list);
    }

    /**
     * Returns -1 for codes outside 1001 to 1999 without consulting the table, and also for codes
     * inside that range that have no entry. For example, 1001 yields the network-access string id,
     * while 1039 and 2000 both yield -1. The boxed result is never null, so callers can compare it
     * with -1.
     */
    public static Integer getPermissionResId(int permission) {
        if (permission <= 1000 || permission >= 2000 || !permissionNames.containsKey(permission)) {
            return -1;
        }

        return permissionNames.get(permission);
    }

}
