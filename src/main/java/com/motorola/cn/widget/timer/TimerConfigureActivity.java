/*
 * Lets the user choose a countdown length for one home-screen timer widget, either by tapping a
 * preset mode in a three-column grid or by turning the wheel picker, and then applies that choice
 * to the widget. onCreate reads the widget id from the launching intent, wires up the views, then
 * observes the mode list from the view model. The observer restores this widget's saved mode from
 * TimerPrefs (stored as Gson JSON) and marks the matching preset. The adapter, the picker listener
 * and the done button all share selectedMode. The done button serializes it, stores it per widget
 * id and hands it to TimerManager before returning RESULT_OK. Times are passed around as
 * "HH:MM:SS" strings that are split on colons.
 */
package com.motorola.cn.widget.timer;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SizeF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.motorola.cn.deskclock.BaseActivity;
import com.motorola.cn.deskclock.R;
import com.motorola.cn.deskclock.mode.AnimationUtils2;
import com.motorola.cn.deskclock.timer.widget.TimerPicker;
import com.motorola.cn.deskclock.utils.SystemUiUtils;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

public class TimerConfigureActivity extends BaseActivity {
    private static final String TAG = "TimerConfigureActivity";
    /**
     * Id of the widget being configured; it stays INVALID_APPWIDGET_ID when the launching intent
     * has no extras.
     */
    private int appWidgetId;
    private AppWidgetManager appWidgetManager;
    /**
     * Set to a bare layout by initRemoteViews, then replaced by WidgetViewFactory output in the
     * done handler.
     */
    private RemoteViews remoteViews;
    /**
     * Enabled with the normal icon, or disabled with the disabled icon only when the picker reads
     * zero and no preset is marked chosen.
     */
    private ImageView doneButton;
    private TimerModeAdapter modeAdapter;
    /**
     * The mode the done button commits: a tapped preset, the restored saved mode, or a custom mode
     * built from the picker values. It is null until the observer delivers a non-empty list or the
     * picker stops scrolling.
     */
    private TimerModeInfo selectedMode;
    /**
     * Created in observeModes, so the done handler depends on observeModes having run in onCreate.
     */
    private TimerPrefs configStore;
    private TimerPicker timePicker;


    /**
     * 计时器模式适配器
     */
    class TimerModeAdapter extends RecyclerView.Adapter<TimerModeAdapter.ModeViewHolder> {
        private Context context = null;
        /**
         * The adapter's own list; setModes replaces its contents, not the reference, so getModes
         * and hasChosenMode always see the rows being bound.
         */
        private List<TimerModeInfo> modes = new ArrayList();
        /**
         * Time of the last accepted tap; taps within 500 ms of it are dropped so a quick double
         * tap cannot replay the selection.
         */
        private long lastClickTime = 0;

        /**
         * Unmarks every chosen row and rebinds only those rows; used when the user sets a time by
         * hand, which no longer belongs to any preset.
         */
        public void clearSelection() {
            for (int i = 0; i < modes.size(); i++) {
                TimerModeInfo info = modes.get(i);
                if (info.isChoose()) {
                    info.setChoose(false);
                    // A non-null payload lets the default item animator rebind the same holder in
                    // place instead of running a crossfade change animation.
                    notifyItemChanged(i, "");
                }
            }
        }

        public List<TimerModeInfo> getModes() {
            return modes;
        }

        /**
         * Caches the root, icon animation, title and time views of one grid cell from
         * widget_item_timer.
         */
        class ModeViewHolder extends RecyclerView.ViewHolder {
            FrameLayout rootLayout;
            LottieAnimationView animationView;
            TextView titleView;
            TextView timeView;

            public ModeViewHolder(View itemView) {
                super(itemView);
                rootLayout = itemView.findViewById(R.id.lin_root);
                animationView = itemView.findViewById(R.id.lottie_anim);
                titleView = itemView.findViewById(R.id.tv_title);
                timeView = itemView.findViewById(R.id.tv_widget_time);
            }
        }

        public TimerModeAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent but not attached, so the grid layout manager supplies the
            // cell's layout params.
            View view = LayoutInflater.from(context).inflate(R.layout.widget_item_timer, parent, false);
            return new ModeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ModeViewHolder holder, final int position) {
            // Returns early when the list is empty, so nothing is read from it.
            if (modes.size() <= 0) {
                return;
            }
            TimerModeInfo info = modes.get(position);
            // A tap is ignored if it comes within 500 ms of the last accepted one or lands on the
            // row already chosen; otherwise it copies the preset time into the picker, enables
            // done, moves the chosen mark here and plays the icon animation.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (System.currentTimeMillis() - lastClickTime < 500) {
                        return;
                    }
                    if (info.isChoose()) {
                        return;
                    }
                    String time = info.getTime();
                    // The stored time must have three colon-separated integers, e.g. "00:09:00"
                    // gives 0, 9, 0; any other shape makes the parse throw.
                    String[] atomHours = time.split(":");
                    int hour = Integer.parseInt(atomHours[0]);
                    int min = Integer.parseInt(atomHours[1]);
                    int sec = Integer.parseInt(atomHours[2]);
                    timePicker.syncTimeValues(hour, min, sec);
                    doneButton.setEnabled(true);
                    doneButton.setImageResource(R.drawable.ic_done);
                    // Clears every other chosen row first, so at most one row is marked after the
                    // tap.
                    for (int i = 0; i < modes.size(); i++) {
                        TimerModeInfo modeInfo = modes.get(i);
                        if (modeInfo.isChoose()) {
                            modeInfo.setChoose(false);
                            notifyItemChanged(i, "");
                        }
                    }
                    info.setChoose(true);
                    notifyItemChanged(position, "");
                    // Recording the preset here is what makes the done button save it rather than
                    // an earlier picker value.
                    selectedMode = info;
                    holder.animationView.setAnimation(info.getAnim());
                    AnimationUtils2.setIconColor(context, holder.animationView, R.color.timer_mode_icon_select_black_color);
                    AnimationUtils2.playAnimation(holder.animationView, info.getAnim());
                    // Set only when a selection completes, so ignored taps do not restart the 500
                    // ms window.
                    lastClickTime = System.currentTimeMillis();
                }
            });

            // Progress 1.0 shows the animation's last frame as a still icon until the row is
            // tapped.
            holder.animationView.setAnimation(info.getAnim());
            holder.animationView.setProgress(1.0f);
            holder.titleView.setText(info.getName());
            String time = info.getTime();
            // A zero hour is dropped from the display: "00:09:00" shows "09:00", "01:00:00" stays
            // "01:00:00", and an hour of 12 shows "12:"; minutes and seconds are shown as stored.
            String[] atomHours = time.split(":");
            int hour = Integer.parseInt(atomHours[0]);
            String text = "";
            if (hour != 0) {
                if (hour < 10) {
                    text = text + "0" + hour + ":";
                } else {
                    text = text + hour + ":";
                }
            }
            time = text + atomHours[1] + ":" + atomHours[2];
            holder.timeView.setText(time);
            // Background and icon colour follow the chosen flag, so any change to that flag must
            // be followed by notifyItemChanged to show up.
            if (info.isChoose()) {
                holder.rootLayout.setBackgroundResource(R.drawable.item_timer_shape_select);
                AnimationUtils2.setIconColor(context, holder.animationView, R.color.timer_mode_icon_select_black_color);
            } else {
                holder.rootLayout.setBackgroundResource(R.drawable.item_timer_shape);
                AnimationUtils2.setIconColor(context, holder.animationView, R.color.timer_mode_icon_unselect_black_color);
            }
            // Uses the weight-based Typeface.create overload (API 28 and later) to draw both texts
            // at weight 500.
            holder.titleView.setTypeface(Typeface.create(Typeface.DEFAULT, 500, false));
            holder.timeView.setTypeface(Typeface.create(Typeface.DEFAULT, 500, false));
        }

        @Override
        public int getItemCount() {
            return modes.size();
        }

        /**
         * Copies the given items into the adapter's own list and rebinds every row.
         */
        public void setModes(final List<TimerModeInfo> modes) {
            this.modes.clear();
            this.modes.addAll(modes);
            notifyDataSetChanged();
        }
    }

    /**
     * Zero-pads values below 10, e.g. 5 gives "05" and 12 gives "12"; builds the custom "HH:MM:SS"
     * string from picker values.
     */
    private String padTwoDigits(int number) {
        if (number < 10) {
            return "0" + number;
        } else {
            return "" + number;
        }
    }

    private void observeModes() {
        // Created before observing, so it exists both when the observer reads saved data and when
        // done is pressed.
        configStore = new TimerPrefs(this);
        new ViewModelProvider(this, new TimerModeViewModel.TimerModeViewModelFactory(this)).get(TimerModeViewModel.class)
                .getTimerModes().observe(this, new Observer<List>() {
                    @Override
                    public void onChanged(List timerModes) {
                        Logger.log(TAG, "mode == " + timerModes.size());
                        // TimerManager turns the raw list from the view model into TimerModeInfo
                        // rows.
                        ArrayList<TimerModeInfo> modes = TimerManager.getInstance().convertModes(TimerConfigureActivity.this, timerModes);
                        // Until TimerPrefs reports the option data as initialised, the converted
                        // list is thrown away and the six built-in presets are shown instead.
                        boolean flag = new TimerPrefs(TimerConfigureActivity.this).isOptionDataInit();
                        if (!flag) {
                            modes = new ArrayList<>();
                            addDefaultModes(modes);
                        }
                        // Saved JSON for this widget id. An empty string means nothing is restored
                        // and the first mode becomes the default.
                        String strTimerModelInfo = configStore.getTimerData(appWidgetId);
                        TimerModeInfo timerModeInfo = null;
                        if (!TextUtils.isEmpty(strTimerModelInfo)) {
                            Gson gson = new Gson();
                            timerModeInfo = gson.fromJson(strTimerModelInfo, TimerModeInfo.class);
                        }
                        Logger.log(TAG, "timerModeInfo == " + timerModeInfo);
                        // Pre-selects the first mode when nothing is saved; otherwise it marks
                        // every mode whose name equals the saved name. selectedMode takes the
                        // saved object itself, so its saved time wins over the preset's.
                        if (modes != null && modes.size() > 0) {
                            if (timerModeInfo == null) {
                                modes.get(0).setChoose(true);
                                selectedMode = modes.get(0);
                            } else {
                                selectedMode = timerModeInfo;
                                for (TimerModeInfo info : modes) {
                                    if (timerModeInfo.getName().equals(info.getName())) {
                                        info.setChoose(true);
                                    }
                                }
                            }
                            modeAdapter.setModes(modes);
                            // Syncs the picker to the chosen mode; updatePickerTime defers the
                            // work with post.
                            updatePickerTime(selectedMode);
                        }
                        // A saved mode whose name matches no listed mode was a custom time. The
                        // picker gets that time, and selectedMode becomes a fresh custom entry
                        // that keeps the saved time, invalid flag, widget id and order. With an
                        // empty list this branch never runs.
                        if (timerModeInfo != null) {
                            boolean isCustomMode;
                            if (modes != null && modes.size() > 0) {
                                isCustomMode = true;
                                for (TimerModeInfo info : modes) {
                                    if (timerModeInfo.getName().equals(info.getName())) {
                                        isCustomMode = false;
                                    }
                                }
                            } else {
                                isCustomMode = false;
                            }
                            if (isCustomMode) {
                                String time = timerModeInfo.getTime();
                                Logger.log(TAG, "time == " + time);
                                String[] atomHours = time.split(":");
                                // Applied directly here, while updatePickerTime applies preset
                                // times later through post.
                                timePicker.setTimeValues(Integer.parseInt(atomHours[0]),
                                        Integer.parseInt(atomHours[1]),
                                        Integer.parseInt(atomHours[2]));
                                TimerModeInfo customModeInfo = new TimerModeInfo();
                                customModeInfo.setName(getResources().getString(R.string.widget_timer_name_text));
                                customModeInfo.setChineseTitle(getResources().getString(R.string.widget_timer_name_text));
                                customModeInfo.setTime(timerModeInfo.getTime());
                                customModeInfo.setCover("ic_self_timer");
                                customModeInfo.setAnim("customize.json");
                                customModeInfo.setInvalid(timerModeInfo.isInvalid());
                                customModeInfo.setWidgetId(timerModeInfo.getWidgetId());
                                customModeInfo.setOrder(timerModeInfo.getOrder());
                                selectedMode = customModeInfo;
                            }
                        }
                        // Same rule as updateDoneButton: done is disabled only when no row is
                        // marked and the picker reads zero.
                        if (!hasChosenMode()) {
                            if (timePicker.getTime() == 0) {
                                doneButton.setEnabled(false);
                                doneButton.setImageResource(R.drawable.ic_done_disable);
                            }
                        }
                    }
                });
    }

    /**
     * Reads the target widget id from the launch extras; it must run before observeModes, which
     * looks up saved data by this id.
     */
    private void readAppWidgetId() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        if (extras != null) {
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        Logger.log(TAG, "initRemoteViews  appWidgetId == " + appWidgetId);
    }

    private void initViews() {
        ImageView btnBack = findViewById(R.id.img_actionbar_left);
        doneButton = findViewById(R.id.img_actionbar_right);
        RecyclerView recyclerView = findViewById(R.id.ev_list);
        timePicker = findViewById(R.id.widget_view_timer_picker);

        // Three columns per row; the decoration below assumes this width.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                if (parent.getLayoutManager() == null) {
                    super.getItemOffsets(outRect, view, parent, state);
                    return;
                }
                if (parent.getAdapter() == null || parent.getAdapter().getItemCount() == 0) {
                    super.getItemOffsets(outRect, view, parent, state);
                    return;
                }
                // With 6 modes, positions 0–2 give (3..5)/6 = 0 and get a bottom gap equal to the
                // list height minus two item heights; positions 3–5 give (6..8)/6 = 1 and get no
                // gap.
                int placementDuality =
                        (parent.getLayoutManager().getPosition(view) + 3) / (parent.getAdapter().getItemCount());
                if (placementDuality > 0) {
                    outRect.bottom = 0;
                } else {
                    outRect.bottom = getResources().getDimensionPixelSize(R.dimen.widget_timer_mode_list_height)
                            - 2 * getResources().getDimensionPixelSize(R.dimen.widget_timer_list_item_height);
                }
                // Half the spacing on each side, so two neighbouring cells add up to the full
                // spacing.
                outRect.left = getResources().getDimensionPixelSize(R.dimen.widget_timer_recycle_view_item_space) / 2;
                outRect.right = getResources().getDimensionPixelSize(R.dimen.widget_timer_recycle_view_item_space) / 2;
            }
        });
        modeAdapter = new TimerModeAdapter(this);
        recyclerView.setAdapter(modeAdapter);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops any timer already running for this widget before it is replaced.
                TimerInfo info = TimerManager.getInstance().getTimerInfo(appWidgetId);
                if (info != null) {
                    info.stop();
                }
                // Explicit broadcast to TimerProvider, tagged with this widget id, telling it the
                // configuration changed.
                Intent widgetConfigChangedIntent = new Intent();
                widgetConfigChangedIntent.setClass(TimerConfigureActivity.this, TimerProvider.class);
                widgetConfigChangedIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                widgetConfigChangedIntent.setAction("com.motorola.cn.widget.timer.WIDGET_CONFIG_CHANGED");
                TimerConfigureActivity.this.sendBroadcast(widgetConfigChangedIntent);
                // Also fetches the AppWidgetManager that the steps below use.
                initRemoteViews();
                // Nothing chosen yet (the modes not loaded): the widget is left as it was.
                if (selectedMode != null) {
                // Builds the widget views from the chosen mode's time and name.
                remoteViews = WidgetViewFactory.create(v.getContext(),
                        appWidgetId,
                        selectedMode.getTime(), selectedMode.getName());
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
                    // The widget id is stamped on the mode before serializing, so the stored JSON
                    // carries it.
                    selectedMode.setWidgetId(appWidgetId);
                    Gson gson = new Gson();
                    String strTimerModelInfo = gson.toJson(selectedMode);
                    Logger.log(TAG, "save strTimerModelInfo  == " + strTimerModelInfo);
                    Logger.log(TAG, "save appWidgetId  == " + appWidgetId);
                    configStore.saveTimerData(appWidgetId, strTimerModelInfo);
                TimerManager manager = TimerManager.getInstance();
                // Creates the runtime timer for this widget from the chosen mode and marks it
                // valid.
                TimerInfo info2 = manager.createTimerInfo(TimerConfigureActivity.this, appWidgetId, remoteViews,
                        appWidgetManager, selectedMode);
                info2.setInvalid(false);
                Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
                if (options != null) {
                    // 获取不同尺寸的桌面组件实际的宽和高
                    List<SizeF> sizes = options.getParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES);
                    // Only the first reported size is passed to the timer; with no sizes the timer
                    // keeps whatever size it started with.
                    if (sizes != null && !sizes.isEmpty()) {
                        info2.updateSize(sizes.get(0).getWidth(), sizes.get(0).getHeight());
                    }
                }
                // Pushes the views again after updateSize, then registers the timer with the
                // manager under this widget id.
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
                manager.putTimerInfo(TimerConfigureActivity.this, appWidgetId, info2);
                }
                // The host keeps a newly placed widget only when RESULT_OK comes back with its
                // EXTRA_APPWIDGET_ID; this result is set even when selectedMode is null.
                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                setResult(RESULT_OK, resultValue);
                finish();
            }
        });
        timePicker.setOnTimeChangedListener(new TimerPicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(final TimerPicker view, final int hourOfDay,
                                      final int minute, int second) {
                Logger.log(TAG, "hour == " + hourOfDay);
                Logger.log(TAG, "minute == " + minute);
                Logger.log(TAG, "second == " + second);
                // Updates the done button on every change, even while the wheel is still moving.
                updateDoneButton(hourOfDay, minute, second);
            }

            @Override
            public void onTimeChangedScrolling(final TimerPicker view, final int hourOfDay,
                                               final int minute, int second, boolean scrolling) {
                // Mid-scroll changes are ignored. Once scrolling stops, any preset mark is cleared
                // and selectedMode becomes a custom mode, e.g. 1 h 5 min 0 s gives "01:05:00".
                if (scrolling) {
                    return;
                }
                modeAdapter.clearSelection();

                selectedMode = new TimerModeInfo();
                selectedMode.setName(getResources().getString(R.string.widget_timer_name_text));
                selectedMode.setChineseTitle(getResources().getString(R.string.widget_timer_name_text));
                selectedMode.setTime(padTwoDigits(hourOfDay) + ":" + padTwoDigits(minute) + ":" + padTwoDigits(second));
                selectedMode.setCover("ic_self_timer");
                selectedMode.setAnim("customize.json");
            }
        });
    }

    /**
     * Any non-zero part enables done; when all parts are zero, done stays enabled only if a preset
     * row is marked chosen.
     */
    public void updateDoneButton(int hourOfDay, int minute, int second) {
        if (hourOfDay != 0 || minute != 0 || second != 0) {
            doneButton.setEnabled(true);
            doneButton.setImageResource(R.drawable.ic_done);
            return;
        }
        if (!hasChosenMode()) {
            doneButton.setEnabled(false);
            doneButton.setImageResource(R.drawable.ic_done_disable);
        } else {
            doneButton.setEnabled(true);
            doneButton.setImageResource(R.drawable.ic_done);
        }
    }

    /**
     * True when some adapter row has its chosen flag set; false while the adapter is missing or
     * its list is empty.
     */
    private boolean hasChosenMode() {
        if (modeAdapter != null && modeAdapter.getModes() != null && !modeAdapter.getModes().isEmpty()) {
            for (TimerModeInfo info : modeAdapter.getModes()) {
                if (info.isChoose()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fills the six built-in presets in order 1 to 6 with fixed times: 9, 10, 30, 60, 30 and 5
     * minutes. Names come from string resources, and each has its own cover and Lottie file.
     */
    private void addDefaultModes(ArrayList<TimerModeInfo> modes) {
        TimerModeInfo timerModeInfo = new TimerModeInfo();
        timerModeInfo.setCover("ic_egg");
        timerModeInfo.setAnim("egg.json");
        timerModeInfo.setTime("00:09:00");
        timerModeInfo.setName(getResources().getString(R.string.timer_egg));
        timerModeInfo.setOrder(1);
        modes.add(timerModeInfo);
        timerModeInfo = new TimerModeInfo();
        timerModeInfo.setCover("ic_think");
        timerModeInfo.setAnim("meditation.json");
        timerModeInfo.setTime("00:10:00");
        timerModeInfo.setName(getResources().getString(R.string.timer_meditation));
        timerModeInfo.setOrder(2);
        modes.add(timerModeInfo);
        timerModeInfo = new TimerModeInfo();
        timerModeInfo.setCover("ic_sport");
        timerModeInfo.setAnim("sport.json");
        timerModeInfo.setTime("00:30:00");
        timerModeInfo.setName(getResources().getString(R.string.timer_sport));
        timerModeInfo.setOrder(3);
        modes.add(timerModeInfo);
        timerModeInfo = new TimerModeInfo();
        timerModeInfo.setCover("ic_light");
        timerModeInfo.setAnim("focus.json");
        timerModeInfo.setTime("01:00:00");
        timerModeInfo.setName(getResources().getString(R.string.timer_focus));
        timerModeInfo.setOrder(4);
        modes.add(timerModeInfo);
        timerModeInfo = new TimerModeInfo();
        timerModeInfo.setCover("ic_sleep");
        timerModeInfo.setAnim("nap.json");
        timerModeInfo.setTime("00:30:00");
        timerModeInfo.setName(getResources().getString(R.string.timer_siesta));
        timerModeInfo.setOrder(5);
        modes.add(timerModeInfo);
        timerModeInfo = new TimerModeInfo();
        timerModeInfo.setCover("ic_noodle");
        timerModeInfo.setAnim("noodle.json");
        timerModeInfo.setName(getResources().getString(R.string.timer_instant_noodles));
        timerModeInfo.setTime("00:05:00");
        timerModeInfo.setOrder(6);
        modes.add(timerModeInfo);
    }

    /**
     * Fetches the manager and pushes a bare widget_timer layout for this widget; the done handler
     * then builds on this.
     */
    private void initRemoteViews() {
        appWidgetManager = AppWidgetManager.getInstance(this);
        remoteViews = new RemoteViews(getPackageName(), R.layout.widget_timer);
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    /**
     * Defers the sync with post, so the picker is set after the current observer callback returns;
     * does nothing before initViews has set timePicker.
     */
    private void updatePickerTime(TimerModeInfo info) {
        if (timePicker != null) {
            timePicker.post(new Runnable() {
                @Override
                public void run() {
                    String time = info.getTime();
                    String[] atomHours = time.split(":");
                    int hour = Integer.parseInt(atomHours[0]);
                    int min = Integer.parseInt(atomHours[1]);
                    int sec = Integer.parseInt(atomHours[2]);
                    timePicker.syncTimeValues(hour, min, sec);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Status bar colour is set before super.onCreate.
        SystemUiUtils.setStatusBarColor(this, R.color.widget_timer_view_bg);
        // 适配安卓15+，顶部留出状态栏高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(),
                    new OnApplyWindowInsetsListener() {
                        @Override
                        public WindowInsetsCompat onApplyWindowInsets(
                                View view, WindowInsetsCompat windowInsets) {
                            // Only the top system-bar inset is added as padding on the decor view;
                            // the other padding is kept, and the insets are returned unconsumed.
                            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                            view.setPadding(view.getPaddingLeft(),
                                    insets.top,
                                    view.getPaddingRight(),
                                    view.getPaddingBottom());
                            return windowInsets;
                        }
                    }
            );
        }
        super.onCreate(savedInstanceState);
        Logger.log(TAG, "onCreate");
        // Order matters: initViews creates the adapter, picker and done button that the
        // observeModes callback touches, and readAppWidgetId must come before observeModes.
        setContentView(R.layout.activity_widget);
        readAppWidgetId();
        initViews();
        observeModes();
    }

    @Override
    protected void onDestroy() {
        // Nothing beyond logging is released here; observers registered with this activity as
        // lifecycle owner are removed by the lifecycle itself.
        super.onDestroy();
        Logger.log(TAG, "onDestroy");
    }

}
