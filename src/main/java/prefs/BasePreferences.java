package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.motorola.cn.deskclock.utils.FbeStorageUtil;

/**
 * Base for preference helpers that keep their store in {@link #preferences}.
 */
public abstract class BasePreferences {

    protected SharedPreferences preferences;

    /**
     * The named store, migrated to device-protected storage; a null or empty name gives the app's
     * default preferences file.
     */
    protected static SharedPreferences getPreferences(Context context, String name) {
        return FbeStorageUtil.getMigratedPreferences(context, name);
    }
}
