package widgets;

import android.util.SparseArray;

import com.motorola.cn.widget.stopWatch.StopWatchInfo;

/**
 * Process-wide map from widget id to the StopWatchInfo of that stopwatch widget, keyed by
 * StopWatchInfo.getAppWidgetId().
 */
public final class StopWatchInfoCache {

    private static final StopWatchInfoCache INSTANCE = new StopWatchInfoCache();

    private final SparseArray<StopWatchInfo> infos = new SparseArray<>();

    private StopWatchInfoCache() {
    }

    public static StopWatchInfoCache getInstance() {
        return INSTANCE;
    }

    public synchronized StopWatchInfo get(int appWidgetId) {
        return infos.get(appWidgetId);
    }

    /** Adds or replaces the entry for the info's widget id. */
    public synchronized void put(StopWatchInfo info) {
        infos.put(info.getAppWidgetId(), info);
    }

    public synchronized void remove(int appWidgetId) {
        infos.remove(appWidgetId);
    }

    public StopWatchInfo getInfo(int appWidgetId) {
        return get(appWidgetId);
    }

    public void addInfo(StopWatchInfo info) {
        put(info);
    }

    public void removeInfo(int appWidgetId) {
        remove(appWidgetId);
    }
}
