/*
 * Shows a bottom-anchored sheet that compares local time with up to three world-clock cities and
 * lets the user move all of them through time together. The cities come from a parcelable
 * WorldClockInfo in the launching intent. One instant, mDefaultCurrentMill, starts at the current
 * time. Every dash-line change callback or time-strip scroll converts its pixel delta into
 * milliseconds, adds it to that instant, and redraws each row's time, AM/PM label and relative
 * date. initData must run before the dash line gets its height, because it decides how many
 * columns are visible and resizes both the container and mDashLineHeight to match.
 */
package com.motorola.plugin.myscreen

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.clock.binding.ClockBottomSheetBinding
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.alarmclock.uitls.DeviceUtils2
import com.motorola.plugin.WorldClockInfo
import com.motorola.plugin.myscreen.utils.CardTimeUtils
import com.motorola.plugin.myscreen.views.TimeClusterLayout
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class ClockBottomSheetActivity : AppCompatActivity() {
    private lateinit var binding: ClockBottomSheetBinding
    private var mWorldClockInfo: WorldClockInfo? = null
    /**
     * Pixel width that stands for one whole day of scrubbing; updateTimeViewData divides by it to
     * turn a pixel offset into milliseconds.
     */
    private var mEachWidth = 0
    /**
     * Height handed to the dash line; changeContainerHeight overwrites it so it always equals the
     * container height for the visible rows.
     */
    private var mDashLineHeight = 0
    /**
     * Instant shown in the local row, in epoch milliseconds; it accumulates every scrub delta and
     * is also the time passed to the calendar screen.
     */
    private var mDefaultCurrentMill = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ClockBottomSheetBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val bundle = intent.extras
        if (bundle != null) {
            // Stays null when the extra is absent, which initData handles the same way as an empty
            // city list.
            mWorldClockInfo = bundle.getParcelable(WORLD_CLOCK_INFO_BUNDLE)
        }
        mEachWidth = resources.getDimensionPixelSize(R.dimen.card_scroll_clock_each_width)
        // Provisional only: initData below replaces this through changeContainerHeight before
        // setHeight reads it.
        mDashLineHeight = resources.getDimensionPixelSize(R.dimen.card_scroll_clock_layout_height)
        mDefaultCurrentMill = Calendar.getInstance(TimeZone.getDefault()).timeInMillis

        initAttribute()
        initData(mWorldClockInfo)

        // The create button appears only when that calendar package is enabled; the intent targets
        // its NEWBUILD component explicitly.
        if (DeviceUtils2.isPackageEnabled(this, "com.motorola.cn.calendar")) {
            binding.createButton.visibility = View.VISIBLE
            binding.createButton.setOnClickListener {
                val intent =
                    Intent("com.motorola.cn.calendar.NEWBUILD").apply {
                        component = ComponentName(
                            "com.motorola.cn.calendar",
                            "com.motorola.cn.calendar.newbuild.NewBuildActivity"
                        )
                    }
                // The incoming extras bundle is reused and mutated, so id -1 and the scrubbed time
                // are added next to whatever it already holds, including the world clock
                // parcelable. Without launch extras the tap does nothing and the sheet stays open.
                if (bundle != null) {
                    bundle.putLong("id", -1L)
                    bundle.putLong("time", mDefaultCurrentMill)
                    intent.putExtras(bundle)
                    startActivity(intent)
                    finish()
                }
            }
        } else {
            binding.createButton.visibility = View.GONE
        }

        updateViewStaticData()
        // A zero offset fills every row with the current time without moving the shared instant.
        updateTimeViewData(0f)

        // Must follow initData, which has already sized mDashLineHeight for the visible rows.
        binding.dashLine.setHeight(mDashLineHeight)
        binding.dashLine.setOnDashChangedListener { offsetX, _ ->
            updateTimeViewData(offsetX)
        }

        binding.groupTimeContainer.timeScroll.setOnScrollChangeListener { _: View?, scrollX: Int, _: Int, oldScrollX: Int, _: Int ->
            if (oldScrollX != 0) {
                val offsetX = (scrollX - oldScrollX).toFloat()
                updateTimeViewData(offsetX)
            }
        }

        binding.closeButton.setOnClickListener {
            finish()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any configuration change delivered here closes the sheet instead of laying it out again.
        finish()
    }

    private fun initAttribute() {
        window.setGravity(Gravity.BOTTOM)
        val wlp = window.attributes
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = wlp
        // Taps outside the window do not dismiss the sheet; only the close and create buttons
        // finish it.
        setFinishOnTouchOutside(false)
    }

    private fun initData(worldClockInfo: WorldClockInfo?) {
        // With no clock info, only the local column stays visible and the container shrinks to a
        // single row.
        if (worldClockInfo == null) {
            binding.dashLine.visibility = View.GONE
            updateViewVisibleState(isSecondShow = false, isThirdShow = false, isForthShow = false)
            changeContainerHeight(0)
            return
        }

        val list = worldClockInfo.city
        if (list.isEmpty()) {
            binding.dashLine.visibility = View.GONE
            updateViewVisibleState(isSecondShow = false, isThirdShow = false, isForthShow = false)
            changeContainerHeight(0)
            return
        }

        binding.dashLine.visibility = View.VISIBLE

        // At most three cities are shown because there are only three extra columns; any more are
        // dropped here.
        val finalList = list.take(list.size.coerceAtMost(3))
        val finalSize = finalList.size

        when (finalSize) {
            1 -> {
                // The first argument is isFirstShow, so the local column stays visible in every
                // case.
                updateViewVisibleState(true, true, false, false)
                initScrollByTimeZone(binding.groupTimeContainer.tclTimeSecond, list[0].city_time_zone)
            }

            2 -> {
                updateViewVisibleState(true, true, true, false)
                initScrollByTimeZone(binding.groupTimeContainer.tclTimeSecond, list[0].city_time_zone)
                initScrollByTimeZone(binding.groupTimeContainer.tclTimeThird, list[1].city_time_zone)
            }

            else -> {
                updateViewVisibleState(true, true, true, true)
                initScrollByTimeZone(binding.groupTimeContainer.tclTimeSecond, list[0].city_time_zone)
                initScrollByTimeZone(binding.groupTimeContainer.tclTimeThird, list[1].city_time_zone)
                initScrollByTimeZone(binding.groupTimeContainer.tclTimeForth, list[2].city_time_zone)
            }
        }
        changeContainerHeight(finalSize)
    }

    /**
     * 初始化时区数据，根据当前时区将数据滑动到相应位置
     */
    private fun initScrollByTimeZone(tclTime: TimeClusterLayout, timeZone: String?) {
        // A null zone falls back to the device zone, and Java's TimeZone.getTimeZone returns GMT
        // for an unknown ID.
        val zone = if (timeZone == null) TimeZone.getDefault() else TimeZone.getTimeZone(timeZone)
        // Deferred with post so the scroll runs later on the UI thread rather than inside
        // onCreate.
        tclTime.post { tclTime.scrollByTimeZone(zone) }
    }

    private fun changeContainerHeight(size: Int) {
        val lp = binding.groupContainer.layoutParams as LinearLayout.LayoutParams
        // The visible rows number size + 1, separated by 8dp gaps, so the height is 72dp × (size +
        // 1) + 8dp × size; for size 2 that gives 3 × 72 + 2 × 8 = 232dp. The dash line gets the
        // same height.
        when (size) {
            0 -> {
                mDashLineHeight = resources.getDimensionPixelSize(R.dimen.dp_72)
                lp.height = resources.getDimensionPixelSize(R.dimen.dp_72)
            }
            1 -> {
                mDashLineHeight = resources.getDimensionPixelSize(R.dimen.dp_72) * 2 +
                        resources.getDimensionPixelSize(R.dimen.dp_8)
                lp.height = resources.getDimensionPixelSize(R.dimen.dp_72) * 2 +
                        resources.getDimensionPixelSize(R.dimen.dp_8)
            }
            2 -> {
                mDashLineHeight = resources.getDimensionPixelSize(R.dimen.dp_72) * 3 +
                        resources.getDimensionPixelSize(R.dimen.dp_8) * 2
                lp.height = resources.getDimensionPixelSize(R.dimen.dp_72) * 3 +
                        resources.getDimensionPixelSize(R.dimen.dp_8) * 2
            }
            else -> {
                mDashLineHeight = resources.getDimensionPixelSize(R.dimen.dp_72) * 4 +
                        resources.getDimensionPixelSize(R.dimen.dp_8) * 3
                lp.height = resources.getDimensionPixelSize(R.dimen.dp_72) * 4 +
                        resources.getDimensionPixelSize(R.dimen.dp_8) * 3
            }
        }
        binding.groupContainer.layoutParams = lp
    }

    @SuppressLint("SetTextI18n")
    fun updateViewStaticData() {
        val worldClockInfo = mWorldClockInfo
        val list = worldClockInfo?.city
        binding.titleLayout.run {
            locationFirst.text = resources.getString(R.string.local)
            // The local row's difference is computed against the device's own zone and shown as ",
            // " followed by the formatted clock_time_hour string.
            diffDayFirst.text = CardTimeUtils.getHourDiffByTimeZone(TimeZone.getDefault())
                .let { getString(R.string.clock_time_hour, it) }
                .let { ", $it" }
            // Only indices 0 to 2 fill a column; a null or empty list leaves the city labels as
            // the layout defines them.
            list?.takeIf { it.isNotEmpty() }?.forEachIndexed { index, city ->
                when (index) {
                    0 -> {
                        locationSecond.text = city.city_name
                        diffDaySecond.text =
                            CardTimeUtils.getHourDiffByTimeZone(city.city_time_zone.let(TimeZone::getTimeZone))
                                .let { getString(R.string.clock_time_hour, it) }
                                .let { ", $it" }
                    }

                    1 -> {
                        locationThird.text = city.city_name
                        diffDayThird.text =
                            CardTimeUtils.getHourDiffByTimeZone(city.city_time_zone.let(TimeZone::getTimeZone))
                                .let { getString(R.string.clock_time_hour, it) }
                                .let { ", $it" }
                    }

                    2 -> {
                        locationForth.text = city.city_name
                        diffDayForth.text =
                            CardTimeUtils.getHourDiffByTimeZone(city.city_time_zone.let(TimeZone::getTimeZone))
                                .let { getString(R.string.clock_time_hour, it) }
                                .let { ", $it" }
                    }
                }
            }
        }
    }


    private fun updateTimeViewData(offsetX: Float) {
        val oneDayMill =
            TimeUnit.DAYS.toMillis(1)
        // The product is a Float and toLong truncates toward zero. For example, with mEachWidth
        // 300 and offsetX 25 the result is 25 × 86,400,000 / 300 = 7,200,000 ms, which is two
        // hours.
        val offsetTimeMill = (offsetX * oneDayMill.toLong() / mEachWidth).toLong()
        mDefaultCurrentMill += offsetTimeMill

        // A single Calendar in the device zone is reused for all rows; each city row resets
        // timeInMillis from mDefaultCurrentMill, so offsets never accumulate between rows.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = mDefaultCurrentMill
        binding.titleLayout.run {
            timeFirstLabel.text = handleTimeData(true, calendar)
            dateFirst.text = handleDate(
                calendar,
                TimeZone.getDefault().id
            )
            amPmFirst.text = handleTimeAmPm(calendar)
            mWorldClockInfo?.city?.forEachIndexed { index, city ->
                if (0 == index) {
                    val second = CardTimeUtils.getSecondDiffByTimeZone(
                        TimeZone.getTimeZone(city.city_time_zone)
                    )
                    // The instant is shifted by the seconds CardTimeUtils reports for the city's
                    // zone, and the fields are then read in the device zone to produce that row's
                    // time.
                    calendar.timeInMillis = mDefaultCurrentMill + second * 1000
                    timeSecondLabel.text = handleTimeData(calendar = calendar)
                    dateSecond.text = handleDate(
                        calendar,
                        city.city_time_zone
                    )
                    amPmSecond.text = handleTimeAmPm(calendar)
                }
                if (1 == index) {
                    val second = CardTimeUtils.getSecondDiffByTimeZone(
                        TimeZone.getTimeZone(city.city_time_zone)
                    )
                    calendar.timeInMillis = mDefaultCurrentMill + second * 1000
                    handleTimeData(calendar = calendar)
                    timeThirdLabel.text = handleTimeData(calendar = calendar)
                    dateThird.text = handleDate(
                        calendar,
                        city.city_time_zone
                    )
                    amPmThird.text = handleTimeAmPm(calendar)
                }
                if (2 == index) {
                    val second = CardTimeUtils.getSecondDiffByTimeZone(
                        TimeZone.getTimeZone(city.city_time_zone)
                    )
                    calendar.timeInMillis = mDefaultCurrentMill + second * 1000
                    timeForthLabel.text = handleTimeData(calendar = calendar)
                    dateForth.text = handleDate(
                        calendar,
                        city.city_time_zone
                    )
                    amPmForth.text = handleTimeAmPm(calendar)
                }
            }
        }
    }

    private fun handleDate(calendar: Calendar, timeZone: String?): String {
        // Whole calendar dates (year, month and day) are compared, so month and year boundaries
        // still give "yesterday" or "tomorrow".
        val day = calendar[Calendar.DATE]
        // The reference for today is the current moment read in the row's own zone, or in the
        // device zone when none is given.
        val current =
            Calendar.getInstance(if (timeZone == null) TimeZone.getDefault() else TimeZone.getTimeZone(timeZone))
        // Both sides become day numbers, so the difference counts calendar days and ignores the
        // time of day.
        val dayDiff = dayIndex(calendar) - dayIndex(current)
        // Calendar.MONTH is zero-based, so 5 March becomes "3 / 5"; this text is kept only when
        // the day difference is outside −1 to 1.
        var date = "${calendar[Calendar.MONTH] + 1} / $day"
        if (dayDiff == 0L) {
            date = getString(R.string.world_time_today)
        } else if (dayDiff == 1L) {
            date = getString(R.string.world_time_tomorrow)
        } else if (dayDiff == -1L) {
            date = getString(R.string.world_time_yesterday)
        }
        return date
    }

    private fun dayIndex(c: Calendar): Long {
        // clear() removes every time field, so the result is UTC midnight of the given year, month
        // and day; dividing by a day gives an epoch day number, with 1 January 1970 giving 0.
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        utc.clear()
        utc.set(c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DATE])
        return TimeUnit.MILLISECONDS.toDays(utc.timeInMillis)
    }

    /**
     * 格式化为 HH:mm
     */
    private fun handleTimeData(isDefault: Boolean = false, calendar: Calendar): String {
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minutes = calendar[Calendar.MINUTE]
        if (isDefault) {
            // 默认十分钟震动一次
            if (minutes == 0 || minutes == 10 || minutes == 20 || minutes == 30 || minutes == 40 || minutes == 50) {
                // The tick fires on every update whose minute is a multiple of ten, so several
                // small scrubs within such a minute vibrate each time.
                binding.dashLine.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
            }
        }
        // Both parts are zero-padded to two digits, so 9:05 becomes "09:05".
        val hourText = if (hour < 10) "0${hour}" else hour.toString()
        val minuteText = if (minutes < 10) "0${minutes}" else minutes.toString()
        return "$hourText:$minuteText"
    }

    private fun handleTimeAmPm(calendar: Calendar): String {
        val amPm = calendar[Calendar.AM_PM]
        // Any value other than Calendar.AM, that is PM, shows the day_afternoon string.
        return if (amPm == Calendar.AM) getString(R.string.day_morning) else getString(R.string.day_afternoon)
    }

    private fun updateViewVisibleState(
        isFirstShow: Boolean = true,
        isSecondShow: Boolean,
        isThirdShow: Boolean,
        isForthShow: Boolean
    ) {
        // Each column is toggled together with its title, time cluster, corner and spacer views,
        // so the three layouts always agree on which columns are showing.
        binding.titleLayout.run {
            titleFirst.visibility =
                if (isFirstShow) View.VISIBLE else View.GONE
            titleSecond.visibility =
                if (isSecondShow) View.VISIBLE else View.GONE
            titleThird.visibility =
                if (isThirdShow) View.VISIBLE else View.GONE
            titleForth.visibility =
                if (isForthShow) View.VISIBLE else View.GONE

            titleSpaceSecond.visibility =
                if (isSecondShow) View.VISIBLE else View.GONE
            titleSpaceThird.visibility =
                if (isThirdShow) View.VISIBLE else View.GONE
            titleSpaceForth.visibility =
                if (isForthShow) View.VISIBLE else View.GONE
        }
        binding.groupTimeContainer.run {
            timeFirst.visibility =
                if (isFirstShow) View.VISIBLE else View.GONE
            tclTimeSecond.visibility =
                if (isSecondShow) View.VISIBLE else View.GONE
            tclTimeThird.visibility =
                if (isThirdShow) View.VISIBLE else View.GONE
            tclTimeForth.visibility =
                if (isForthShow) View.VISIBLE else View.GONE

            spaceSecond.visibility =
                if (isSecondShow) View.VISIBLE else View.GONE
            spaceThird.visibility =
                if (isThirdShow) View.VISIBLE else View.GONE
            spaceForth.visibility =
                if (isForthShow) View.VISIBLE else View.GONE
        }
        binding.cornerLayout.run {
            cornerFirst.visibility =
                if (isFirstShow) View.VISIBLE else View.GONE
            cornerSecond.visibility =
                if (isSecondShow) View.VISIBLE else View.GONE
            cornerThird.visibility =
                if (isThirdShow) View.VISIBLE else View.GONE
            cornerForth.visibility =
                if (isForthShow) View.VISIBLE else View.GONE

            spaceSecond.visibility =
                if (isSecondShow) View.VISIBLE else View.GONE
            spaceThird.visibility =
                if (isThirdShow) View.VISIBLE else View.GONE
            spaceForth.visibility =
                if (isForthShow) View.VISIBLE else View.GONE
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // This runs on every focus change, both gain and loss, and each time schedules a 500 ms
        // fade-in of the dash line after 300 ms.
        val alphaAnimation: Animation = AlphaAnimation(0f, 1f)
        alphaAnimation.duration = 500
        binding.dashLine.postDelayed({
            binding.dashLine.startAnimation(alphaAnimation)
            binding.dashLine.alpha = 1f
        }, 300)
        // Reapplies the height that changeContainerHeight computed.
        binding.dashLine.setHeight(mDashLineHeight)
    }

    companion object {
        /**
         * Extras key under which the launching intent carries the WorldClockInfo parcelable.
         */
        const val WORLD_CLOCK_INFO_BUNDLE = "world_clock_info_bundle"
        const val TAG = "ClockBottomSheetActivity"
    }
}
