package com.motorola.plugin.aura.stopwatch.views

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Rect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.TimeUtils
import com.motorola.cn.deskclock.utils.DeviceUtils
import com.motorola.plugin.aura.BigTimerSwLogUtil

class CliStopwatchPanelView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    companion object {
        const val TAG = "CliStopwatchPanelView"
        /**
         * Value is in milliseconds: 359999 seconds × 1000. updateCountingTimerView resets the
         * stopwatch once the derived elapsed time leaves the range 0..MAX_TIMES.
         */
        const val MAX_TIMES = 359999000L // 99:59:59.00
        /**
         * The lap animation in doLap scales from 90% to 100% on both axes, pivoting on the
         * horizontal centre and the top edge of the view.
         */
        const val STARTSCALE = 0.9f
        const val ENDSCALE = 1.0f
    }

    /**
     * Holds pixels after init, because init replaces the 56f with the glory_dp_56 dimension. The
     * button split and merge animations shift by this amount.
     */
    private var SPAC_BTN_MOVE = 56f
    private var lapsRv: RecyclerView
    private var resetButton: ImageView? = null
    private var lapButton: ImageView? = null
    private var startPauseButton: ImageView? = null
    private var lapAnimation: AnimationSet? = null
    private var panelTranslateAnimation: ValueAnimator? = null
    private var actionTranslateAnimation: ValueAnimator? = null
    /**
     * Must be bound through bindViewModel before doLap, getBaseTime or updateCountingTimerView
     * run, since those dereference it with !!.
     */
    private var mViewModel: SwViewModel? = null
    private var clickListener: OnCustomTimerClickListener? = null
    private var countingTimerView: CountingTimerView? = null
    private var circleLayout: FrameLayout? = null
    private var mStopWatchPanel: StopWatchPanel? = null
    private var lineView: ImageView? = null
    private var resetLayout: FrameLayout? = null
    private var lapLayout: FrameLayout? = null
    private var startPauseLayout: FrameLayout? = null
    private var specView: Space? = null
    private var specRecyBottomView: Space? = null
    private var specReadyView: Space? = null
    private var specRunningView: Space? = null
    private var specRunningBtnView: Space? = null
    private var bg3: ImageView? = null
    private var bg4: ImageView? = null
    private var bg1: ImageView? = null
    private lateinit var runningLayout: ConstraintLayout
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var mSwLapsListAdapter: SwLapsListAdapter

    init {
        inflate(context, R.layout.layout_cli_stopwatch_normal_view, this)
        SPAC_BTN_MOVE = resources.getDimension(R.dimen.glory_dp_56)
        runningLayout = findViewById(R.id.layout_runing)
        countingTimerView = findViewById(R.id.counting_timer_view)
        circleLayout = findViewById(R.id.circle_layout)
        mStopWatchPanel = findViewById(R.id.stopwatch_panel)
        lineView = findViewById(R.id.stopwatch_panel_line_iv)
        lapsRv = findViewById(R.id.laps_rv)
        (lapsRv.getItemAnimator() as SimpleItemAnimator?)!!.supportsChangeAnimations = false
        resetButton = findViewById(R.id.lap_reset_image_view)
        resetLayout = findViewById(R.id.lap_reset_layout)
        resetLayout?.setOnClickListener { todoClickReset() }
        lapButton = findViewById(R.id.new_lap_image_view)
        lapLayout = findViewById(R.id.new_lap_layout)
        lapLayout?.setOnClickListener { todoClickDoLap() }
        startPauseButton = findViewById(R.id.start_pause_image_view)
        startPauseLayout = findViewById(R.id.start_pause_layout)
        startPauseLayout?.setOnClickListener {
            BigTimerSwLogUtil.d(TAG,"startPauseLayout?.setOnClickListener")
            todoClickStartPause()
        }
        specView = findViewById(R.id.card_space)
        specRecyBottomView = findViewById(R.id.card_space_recy_bottom)
        specReadyView = findViewById(R.id.card_space_ready)
        specRunningView = findViewById(R.id.card_space_running)
        specRunningBtnView = findViewById(R.id.card_space_running_btn)
        mLayoutManager = LinearLayoutManager(context)
        lapsRv.setLayoutManager(mLayoutManager)
        mSwLapsListAdapter = SwLapsListAdapter(context)
        // Tapping a lap row copies the string form of the whole lap list to the clipboard. The
        // toast is shown even when no clipboard service is returned.
        mSwLapsListAdapter.setonItemClickListener(object :SwLapsListAdapter.onItemClickListener{
            override fun onItemClick(allSwLaps: ArrayList<SwLap>) {
                val clipboard =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val clip = ClipData.newPlainText("copyLaps", allSwLaps.toString())
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip)
                }
                Toast.makeText(
                    context, R.string.lap_list_copy_tips,
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
        lapsRv.setAdapter(mSwLapsListAdapter)
        lapsRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                if (parent.layoutManager == null) {
                    super.getItemOffsets(outRect, view, parent, state)
                    return
                }
                // With no adapter or an empty list, the decoration adds no extra offset.
                if (parent.adapter == null || parent.adapter!!
                        .itemCount == 0
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    return
                }
                // Every row except the last gets a dp_4 bottom gap. For example, with 3 items,
                // positions 0 and 1 get the gap and position 2 gets 0.
                outRect.bottom =
                    if (parent.layoutManager!!.getPosition(view) + 1 < parent.adapter!!
                            .itemCount
                    ) resources.getDimensionPixelSize(
                            R.dimen.dp_4
                        ) else 0
            }
        })
        bg3 = findViewById(R.id.stopwatch_panel_bg_3_iv)
        bg4 = findViewById(R.id.stopwatch_panel_bg_4_iv)
        bg1 = findViewById(R.id.stopwatch_panel_bg_1_iv)
        if (mStopWatchPanel != null) {
            // The panel reports an angle as it moves, and the separate line image is rotated to
            // that angle so it tracks the dial.
            mStopWatchPanel!!.setOnItemMoveListener(object : StopWatchPanel.OnItemMoveListener {
                override fun updateOval(degree: Float) {
                    lineView?.let {
                        it.rotation = degree
                    }
                }
            })
        }
        // The line stays hidden until doStart shows it, and doReset hides it again.
        lineView?.visibility = View.GONE
    }

    /**
     * Returns startTime minus accumulatedTime, because realTime cancels out. For example,
     * startTime 10000, accumulated 3000 and now 15000 give timer 5000 and base 15000 − 8000 =
     * 7000. This is the instant counting would have begun had it never paused.
     */
    private fun getBaseTime(): Long {
        val realTime = TimeUtils.now()
        BigTimerSwLogUtil.d(TAG,
            "time :" + realTime + "-- getStartTime: " + mViewModel!!.startTime + "-- getAccumulatedTime:" + mViewModel!!.accumulatedTime)
        val timer = realTime - mViewModel!!.startTime
        val baseTime = realTime - (timer + mViewModel!!.accumulatedTime)
        return baseTime
    }

    fun bindViewModel(model: SwViewModel) {
        mViewModel = model
    }

    /**
     * Records one lap from the current elapsed time, prepends it to the list, moves the timer
     * readout to its top position, vibrates for 50 ms and informs the dial and the listener.
     */
    fun doLap() {
        BigTimerSwLogUtil.d(TAG,"doLap")
        val realTime = TimeUtils.now()
        if (lapAnimation == null) {
            val scaleAnimation = ScaleAnimation(
                STARTSCALE,
                ENDSCALE,
                STARTSCALE,
                ENDSCALE,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.0f
            )
            scaleAnimation.duration = 300L
            scaleAnimation.interpolator = OvershootInterpolator()
            lapAnimation = AnimationSet(true).apply {
                addAnimation(scaleAnimation)
            }
        }
        countingTimerView?.updateIsHasLaps(true)
        lapsRv.visibility = View.VISIBLE
        bg3?.visibility = View.GONE
        bg4?.visibility = View.GONE

        val timer = realTime - mViewModel!!.startTime
        val totalTime = timer + mViewModel!!.accumulatedTime
        // Index 0 is read as the most recent lap, so the new lap is the total minus that lap's
        // total. For example, a total of 65000 after a previous total of 40000 gives a lap of
        // 25000, and the first lap equals the total.
        val lapTime =
            if (mSwLapsListAdapter.itemCount > 0) totalTime - mSwLapsListAdapter.getItem(
                0
            )!!.mTotalTime else totalTime
        val lap = SwLap(lapTime, totalTime)
        // Scrolls to the top so the newest entry, at position 0, is in view.
        lapsRv.scrollToPosition(0)
        mSwLapsListAdapter.addLap(lap)
        mSwLapsListAdapter.updateTimeFormats(lap)
        mSwLapsListAdapter.notifyDataSetChanged()
        var vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(50)
        mSwLapsListAdapter?.let {
            if (it.itemCount > 0) {
                circleLayout?.visibility = View.GONE
                setCliCountdownTimerTop()
            } else {
                circleLayout?.visibility = View.VISIBLE
                setCliCountdownTimerCenter()
            }
        }
        if (mViewModel  == null ) return;
        mStopWatchPanel?.let {
            it.lap(timer + mViewModel!!.accumulatedTime)
        }
        // realTime − totalTime works out to startTime − accumulatedTime, the same base time that
        // getBaseTime returns.
        clickListener?.let {
            it.clickDolap(
                realTime - totalTime,
                lapTime,
                totalTime,
                mSwLapsListAdapter.getItemCount()
            )
        }
    }

    /**
     * Big layout for when there are no laps: the readout is 144dp tall, centred horizontally and
     * placed below card_space_running.
     */
    private fun setCliCountdownTimerCenter() {
        val set = ConstraintSet()
        set.clone(runningLayout)
        // Drops every earlier constraint on the readout, so none of the top layout's anchors
        // survive the switch.
        set.clear(R.id.counting_timer_view)
        set.constrainHeight(
            R.id.counting_timer_view,
            context.resources.getDimension(R.dimen.glory_dp_144).toInt()
        )
        set.connect(R.id.counting_timer_view, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        set.connect(R.id.counting_timer_view, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        set.connect(R.id.counting_timer_view, ConstraintSet.TOP, R.id.card_space_running, ConstraintSet.BOTTOM)
        // The top margin depends on DeviceUtils.isAura(): 144dp when it returns true, 120dp
        // otherwise.
        if (DeviceUtils.isAura()) {
            set.setMargin(
                R.id.counting_timer_view,
                ConstraintSet.TOP,
                context.resources.getDimension(R.dimen.glory_dp_144).toInt()
            )
        } else {
            set.setMargin(
                R.id.counting_timer_view,
                ConstraintSet.TOP,
                context.resources.getDimension(R.dimen.glory_dp_120).toInt()
            )
        }
        set.applyTo(runningLayout)
    }

    /**
     * Compact layout for when laps exist: the readout is 72dp tall and pinned 80dp below the top
     * of runningLayout, leaving room for the list.
     */
    private fun setCliCountdownTimerTop() {
        val set = ConstraintSet()
        set.clone(runningLayout)
        set.clear(R.id.counting_timer_view)
        set.constrainHeight(
            R.id.counting_timer_view,
            context.resources.getDimension(R.dimen.glory_dp_72).toInt()
        )
        set.connect(
            R.id.counting_timer_view,
            ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.LEFT
        )
        set.connect(
            R.id.counting_timer_view,
            ConstraintSet.RIGHT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.RIGHT
        )
        set.connect(
            R.id.counting_timer_view,
            ConstraintSet.TOP,
            ConstraintSet.PARENT_ID,
            ConstraintSet.TOP
        )
        set.setMargin(
            R.id.counting_timer_view,
            ConstraintSet.TOP,
            context.resources.getDimension(R.dimen.glory_dp_80).toInt()
        )
        set.applyTo(runningLayout)
    }

    /**
     * Returns every view to the zero state: it sets view-model state 0, clears laps, shows the
     * play icon, zeroes the readout and dial, hides the list and restores the backgrounds and
     * circle.
     */
    fun doReset(needAnim: Boolean) {
        BigTimerSwLogUtil.d(TAG,"doReset")
        lineView?.visibility = View.GONE
        mViewModel?.let {
            it.updateState(0)
        }
        mSwLapsListAdapter?.let {
            (it as SwLapsListAdapter).clearLaps()
        }
        startPauseButton?.let {
            it.setImageResource(R.drawable.ic_big_timer_play)
        }

        countingTimerView?.let {
            it.doResetAnimation()
            it.startRollbackAnimation()
            it.setTime(0, 0, true, true, true)
            it.updateIsHasLaps(false)
        }
        // Animates the buttons from their split offsets back to 0. This is the only place in the
        // shown code where the split made by doStart is undone.
        toResetStartBtnMerge()
        setCliCountdownTimerCenter()
        mStopWatchPanel?.let {
            it.doResetAnim()
        }
        lapsRv.visibility = View.GONE
        bg3?.visibility = View.VISIBLE
        bg4?.visibility = View.VISIBLE
        mStopWatchPanel?.let { it.setTime(0) }
        circleLayout?.visibility = View.VISIBLE
    }

    /**
     * Switches the view to counting. needAnim is true for a fresh start from state 0 and false for
     * a resume from state 2.
     */
    fun doStart(needAnim: Boolean) {
        BigTimerSwLogUtil.d(TAG,"doStart")
        lineView?.visibility = View.VISIBLE
        mViewModel?.updateState(1)
        startPauseButton?.setImageResource(R.drawable.ic_big_timer_pause_timer)
        countingTimerView?.apply {
            doResetAnimation()
        }

        resetLayout?.visibility = View.GONE
        lapLayout?.visibility = View.VISIBLE
        // The split runs only on a fresh start. doStop never merges the buttons, so after a pause
        // they are already split.
        if (needAnim) toLapStartBtnSplit()
        mSwLapsListAdapter?.let { it as SwLapsListAdapter
            if (it.itemCount > 0) {
                circleLayout?.visibility = View.GONE
                setCliCountdownTimerTop()
                // On resume, the listener gets the base time and the newest lap's times with
                // isStart true. A fresh start skips this because clickStart has already fired.
                if (!needAnim){
                    var item: SwLap =
                        it.getItem(0)!!
                    clickListener?.let {
                        it.clickPauseRestart(
                            getBaseTime(),
                            item.mLapTime,
                            item.mTotalTime,
                            mSwLapsListAdapter!!.getItemCount(),
                            true
                        )
                    }
                }
            } else {
                circleLayout?.visibility = View.VISIBLE
                setCliCountdownTimerCenter()
                if (!needAnim){
                    clickListener?.let {
                        it.clickPauseRestart(
                            getBaseTime(),
                            0,
                            0,
                            0,
                            true
                        )
                    }
                }
            }
        }
    }

    fun doStop() {
        BigTimerSwLogUtil.d(TAG,"doStop")
        mViewModel?.let {
            it.updateState(2)
        }
        startPauseButton?.let {
            it.setImageResource(R.drawable.ic_big_timer_play)
        }
        mSwLapsListAdapter?.let { it as SwLapsListAdapter
            var totalTime: Long = 0
            if (it.itemCount > 0) {
                totalTime = it.getItem(0)!!.mTotalTime
                circleLayout?.visibility = View.GONE
                setCliCountdownTimerTop()
            } else {
                circleLayout?.visibility = View.VISIBLE
                setCliCountdownTimerCenter()
            }
            countingTimerView?.let {
                it.apply {
                    // The first value is the total and the second is the running lap: total minus
                    // the last lap's total. The last flag is true only when the lap list is empty.
                    setTime(
                        mViewModel!!.accumulatedTime, mViewModel!!.accumulatedTime - totalTime,
                        true, true, if (mSwLapsListAdapter.itemCount > 0) false else true
                    )
                    doStopAnim()
                }
            }

        }
        lapLayout?.visibility = View.GONE
        resetLayout?.visibility = View.VISIBLE
        mStopWatchPanel?.let { it.setTime(mViewModel!!.accumulatedTime) }
    }
    /**
     * Reports a pause to the listener with isStart false, using the newest lap's times or zeros.
     * It makes no view changes.
     */
    fun doStopNotif(){
        BigTimerSwLogUtil.d(TAG,"doStopNotif")
        mSwLapsListAdapter?.let { it as SwLapsListAdapter
            var totalTime: Long = 0
            if (it.itemCount > 0) {
                val item: SwLap =
                    it.getItem(0)!!
                totalTime = item.mTotalTime
                clickListener?.let {
                    it.clickPauseRestart(
                        getBaseTime(),
                        mSwLapsListAdapter.getItem(0)!!.mLapTime,
                        totalTime,
                        mSwLapsListAdapter.itemCount,
                        false
                    )
                }
            } else {
                clickListener?.let {
                     it.clickPauseRestart(getBaseTime(), 0, 0, 0,false)
                }
            }
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun toResetStartBtnMerge() {
        // Start/pause begins 56dp-worth of pixels above its resting place and the other two begin
        // below it, all sliding back to offset 0 over 500 ms.
        val objectAnimator = ObjectAnimator.ofFloat(resetLayout, "translationY", SPAC_BTN_MOVE, 0f)
        val objectAnimator1 = ObjectAnimator.ofFloat(lapLayout, "translationY", SPAC_BTN_MOVE, 0f)
        val objectAnimator2 =
            ObjectAnimator.ofFloat(startPauseLayout, "translationY", -SPAC_BTN_MOVE, 0f)
        var set = AnimatorSet()
        set.playTogether(objectAnimator, objectAnimator1, objectAnimator2)
        set.duration = 500L
        set.start()
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun toLapStartBtnSplit() {
        // The reverse of the merge: lap and reset move down by SPAC_BTN_MOVE while start/pause
        // moves up by the same amount.
        val objectAnimator = ObjectAnimator.ofFloat(lapLayout, "translationY", 0f, SPAC_BTN_MOVE)
        val objectAnimator1 = ObjectAnimator.ofFloat(resetLayout, "translationY", 0f, SPAC_BTN_MOVE)
        val objectAnimator2 =
            ObjectAnimator.ofFloat(startPauseLayout, "translationY", 0f, -SPAC_BTN_MOVE)
        var set = AnimatorSet()
        set.playTogether(objectAnimator, objectAnimator1, objectAnimator2)
        set.duration = 500L
        set.start()
    }

    /**
     * Returns the adapter's own list object, not a copy made here.
     */
    fun getAllLaps(): java.util.ArrayList<SwLap> {
        return mSwLapsListAdapter.allLaps
    }

    fun updateAllLaps(list: List<SwLap>) {
        mSwLapsListAdapter.updateLaps(list)
    }

    /**
     * Call periodically while counting. It computes elapsed as accumulated + now − startTime, then
     * updates the readout with the total and the lap in progress, and sets the dial to the total.
     */
    fun updateCountingTimerView() {
        val realTime = TimeUtils.now()
        val baseTime = mViewModel!!.accumulatedTime + realTime - mViewModel!!.startTime
        // For example, an elapsed time of 359999001 fails this check and leads to the reset
        // branch.
        if (baseTime >= 0 && baseTime <= MAX_TIMES) {
            mSwLapsListAdapter?.let { it as SwLapsListAdapter
                var lapCount: Long = 0
                if (it.itemCount > 0) {
                    lapCount = it.getItem(0)!!.mTotalTime
                }
                countingTimerView?.apply {
                    setTime(
                        baseTime,
                        baseTime - lapCount, true, true, if (mSwLapsListAdapter.itemCount > 0) false else true
                    )
                }
            }
            if(baseTime >= 0) {
                mStopWatchPanel?.setTime(baseTime)
            }
        }else{
            // When out of range and not already in state 0, it runs the full reset path, including
            // clickClose on the listener.
            if(mViewModel!!.state != 0) {
                todoClickReset()
            }

        }
    }

    /**
     * 接口回调传递事件
     */
    interface OnCustomTimerClickListener {
        /**
         * doLap passes baseTime as realTime − totalTime, plus the new lap's times and the list
         * size after adding it.
         */
        fun clickDolap(
            baseTime: Long,
            mLapTime: Long,
            mTotalTime: Long,
            lapNums: Int
        )

        /**
         * isStart is true when sent from doStart on resume and false when sent from doStopNotif on
         * pause.
         */
        fun clickPauseRestart(
            baseTime: Long,
            mLapTime: Long,
            mTotalTime: Long,
            lapNums: Int,
            isStart: Boolean
        )
        fun clickPauseRestart()
        fun clickStart(isCheckOffeset: Boolean)
        fun clickClose()
    }

    fun setOnCustomTimerClickListener(onCustomTimerClickListener: OnCustomTimerClickListener) {
        this.clickListener = onCustomTimerClickListener
    }

    /**
     * Cancels whichever of the three stored animation objects are non-null.
     */
    fun onDestroy() {
        lapAnimation?.let {
            it.cancel()
        }
        panelTranslateAnimation?.let {
            it.cancel()
        }
        actionTranslateAnimation?.let {
            it.cancel()
        }
    }

    /**
     * A true flag shows the top card_space spacer, hides the four other spacers and swaps the
     * three background images to their _180 drawables. A false flag reverses all of this.
     */
    fun onRotationChanged(isInMultiWindowMode: Boolean) {
        specView?.visibility = if (isInMultiWindowMode) View.VISIBLE else View.GONE
        specRecyBottomView?.visibility = if (isInMultiWindowMode) View.GONE else View.VISIBLE
        specReadyView?.visibility = if (isInMultiWindowMode) View.GONE else View.VISIBLE
        specRunningView?.visibility = if (isInMultiWindowMode) View.GONE else View.VISIBLE
        specRunningBtnView?.visibility = if (isInMultiWindowMode) View.GONE else View.VISIBLE
        bg1?.setImageResource(if(isInMultiWindowMode)R.drawable.stopwatch_panel_bg_1_180 else R.drawable.stopwatch_panel_bg_1)
        bg3?.setImageResource(if(isInMultiWindowMode)R.drawable.stopwatch_panel_bg_3_180 else R.drawable.stopwatch_panel_bg_3)
        bg4?.setImageResource(if(isInMultiWindowMode)R.drawable.stopwatch_panel_bg_4_180 else R.drawable.stopwatch_panel_bg_4)
    }

    /**
     * The listener hears clickClose first, then the view model handles the reset, then the views
     * reset.
     */
    fun todoClickReset() {
        if (clickListener != null) {
            clickListener!!.clickClose()
        }
        mViewModel?.let { it.resetButtonAction() }
        doReset(true)
    }

    /**
     * A lap is recorded only in state 1, so taps in any other state are ignored.
     */
    fun todoClickDoLap() {
        if (mViewModel != null && mViewModel!!.state == 1) {
            doLap()
        }
    }

    /**
     * Branches on the view-model state: 0 starts, 1 pauses, 2 resumes. Without a bound view model,
     * nothing happens.
     */
    fun todoClickStartPause(isCheckOffeset: Boolean = false) {
        BigTimerSwLogUtil.d(TAG,"todoClickStartPause")
        if (mViewModel != null && mViewModel!!.state == 0) {
            if (clickListener != null) clickListener!!.clickStart(isCheckOffeset)
            mViewModel?.let {
                it.startPauseButtonAction()
            }
            doStart(true)
        } else if (mViewModel != null && mViewModel!!.state == 1) {
            if (clickListener != null) clickListener!!.clickPauseRestart()
            // Runs before startPauseButtonAction, so getBaseTime reads the view-model values as
            // they stood while counting. doStop runs after that action.
            doStopNotif()
            mViewModel?.let {
                it.startPauseButtonAction()
            }
            doStop()
        } else if (mViewModel != null && mViewModel!!.state == 2) {
            if (clickListener != null) clickListener!!.clickPauseRestart()

            mViewModel?.let {
                it.startPauseButtonAction()
            }
            // Passes false so doStart skips the split animation and sends the resume report
            // itself.
            doStart(false)
        }
    }

}
