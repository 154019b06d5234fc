/*
 * Provides the shared stopwatch screen: a ConstraintLayout subclass that inflates a layout chosen
 * by the subclass, wires the reset, lap and start/pause buttons to a StopwatchViewModel, and shows
 * laps in a RecyclerView backed by LapsAdapter. Button clicks go to the view model or to
 * StopwatchService. The view model's state value (0, 1 or 2) drives doReset, startRunning and
 * doStop, which set button images and enabled flags and then call empty orientation hooks for
 * subclasses to fill. The enable flag, set in setEnabledAndRefresh, gates most callbacks, so
 * nothing happens until the view is enabled and a model has been supplied through setModel or
 * bindViewModel. Lap times are handed to the view model in onPause and rebuilt by restoreLaps on
 * resume.
 */
package com.motorola.cn.deskclock.stopwatch

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LayoutAnimationController
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.TimeUtils
import app.animation.ViewFadeHelper
import logging.Logger
import services.ServiceLauncher

abstract class StopwatchBaseView : ConstraintLayout, StopwatchListener {

    /**
     * Local mirror of the stopwatch phase, written by doReset, startRunning and doStop; the view
     * model's own state is the integer read from stateLiveData.
     */
    enum class State {
        IDLE, RUNNING, PAUSE
    }

    protected var lapsRv: RecyclerView
    protected var layoutAction: LinearLayout? = null
    protected var resetButton: ImageView? = null
    protected var resetLayout: FrameLayout? = null
    protected var lapButton: ImageView? = null
    protected var lapLayout: FrameLayout? = null
    protected var startPauseButton: ImageView? = null
    protected var startPauseLayout: FrameLayout? = null
    private var zoomAnimator: ValueAnimator? = null
    protected var mLayoutManager: LinearLayoutManager
    protected var mLapsAdapter: LapsAdapter? = null
    private var lapAnimationSet: AnimationSet? = null

    protected var countingTimerView: CountingTimerView? = null

    protected var mViewModel: StopwatchViewModel? = null
    /**
     * Gates doLap, doReset, doStop, startRunning, onPause and onResume; only setEnabledAndRefresh
     * changes it, so a hidden view ignores those callbacks.
     */
    protected var enable = false

    protected var mActivity: Activity? = null
    protected var state: State = State.IDLE

    /**
     * Read from the base constructor before any subclass property initializer has run, so an
     * override must return a value that does not depend on the subclass's own fields.
     */
    protected abstract val layoutRes: Int

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, layoutRes, this)
        lapsRv = findViewById(R.id.laps_rv)
        (lapsRv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        layoutAction = findViewById(R.id.layout_action)
        resetButton = findViewById(R.id.lap_reset_image_view)
        resetLayout = findViewById<FrameLayout?>(R.id.lap_reset_layout)?.apply {
            setOnClickListener(::handleResetClick)
        }
        lapButton = findViewById(R.id.new_lap_image_view)
        lapLayout = findViewById<FrameLayout?>(R.id.new_lap_layout)?.apply {
            setOnClickListener(::handleNewLapClick)
        }
        startPauseButton = findViewById(R.id.start_pause_image_view)
        startPauseLayout = findViewById<FrameLayout?>(R.id.start_pause_layout)?.apply {
            setOnClickListener(::handleStartPauseClick)
        }
        mLayoutManager = LinearLayoutManager(context)
        lapsRv.layoutManager = mLayoutManager
        mLapsAdapter = LapsAdapter(context)
        lapsRv.adapter = mLapsAdapter
        // Adds a dp_4 gap under every row except the last. The adapter position is shifted by one
        // and compared to itemCount, so with 3 items index 2 gives position 3, which is not less
        // than 3, and gets no gap.
        lapsRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // With no layout manager, no adapter or an empty list, the default offsets (all
                // zero) are kept.
                if (parent.layoutManager == null || parent.adapter == null ||
                    parent.adapter!!.itemCount == 0) {
                    super.getItemOffsets(outRect, view, parent, state)
                } else {
                    val position = parent.layoutManager!!.getPosition(view) + 1
                    outRect.bottom = if (position < parent.adapter!!.itemCount) {
                        resources.getDimensionPixelSize(R.dimen.dp_4)
                    } else {
                        0
                    }
                }
            }
        })
        countingTimerView = findViewById(R.id.counting_timer_view)
    }

    private fun handleResetClick(v: View) {
        reset()
    }

    private fun handleNewLapClick(v: View) {
        onNewLap()
    }

    private fun handleStartPauseClick(v: View) {
        startOrPause()
    }

    /**
     * Fades in the lap rows, the reset and lap buttons, and the list itself over 300 ms; called
     * from setEnabledAndRefresh when data is refreshed.
     */
    private fun playEntryAnimations() {
        startLapsLayoutAnimation()

        ViewFadeHelper.fadeInViews(
            300,
            resetButton, lapButton
        )

        ViewFadeHelper.fadeInViews(300, lapsRv)
    }

    /**
     * Each row fades in while sliding up from 0.9 of its own height below. With an 80 ms duration
     * and a 0.5 delay, each following row starts about 40 ms after the one before it, in list
     * order.
     */
    private fun startLapsLayoutAnimation() {
        val animSet = AnimationSet(true)
        animSet.addAnimation(AlphaAnimation(0.0f, 1.0f))
        animSet.addAnimation(
            TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.0f
            )
        )
        animSet.duration = 80L
        val layoutAnimController = LayoutAnimationController(animSet, 0.5f)
        layoutAnimController.interpolator = LinearInterpolator()
        layoutAnimController.order = LayoutAnimationController.ORDER_NORMAL
        lapsRv.layoutAnimation = layoutAnimController
        lapsRv.startLayoutAnimation()
    }

    open fun setModel(model: StopwatchViewModel) {
        mViewModel = model
    }

    /**
     * Rebuilds the adapter's laps from the stored lap count and the "sw_lap_time_" keys, numbered
     * from 1. It only rebuilds when the adapter holds fewer laps than were stored, so laps already
     * in memory are kept. The list is hidden first and shown again only if laps exist.
     */
    open fun restoreLaps() {
        val lapNum = mViewModel!!.preferences()
            .getInt(StopwatchViewModel.KEY_LAP_NUM, 0)
        lapsRv.visibility = View.GONE
        if (mLapsAdapter != null) {
            val currentLapTimes = mLapsAdapter!!.lapTimes
            if (currentLapTimes == null || currentLapTimes.size < lapNum) {
                // Stored lap times are cumulative; convert them to per-lap durations, newest first
                val lapTimes = LongArray(lapNum)
                var prevLapTime: Long = 0
                for (i in 0 until lapNum) {
                    val lapTime = mViewModel!!.preferences().getLong(
                        "sw_lap_time_" + (i + 1),
                        0
                    )
                    // Example: stored values 1000, 2500 and 4000 give lapTimes of [1500, 1500,
                    // 1000]; a missing key reads as 0.
                    lapTimes[lapNum - i - 1] = lapTime - prevLapTime
                    prevLapTime = lapTime
                }
                mLapsAdapter!!.restoreLaps(lapTimes)
            }
            val ltSize: Int = mLapsAdapter!!.lapTimes?.size ?: 0
            if (ltSize > 0) {
                lapsRv.visibility = View.VISIBLE
            } else {
                lapsRv.visibility = View.GONE
            }
        }
    }

    /**
     * Any orientation other than landscape, including an undefined one, counts as portrait.
     */
    open fun isPortrait(): Boolean {
        return !isLandscape()
    }

    open fun isLandscape(): Boolean {
        return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * Empty hooks; subclasses override them to adjust their layout after a lap, stop, start or
     * reset. The state handlers pick the landscape or portrait variant from isLandscape.
     */
    open fun onLapAddedLandscape() {
    }

    open fun onStopLandscape() {
    }

    open fun onRunningLandscape() {
    }

    open fun onResetLandscape() {
    }

    open fun onLapAddedPortrait() {
    }

    open fun onStopPortrait() {
    }

    open fun onRunningPortrait() {
    }

    open fun onResetPortrait() {
    }

    /**
     * Laps are taken only while the view model's state value is 1, the value that
     * setEnabledAndRefresh and onResume map to startRunning.
     */
    open fun onNewLap() {
        if (mViewModel?.stateLiveData()?.value == 1) {
            doLap()
        }
    }

    /**
     * Reset and start/pause are forwarded to the view model; its state change is expected to come
     * back through doReset, startRunning or doStop.
     */
    open fun reset() {
        if (mViewModel != null) {
            mViewModel!!.reset()
        }
    }

    open fun startOrPause() {
        if (mViewModel != null) {
            mViewModel!!.startOrPause()
        }
    }

    /**
     * Grows the start/pause container from baseSize to 1.33 times baseSize. An indicator of 2
     * scales the height and any other value scales the width. The view's tag records the
     * direction, so a repeated zoom-in is ignored, and a ZOOM_NO_SCALE tag blocks zooming
     * entirely.
     */
    protected fun startZoomIn(baseSize: Int, indicator: Int) {
        if (startPauseLayout == null ||
            startPauseLayout!!.tag == ZOOM_IN ||
            startPauseLayout!!.tag == ZOOM_NO_SCALE) {
            return
        }
        // Cancelling the previous animator fires its own cancel and end listeners, which snap the
        // container to that animator's final size before the new animation begins.
        zoomAnimator?.cancel()
        startPauseLayout!!.tag = ZOOM_IN
        zoomAnimator = ValueAnimator.ofFloat(1f, ZOOM_MAX)

        zoomAnimator?.addUpdateListener {
            if (startPauseLayout != null) {
                val animatedValue = it.animatedValue as Float
                // Example: a baseSize of 120 at the end value 1.33 gives 159.6, which toInt
                // truncates to 159 pixels.
                val containerSize = baseSize * animatedValue
                val layoutParams = startPauseLayout!!.layoutParams
                if (indicator == 2) {
                    layoutParams?.height = containerSize.toInt()
                } else {
                    layoutParams?.width = containerSize.toInt()
                }
                // Layout params are assigned back so the view requests a new layout; only changing
                // the fields would not resize it.
                startPauseLayout!!.layoutParams = layoutParams
            }
        }
        zoomAnimator?.addListener(object : AnimatorListenerAdapter() {
            // On cancel or end the container is set to the full zoomed size, so an interrupted
            // animation never leaves it at an in-between size.
            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                startPauseLayout?.let {
                    val containerSize = baseSize * ZOOM_MAX
                    val layoutParams = startPauseLayout!!.layoutParams
                    if (indicator == 2) {
                        layoutParams?.height = containerSize.toInt()
                    } else {
                        layoutParams?.width = containerSize.toInt()
                    }
                    startPauseLayout!!.layoutParams = layoutParams
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                startPauseLayout?.let {
                    val containerSize = baseSize * ZOOM_MAX
                    val layoutParams = startPauseLayout!!.layoutParams
                    if (indicator == 2) {
                        layoutParams?.height = containerSize.toInt()
                    } else {
                        layoutParams?.width = containerSize.toInt()
                    }
                    startPauseLayout!!.layoutParams = layoutParams
                }
            }
        })
        zoomAnimator?.start()
    }

    /**
     * Mirror of startZoomIn: it animates from 1.33 back to 1 times baseSize, so the container
     * returns to its base size. The ZOOM_OUT tag keeps the shrink from restarting.
     */
    protected fun startZoomOut(baseSize: Int, indicator: Int) {
        if (startPauseLayout == null ||
            startPauseLayout!!.tag == ZOOM_OUT ||
            startPauseLayout!!.tag == ZOOM_NO_SCALE) {
            return
        }
        zoomAnimator?.cancel()
        startPauseLayout!!.tag = ZOOM_OUT
        zoomAnimator = ValueAnimator.ofFloat(ZOOM_MAX, ZOOM_MIN)

        zoomAnimator?.addUpdateListener {
            if (startPauseLayout != null) {
                val animatedValue = it.animatedValue as Float
                val containerSize = baseSize * animatedValue
                val layoutParams = startPauseLayout!!.layoutParams
                if (indicator == 2) {
                    layoutParams?.height = containerSize.toInt()
                } else {
                    layoutParams?.width = containerSize.toInt()
                }
                startPauseLayout!!.layoutParams = layoutParams
            }
        }
        zoomAnimator?.addListener(object : AnimatorListenerAdapter() {
            // On cancel or end the container snaps to exactly baseSize.
            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                startPauseLayout?.let {
                    val containerSize = baseSize * ZOOM_MIN
                    val layoutParams = startPauseLayout!!.layoutParams
                    if (indicator == 2) {
                        layoutParams?.height = containerSize.toInt()
                    } else {
                        layoutParams?.width = containerSize.toInt()
                    }
                    startPauseLayout!!.layoutParams = layoutParams
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                startPauseLayout?.let {
                    val containerSize = baseSize * ZOOM_MIN
                    val layoutParams = startPauseLayout!!.layoutParams
                    if (indicator == 2) {
                        layoutParams?.height = containerSize.toInt()
                    } else {
                        layoutParams?.width = containerSize.toInt()
                    }
                    startPauseLayout!!.layoutParams = layoutParams
                }
            }
        })
        zoomAnimator?.start()
    }

    /**
     * Adds a lap to the laps list.
     */
    open fun doLap() {
        // The service is told about the lap with the same timestamp used for the on-screen lap, so
        // both compute from one instant.
        if (!enable) {
            return
        }
        val currTime = TimeUtils.now()
        val serviceIntent = Intent(context, StopwatchService::class.java).apply {
            putExtra("message_time", currTime)
            putExtra("show_notification", false)
            action = "lap_stopwatch"
        }
        ServiceLauncher.start(context, serviceIntent)

        // The bounce animation is built once and reused on every lap; it scales the lap button
        // from 90 percent, anchored at its top centre, and overshoots over 300 ms.
        if (lapAnimationSet == null) {
            val lapAnimation = ScaleAnimation(
                0.9f, 1.0f, 0.9f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0f
            ).apply {
                duration = 300L
                interpolator = OvershootInterpolator()
            }
            lapAnimationSet = AnimationSet(true).apply {
                addAnimation(lapAnimation)
            }
        }
        lapLayout?.startAnimation(lapAnimationSet)
        lapsRv.visibility = View.VISIBLE
        // Total running time is the time since the last start plus the time accumulated before it.
        val totalLapTime = currTime - mViewModel!!.startTime() + mViewModel!!.elapsedTime()
        // Position 0 holds the newest lap, and its elapsedTime is treated as the total at which
        // that lap ended. Example: a total of 10000 ms and a previous lap ending at 7000 ms give a
        // 3000 ms lap.
        val currLapTime = if (mLapsAdapter!!.itemCount > 0) {
            val lastAbsoluteTime: Long =
                mLapsAdapter!!.getLap(0)!!.elapsedTime
            totalLapTime - lastAbsoluteTime
        } else {
            // no previous lap, so the lap time is the total time
            totalLapTime
        }
        val lap = Lap(currLapTime, totalLapTime)
        // Scrolling to the top first keeps the newly added lap at position 0 in view.
        lapsRv.scrollToPosition(0)
        mLapsAdapter!!.addLap(lap)
        mLapsAdapter!!.updateFormats(lap)
        mLapsAdapter!!.notifyDataSetChanged()

        if (isLandscape()) {
            onLapAddedLandscape()
        } else {
            onLapAddedPortrait()
        }
        // A 50 ms vibration confirms the lap.
        val vibrator =
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(50)
    }

    /**
     * Puts the controls in their idle look: laps cleared, reset and lap disabled, play icon shown.
     * The timer display then rolls back to zero.
     */
    override fun doReset(needAnim: Boolean) {
        if (!enable) {
            return
        }
        state = State.IDLE
        mLapsAdapter?.clearLaps()
        resetButton?.setImageResource(R.drawable.ic_reset_disable)
        resetButton?.isEnabled = false
        lapButton?.setImageResource(R.drawable.ic_stopwatch_timer_disable)
        lapButton?.isEnabled = false
        startPauseButton?.setImageResource(R.drawable.selector_ic_paly)
        countingTimerView?.startRollBack()
        countingTimerView?.setTime(0, 0, true, true)
        if (isLandscape()) {
            onResetLandscape()
        } else {
            onResetPortrait()
        }
    }

    override fun doStop() {
        if (!enable) {
            return
        }
        // A paused stopwatch can be reset but cannot take laps, so reset becomes enabled and lap
        // is disabled.
        state = State.PAUSE
        resetButton?.setImageResource(R.drawable.ic_reset)
        resetButton?.isEnabled = true
        resetLayout?.isEnabled = true
        lapButton?.setImageResource(R.drawable.ic_stopwatch_timer_disable)
        lapButton?.isEnabled = false
        startPauseButton?.setImageResource(R.drawable.selector_ic_paly)

        if (isLandscape()) {
            onStopLandscape()
        } else {
            onStopPortrait()
        }
        // The current-lap time on the display is the total minus the end of the newest lap.
        // Example: 9000 ms elapsed with the last lap ending at 6000 ms shows 9000 and 3000; with
        // no laps both values are 9000.
        val lapAbsoluteStartTime = if (mLapsAdapter != null &&
            mLapsAdapter!!.itemCount > 0) {
            val mostRecentLap: Lap = mLapsAdapter!!.getLap(0)!!
            mostRecentLap.elapsedTime
        } else {
            0L
        }
        countingTimerView?.setTime(
            mViewModel!!.elapsedTime(),
            mViewModel!!.elapsedTime() - lapAbsoluteStartTime,
            true,
            true
        )
    }

    /**
     * Shows or hides the whole view. Only when it is enabled and a refresh is requested does it
     * replay the entry animations, restore laps and apply the view model's current state. An
     * unknown state value applies nothing.
     */
    override fun setEnabledAndRefresh(
        enable: Boolean,
        isRefreshData: Boolean
    ) {
        this.enable = enable
        visibility = if (enable) View.VISIBLE else View.GONE
        if (enable && isRefreshData) {
            playEntryAnimations()
            restoreLaps()
            when (mViewModel!!.stateLiveData().value) {
                1 -> startRunning()
                2 -> doStop()
                0 -> doReset(true)
            }
        }
    }

    override fun startRunning() {
        if (!enable) {
            return
        }
        // While running, lap is enabled and reset is disabled on both the button and its
        // container, so a click on the container is ignored.
        state = State.RUNNING
        resetButton?.setImageResource(R.drawable.ic_reset_disable)
        resetButton?.isEnabled = false
        lapButton?.setImageResource(R.drawable.ic_stopwatch_timer)
        lapButton?.isEnabled = true
        startPauseButton?.setImageResource(R.drawable.selector_ic_pause)
        resetLayout?.isEnabled = false
        if (isLandscape()) {
            onRunningLandscape()
        } else {
            onRunningPortrait()
        }
    }

    /**
     * Stops any zoom or lap animation so it no longer touches the views once they are torn down.
     */
    override fun onDestroy() {
        zoomAnimator?.cancel()
        lapAnimationSet?.cancel()
    }

    override fun onPause() {
        if (!enable) {
            return
        }
        // Passes the adapter's lap times, which may be null, to the view model to be kept while
        // the screen is away.
        mViewModel?.saveLaps(mLapsAdapter?.lapTimes)
    }

    /**
     * Laps are restored before the state is applied, because doStop and updateCountingTimerView
     * read the newest lap from the adapter.
     */
    override fun onResume() {
        if (!enable || mViewModel == null) {
            return
        }
        restoreLaps()
        val state: Int? = mViewModel!!.stateLiveData().value
        when (state) {
            2 -> {
                doStop()
                Logger.log(
                    TAG,
                    "onResume  STOPWATCH_STOPPED   time == ${mViewModel!!.elapsedTime()}"
                )
            }
            1 -> {
                Logger.log(
                    TAG,
                    "onResume  STOPWATCH_RUNNING   time == ${mViewModel!!.elapsedTime() + (TimeUtils.now() - mViewModel!!.startTime())}"
                )
                // The display is refreshed from the clock before the running controls are shown,
                // so the time is current on return instead of waiting for the next tick.
                updateCountingTimerView()
                startRunning()
            }
            0 -> doReset(false)
        }
    }

    override fun onStop() {
        // Nothing to do
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Nothing to do
    }

    override fun bindViewModel(model: ViewModel) {
        setModel(model as StopwatchViewModel)
    }

    /**
     * Computes the live total and current-lap time in the same way as doLap and pushes both to the
     * timer display.
     */
    override fun updateCountingTimerView() {
        val currentTime = TimeUtils.now()
        val totalLapTime = mViewModel!!.elapsedTime() + 
        (currentTime - mViewModel!!.startTime())
        val lapAbsoluteStartTime = if (mLapsAdapter != null &&
            mLapsAdapter!!.itemCount > 0) {
            val mostRecentLap: Lap = mLapsAdapter!!.getLap(0)!!
            mostRecentLap.elapsedTime
        } else {
            0L
        }
        // A negative total means the clock reading is earlier than the recorded start, for example
        // after the system time moves back. The view resets instead of showing a negative time.
        if (totalLapTime < 0) {
            doReset(false)
            return
        }
        countingTimerView?.setTime(
            totalLapTime, totalLapTime - lapAbsoluteStartTime,
            true, true
        )
    }

    override fun attachActivity(activity: Activity) {
        this.mActivity = activity
    }

    companion object {
        const val TAG = "StopWatchFragmentV2"

        /**
         * Scale factors for the start/pause container: 1 is its base size and 1.33 its zoomed
         * size.
         */
        private const val ZOOM_MIN = 1f
        private const val ZOOM_MAX = 1.33f

        /**
         * Values stored in the start/pause container's tag to track its zoom direction.
         * ZOOM_NO_SCALE disables both zoom methods.
         */
        private const val ZOOM_IN = "zoom_in"
        private const val ZOOM_OUT = "zoom_out"
        private const val ZOOM_NO_SCALE = "no_scale"
    }
}
