package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.motorola.plugin.aura.SharedPreferenceManager;

/**
 * The app's default preferences store (migrated to device-protected storage), shared with the
 * plugin side through SharedPreferenceManager. One instance per process, created with the first
 * caller's application context. Privacy acceptance is the CTA dialog not-show flag of that store.
 */
public class PrefsManager extends SharedPreferenceManager {

    private static PrefsManager sInstance;

    private PrefsManager(Context context) {
        super(context);
    }

    public static synchronized PrefsManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PrefsManager(context);
        }
        return sInstance;
    }

    public static PrefsManager getinstance(Context context) {
        return getInstance(context);
    }

    public static PrefsManager get(Context context) {
        return getInstance(context);
    }

    public SharedPreferences getPrefs() {
        return mSp;
    }

    public SharedPreferences getPreferences() {
        return mSp;
    }

    /** Blocks until the store has been read from disk. */
    public void load() {
        mSp.getAll();
    }

    public boolean isPrivacyAccepted() {
        return getCtaDialogNotShow();
    }

    public void setPrivacyAccepted(boolean accepted) {
        setCtaDialogNotShow(accepted);
    }

    /** Network use is allowed once the privacy statement has been accepted. */
    public boolean isNetworkAllowed() {
        return isPrivacyAccepted();
    }
}
