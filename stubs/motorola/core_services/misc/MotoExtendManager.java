/*
 * Stand-in for the device's extension service motorola.core_services.misc.MotoExtendManager
 * (a vendor system service that no registry serves). It arms nothing on the device: it records
 * each power-off alarm time it is asked to set, so the caller's behaviour can be seen.
 */
package motorola.core_services.misc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class MotoExtendManager {
    private static MotoExtendManager sInstance;

    private final List<Long> mRequests = new ArrayList<>();
    private long mPowerOffAlarm;

    private MotoExtendManager() {
    }

    public static synchronized MotoExtendManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MotoExtendManager();
        }
        return sInstance;
    }

    /** Sets the time (ms) at which a powered-off device wakes for an alarm; 0 clears it. */
    public synchronized void setPowerOffAlarm(long timeMillis) {
        mPowerOffAlarm = timeMillis;
        mRequests.add(timeMillis);
    }

    /** The power-off alarm time currently set, 0 when none. */
    public synchronized long getPowerOffAlarm() {
        return mPowerOffAlarm;
    }

    /** Every time passed to setPowerOffAlarm, oldest first. */
    public synchronized List<Long> getRequests() {
        return new ArrayList<>(mRequests);
    }

    public synchronized void clearRequests() {
        mRequests.clear();
        mPowerOffAlarm = 0;
    }
}
