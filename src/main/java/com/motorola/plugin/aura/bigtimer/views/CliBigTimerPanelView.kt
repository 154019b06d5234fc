package com.motorola.plugin.aura.bigtimer.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Vibrator
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.motorola.cn.deskclock.R
import com.motorola.plugin.aura.BigTimerSwLogUtil

/**
 * Only the two-argument constructor exists, so the view can be built from XML or from code with a
 * null attribute set; it receives picker callbacks by implementing
 * TimerPicker.OnTimeChangedListener.
 */
@SuppressLint("ViewConstructor")
class CliBigTimerPanelView(
    context: Context,
    attributeSet: AttributeSet?
) : ConstraintLayout(context, attributeSet), TimerPicker.OnTimeChangedListener {
    companion object {
        const val TAG = "CliBigTimerPanelView"

        const val MAX_TIMES: Long = 359999000
        /**
         * Axis codes for the size helpers: VERTICAL changes layout height, and any other value
         * changes width; every call in this class passes HORIZONTAL.
         */
        const val HORIZONTAL = 1
        const val VERTICAL = 2
    }

    private var mViewModel: TimerViewModel? = null

    private var clickListener: CliBigTimerPanelView.OnCustomTimerClickListener? = null

    /**
     * clickPauseRestart is sent both when pausing a running timer and when resuming a stopped one.
     */
    interface OnCustomTimerClickListener {
        fun clickStart()
        fun clickMinOne()
        fun clickAddone()
        fun clickClose()
        fun clickPauseRestart()
    }

    /**
     * Written only by setViewEnable; when false, updateTimerValue and doOnTimerMinusOneMinute
     * return at once and setUserVisibleHint starts no animation.
     */
    private var enable = true

    /**
     * Filled from the model in doOnTimerReady and passed on to the picker and setButtonIsClick;
     * null until then.
     */
    private var mHour: Int? = null
    private var mMinute: Int? = null
    private var mSecond: Int? = null

    /**
     * Defaults in raw units, replaced in init by resource dimensions in pixels:
     * SPAC_BTN_START_CLOSE is how far start/pause and close spread apart, SPAC_BTN_ADD_MIN the
     * minus button's merged offset, SPAC_BTN_ADD_MIN_MAX both minute buttons' spread offset.
     */
    private var SPAC_BTN_START_CLOSE = 48f
    private var SPAC_BTN_ADD_MIN = 116f
    private var SPAC_BTN_ADD_MIN_MAX = 144f

    private var startPauseLayout: LinearLayout? = null
    private var startPauseIv: ImageView? = null
    private var closeLayout: LinearLayout? = null
    private var btnClose: ImageView? = null
    private var addOneMinuteButton: TextView? = null
    private var minusOneMinuteButton: TextView? = null

    /**
     * After any doOnTimer call exactly one of these is visible: readyLayout in READY,
     * runningLayout in RUNNING, STOPPED and TIMESUP.
     */
    private var readyLayout: LinearLayout? = null
    private var runningLayout: LinearLayout? = null

    /**
     * The picker supplies the time to start from and the time-changed callbacks; the panel shows
     * time left against total time.
     */
    private var mTimerPickerView: TimerView? = null
    private var mTimerPanelView: TimerPanelView? = null

    /**
     * Spacers and the action row that onRotationChanged rearranges.
     */
    private var specView: Space? = null
    private var specBottomView: Space? = null
    private var specReadyView:Space? = null
    private var specRunningView:Space? = null
    private var layoutAction: RelativeLayout? = null

    init {
        // Inflates into this view itself, so the findViewById calls below search the inflated
        // children; an id the layout lacks leaves its field null, and the ?. calls on it then do
        // nothing.
        View.inflate(context, R.layout.layout_cli_big_timer_normal_view, this)

        // getDimension returns pixels as a Float, so every translation offset in the animations
        // below is in pixels.
        SPAC_BTN_START_CLOSE = resources.getDimension(R.dimen.glory_dp_48)
        SPAC_BTN_ADD_MIN = resources.getDimension(R.dimen.glory_dp_116)
        SPAC_BTN_ADD_MIN_MAX = resources.getDimension(R.dimen.glory_dp_144)

        startPauseLayout = findViewById(R.id.start_pause_layout)
        startPauseLayout?.setOnClickListener {
            todoClickStartPause()
        }
        startPauseIv = findViewById(R.id.start_pause_iv)

        closeLayout = findViewById(R.id.close_layout)
        closeLayout?.setOnClickListener {
            todoClickClose()
        }
        btnClose = findViewById(R.id.img_close)
        addOneMinuteButton = findViewById(R.id.add_one_minute_tv)
        addOneMinuteButton?.setOnClickListener {
            // Each minute-button press gives a 50 ms vibration before its click handler runs.
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(50L)
            todoClickAddone()
        }

        minusOneMinuteButton = findViewById(R.id.minus_one_minute_tv)
        minusOneMinuteButton?.setOnClickListener {
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(50L)
            todoClickMinone()
        }

        readyLayout = findViewById(R.id.ready_layout)
        runningLayout = findViewById(R.id.running_layout)

        mTimerPickerView = findViewById(R.id.timer_picker_view)
        // From here on, picker changes arrive in onTimeChanged.
        mTimerPickerView?.setOnTimeChangedListener(this)
        mTimerPickerView?.startAnim(true)
        mTimerPickerView?.showBackground(true)
        mTimerPanelView = findViewById(R.id.timer_panel_view)
        mTimerPanelView?.tag = "out"

        specView = findViewById(R.id.card_space)
        specBottomView = findViewById(R.id.card_space_bottom)
        specReadyView = findViewById(R.id.card_space_ready)
        specRunningView = findViewById(R.id.card_space_running)
        layoutAction = findViewById(R.id.layout_action)
    }
    /**
     * Switches spacing by the multi-window flag: in multi-window the top card space shows and the
     * bottom, ready and running spacers hide, and the action row's bottom margin becomes dp_38
     * instead of dp_24.
     */
    fun onRotationChanged(isInMultiWindowMode:Boolean){
        specView?.visibility = if(isInMultiWindowMode) View.VISIBLE else View.GONE
        specBottomView?.visibility = if(isInMultiWindowMode) View.GONE else View.VISIBLE
        specReadyView?.visibility = if(isInMultiWindowMode) View.GONE else View.VISIBLE
        specRunningView?.visibility = if(isInMultiWindowMode) View.GONE else View.VISIBLE
        try {
            // The cast throws if layoutAction is null or its params are not
            // ConstraintLayout.LayoutParams; the catch only prints the trace, and the margin stays
            // as it was.
            val params = layoutAction?.layoutParams as ConstraintLayout.LayoutParams
            if(isInMultiWindowMode) params.bottomMargin = resources.getDimensionPixelSize(R.dimen.glory_dp_38)
            else  params.bottomMargin = resources.getDimensionPixelSize(R.dimen.glory_dp_24)
            // Assigning the params back makes the row lay out again with the new margin; changing
            // the object alone would not.
            layoutAction?.layoutParams = params
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Only stores the model; the view shows its state once setViewEnable runs updateUI or a
     * doOnTimer method is called.
     */
    fun bindViewModel(model: TimerViewModel) {
        mViewModel = model
    }

    /**
     * Pulls the buttons together. Start/pause and close slide from minus and plus translationNum
     * back to 0 so they overlap, start/pause widens from smallSize to 1.33 times it, and the
     * minute buttons come in from their spread offsets. With isRemoveLeft they end at 0; otherwise
     * minus ends at -SPAC_BTN_ADD_MIN and add at dp_136. When both flags are true only the minute
     * buttons move, and start/pause and close keep their translation and size.
     */
    @Suppress("LongParameterList")
    @SuppressLint("ObjectAnimatorBinding")
    private fun startPauseCloseBtnMerge(
        smallSize: Int,
        direction: Int,
        translationNum: Float,
        isRemoveLeft: Boolean,
        isFromTimesUp: Boolean
    ) {
        val snapWidthStartPause = -translationNum
        val snapWidhtClose = translationNum
        val startSnap = if (isRemoveLeft) 0f else -SPAC_BTN_ADD_MIN
        // The add button stops at dp_136 while minus stops at SPAC_BTN_ADD_MIN (dp_116), so the
        // merged offsets are not mirror images.
        val endSnap = if (isRemoveLeft) 0f else resources.getDimension(R.dimen.dp_136)
        val maxWandHSnap = SPAC_BTN_ADD_MIN_MAX
        val animatorStart =
            ObjectAnimator.ofFloat(startPauseLayout, "translationX", snapWidthStartPause, 0f)
        val animatorClose =
            ObjectAnimator.ofFloat(closeLayout, "translationX", snapWidhtClose, 0f)
        val animatorMin =
            ObjectAnimator.ofFloat(minusOneMinuteButton, "translationX", -maxWandHSnap, startSnap)
        val animatorAdd =
            ObjectAnimator.ofFloat(addOneMinuteButton, "translationX", maxWandHSnap, endSnap)
        // Width factor: with smallSize 72 px, start/pause grows from 72 to 95 px, because 72 ×
        // 1.33 = 95.76 and toInt truncates.
        val animatorZoomIn = ValueAnimator.ofFloat(1.0f, 1.33f)

        // The set's setDuration below applies to every child, so this zoom actually runs 500 ms,
        // not 300.
        animatorZoomIn?.duration = 300
        // Only start/pause is resized while the zoom runs; close keeps its width until the end
        // listener.
        animatorZoomIn?.addUpdateListener { animation ->
            startPauseLayout?.let { iv ->
                val baseWidth = smallSize
                val baseState = animation.animatedValue as Float
                val animWidth = baseWidth * baseState
                val layoutParams = iv.layoutParams
                if (direction == VERTICAL) {
                    layoutParams?.height = animWidth.toInt()
                } else {
                    layoutParams?.width = animWidth.toInt()
                }
                iv.layoutParams = layoutParams
            }
        }

        // On end both start/pause and close snap to exactly 1.33 × smallSize, so close jumps to
        // its final width in one step. On cancel only start/pause is snapped.
        animatorZoomIn?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                startPauseLayout?.let { iv ->
                    val baseWidth = smallSize
                    val baseState = 1.33f
                    val animWidth = baseWidth * baseState
                    val layoutParams = iv.layoutParams
                    if (direction == VERTICAL) {
                        layoutParams?.height = animWidth.toInt()
                    } else {
                        layoutParams?.width = animWidth.toInt()
                    }
                    iv.layoutParams = layoutParams
                }
                closeLayout?.let { iv ->
                    val baseWidth = smallSize
                    val baseState = 1.33f
                    val animWidth = baseWidth * baseState
                    val layoutParams = iv.layoutParams
                    if (direction == VERTICAL) {
                        layoutParams?.height = animWidth.toInt()
                    } else {
                        layoutParams?.width = animWidth.toInt()
                    }
                    iv.layoutParams = layoutParams
                }

            }

            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                startPauseLayout?.let { iv ->
                    val baseWidth = smallSize
                    val baseState = 1.33f
                    val animWidth = baseWidth * baseState
                    val layoutParams = iv.layoutParams
                    if (direction == VERTICAL) {
                        layoutParams?.height = animWidth.toInt()
                    } else {
                        layoutParams?.width = animWidth.toInt()
                    }
                    iv.layoutParams = layoutParams
                }
            }
        })

        val animatorMerge = AnimatorSet()
        // This is the case where doOnTimerReady(true) finds TIMESUP as the prior state: only the
        // minute buttons move, and the start/pause and close animators are built but not played.
        if (isRemoveLeft && isFromTimesUp) {
            animatorMerge.playTogether(animatorMin, animatorAdd)
        } else {
            animatorMerge.playTogether(
                animatorStart,
                animatorClose,
                animatorZoomIn,
                animatorMin,
                animatorAdd
            )
        }
        animatorMerge.duration = 500
        animatorMerge.start()
    }

    /**
     * Spreads the buttons apart, the reverse of the merge. Start/pause moves from 0 to
     * -translationNum and close to +translationNum. Both shrink from 1.33 back to 1.0 × smallSize,
     * and the minute buttons spread to ±SPAC_BTN_ADD_MIN_MAX. A true isRemoveRunningMode starts
     * them from 0, which is the READY path in doOnTimerRunning; false is the TIMESUP path.
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun startPauseCloseBtnSplit(
        smallSize: Int,
        direction: Int,
        translationNum: Float,
        isRemoveRunningMode: Boolean
    ) {
        val snapWidthStartPause = 0f
        val snapWidhtClose = 0f
        // Without isRemoveRunningMode the minute buttons start from their merged offsets of -116dp
        // and +136dp; both always end at -144dp and +144dp.
        val snapMinStart = if (isRemoveRunningMode) 0f else -SPAC_BTN_ADD_MIN
        val snapMinEnd = -SPAC_BTN_ADD_MIN_MAX
        val snapAddStart = if (isRemoveRunningMode) 0f else resources.getDimension(R.dimen.dp_136)
        val snapAddEnd = SPAC_BTN_ADD_MIN_MAX
        val animatorStart =
            ObjectAnimator.ofFloat(
                startPauseLayout,
                "translationX",
                snapWidthStartPause,
                -translationNum
            )
        val animatorClose =
            ObjectAnimator.ofFloat(closeLayout, "translationX", snapWidhtClose, translationNum)
        val animatorMin =
            ObjectAnimator.ofFloat(minusOneMinuteButton!!, "translationX", snapMinStart, snapMinEnd)
        val animatorAdd =
            ObjectAnimator.ofFloat(addOneMinuteButton!!, "translationX", snapAddStart, snapAddEnd)
        val animatorZoomOut = ValueAnimator.ofFloat(1.33f, 1.0f)

        animatorZoomOut?.duration = 300
        // Unlike the merge, both start/pause and close are resized on each frame, so they shrink
        // together.
        animatorZoomOut?.addUpdateListener { animation ->
            startPauseLayout?.let { iv ->
                val baseWidth = smallSize
                val baseState = animation.animatedValue as Float
                val animWidth = baseWidth * baseState
                val layoutParams = iv.layoutParams
                if (direction == VERTICAL) {
                    layoutParams?.height = animWidth.toInt()
                } else {
                    layoutParams?.width = animWidth.toInt()
                }
                iv.layoutParams = layoutParams
            }
            closeLayout?.let { iv ->
                val baseWidth = smallSize
                val baseState = animation.animatedValue as Float
                val animWidth = baseWidth * baseState
                val layoutParams = iv.layoutParams
                if (direction == VERTICAL) {
                    layoutParams?.height = animWidth.toInt()
                } else {
                    layoutParams?.width = animWidth.toInt()
                }
                iv.layoutParams = layoutParams
            }
        }

        // End and cancel both leave the two buttons at exactly smallSize, so an interrupted split
        // still ends at the normal width.
        animatorZoomOut?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                startPauseLayout?.let { iv ->
                    val baseWidth = smallSize
                    val baseState = 1.0f
                    val animWidth = baseWidth * baseState
                    val layoutParams = iv.layoutParams
                    if (direction == VERTICAL) {
                        layoutParams?.height = animWidth.toInt()
                    } else {
                        layoutParams?.width = animWidth.toInt()
                    }
                    iv.layoutParams = layoutParams
                }
                closeLayout?.let { iv ->
                    val baseWidth = smallSize
                    val baseState = 1.0f
                    val animWidth = baseWidth * baseState
                    val layoutParams = iv.layoutParams
                    if (direction == VERTICAL) {
                        layoutParams?.height = animWidth.toInt()
                    } else {
                        layoutParams?.width = animWidth.toInt()
                    }
                    iv.layoutParams = layoutParams
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                startPauseLayout?.let { iv ->
                    val baseWidth = smallSize
                    val baseState = 1.0f
                    val animWidth = baseWidth * baseState
                    val layoutParams = iv.layoutParams
                    if (direction == VERTICAL) {
                        layoutParams?.height = animWidth.toInt()
                    } else {
                        layoutParams?.width = animWidth.toInt()
                    }
                    iv.layoutParams = layoutParams
                }
                closeLayout?.let { iv ->
                    val baseWidth = smallSize
                    val baseState = 1.0f
                    val animWidth = baseWidth * baseState
                    val layoutParams = iv.layoutParams
                    if (direction == VERTICAL) {
                        layoutParams?.height = animWidth.toInt()
                    } else {
                        layoutParams?.width = animWidth.toInt()
                    }
                    iv.layoutParams = layoutParams
                }
            }
        })

        val animatorMerge = AnimatorSet()
        animatorMerge.playTogether(
            animatorZoomOut,
            animatorStart,
            animatorClose,
            animatorMin,
            animatorAdd
        )
        animatorMerge.duration = 500
        animatorMerge.start()
    }

    /**
     * Slides minus from -SPAC_BTN_ADD_MIN and add from +SPAC_BTN_ADD_MIN to 0 together over 500
     * ms.
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun toMinusAddBtnMerge() {
        val snapMin = -SPAC_BTN_ADD_MIN
        val snapAdd = SPAC_BTN_ADD_MIN
        val endSnap = 0f
        val animatorMin = ObjectAnimator.ofFloat(minusOneMinuteButton, "translationX", snapMin, endSnap)
        val animatorAdd = ObjectAnimator.ofFloat(addOneMinuteButton, "translationX", snapAdd, endSnap)
        val animatorMerge = AnimatorSet()
        animatorMerge.playTogether(animatorMin, animatorAdd)
        animatorMerge.duration = 500
        animatorMerge.start()
    }

    /**
     * Spreads both minute buttons from 0 out to ∓SPAC_BTN_ADD_MIN_MAX over 500 ms.
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun toMinusAddBtnSplit() {
        val endSnap = SPAC_BTN_ADD_MIN_MAX
        val startSnap = 0f
        val animatorMin =
            ObjectAnimator.ofFloat(minusOneMinuteButton, "translationX", startSnap, -endSnap)
        val animatorAdd =
            ObjectAnimator.ofFloat(addOneMinuteButton, "translationX", startSnap, endSnap)
        val animatorMerge = AnimatorSet()
        animatorMerge.playTogether(animatorMin, animatorAdd)
        animatorMerge.duration = 500
        animatorMerge.start()
    }

    /**
     * Marks STOPPED, shows the play icon and the running layout, and redraws the panel with the
     * current time left.
     */
    fun doOnTimerPause() {
        mViewModel?.updateState(State.STOPPED)
        startPauseIv?.setImageResource(R.drawable.ic_big_timer_play)
        val times = mViewModel!!.getTimeLeftValue()
        // Minus is only enabled here, never disabled, so with 60000 ms or less left it keeps
        // whatever state it already had.
        if (times > 60000) {
            minusOneMinuteButton?.isEnabled = true
        }
        // 359939000 equals MAX_TIMES minus 60000: with 359940000 ms left add is disabled, and with
        // 359939000 it stays enabled.
        addOneMinuteButton?.isEnabled = mViewModel!!.getTimeLeftValue() <= 359939000

        readyLayout?.visibility = View.GONE
        runningLayout?.visibility = View.VISIBLE
        mViewModel?.let {
            mTimerPanelView?.setTime(it.getTimeLeftValue(), it.getTotalTimeValue(), false)
        }

    }

    fun onDestroy() {

    }

    /**
     * Reads the old state before writing READY so the merge can tell an exit from times up. Play
     * starts disabled, then setButtonIsClick enables it if the model's picked time is not 0:00:00.
     * With isAnimShowing false, the updateUI path, start/pause jumps straight to its merged width
     * and close is left untouched.
     */
    fun doOnTimerReady(isAnimShowing: Boolean) {
        val stateBefore = mViewModel?.getStateValue()
        mViewModel?.updateState(State.READY)

        startPauseIv?.setImageResource(R.drawable.ic_big_timer_play_disable)
        startPauseLayout?.visibility = View.VISIBLE
        startPauseLayout?.isEnabled = false
        if (isAnimShowing) {
            startPauseCloseBtnMerge(
                resources.getDimensionPixelSize(R.dimen.dp_72),
                HORIZONTAL,
                SPAC_BTN_START_CLOSE,
                true,
                stateBefore == State.TIMESUP
            )
        } else {
            startPauseLayout?.let { iv ->
                zoomInPlayToBig(resources.getDimensionPixelSize(R.dimen.dp_72), HORIZONTAL, iv)
            }
        }
        readyLayout?.visibility = View.VISIBLE
        runningLayout?.visibility = View.GONE
        mHour = mViewModel?.getHourValue()
        mMinute = mViewModel?.getMinValue()
        mSecond = mViewModel?.getSecValue()
        // Puts the model's last picked time back into the picker; the !! on the next line throws
        // if any of the three is null, as happens with no bound model.
        mTimerPickerView?.mTimerPicker?.setModeTime(mHour, mMinute, mSecond)
        setButtonIsClick(mHour!!, mMinute!!, mSecond!!)
    }

    /**
     * Sets the merged width at once, the same end size the merge animation gives start/pause; a 72
     * px base gives 95 px.
     */
    private fun zoomInPlayToBig(baseWidth: Int, scaleOrientation: Int, iv: LinearLayout) {
        val baseState = 1.33f
        val animWidth = baseWidth * baseState
        val layoutParams = iv.layoutParams
        if (scaleOrientation == VERTICAL) {
            layoutParams?.height = animWidth.toInt()
        } else {
            layoutParams?.width = animWidth.toInt()
        }
        iv.layoutParams = layoutParams
    }

    /**
     * Reads the old state before writing RUNNING so it can choose the split: from READY the minute
     * buttons spread from 0, and from TIMESUP from their merged offsets. From any other state,
     * such as STOPPED, the buttons keep their current positions.
     */
    fun doOnTimerRunning() {
        val state = mViewModel?.getStateValue()
        mViewModel?.updateState(State.RUNNING)
        startPauseIv?.setImageResource(R.drawable.ic_big_timer_pause_timer)
        startPauseLayout?.isEnabled = true
        startPauseLayout?.visibility = View.VISIBLE
        when (state) {
            State.READY -> {
                startPauseCloseBtnSplit(
                    resources.getDimensionPixelSize(R.dimen.dp_72),
                    HORIZONTAL,
                    SPAC_BTN_START_CLOSE,
                    true
                )
            }
            State.TIMESUP -> {
                startPauseCloseBtnSplit(
                    resources.getDimensionPixelSize(R.dimen.dp_72),
                    HORIZONTAL,
                    SPAC_BTN_START_CLOSE,
                    false
                )
            }
            else -> {}
        }
        // As in doOnTimerPause, minus is enabled above 60000 ms but never disabled here.
        if (mViewModel!!.getTimeLeftValue() > 60000) {
            minusOneMinuteButton?.isEnabled = true
        }
        readyLayout?.visibility = View.GONE
        runningLayout?.visibility = View.VISIBLE
    }

    /**
     * Disables minus, hides start/pause, shows close, and draws the panel at 0 left against the
     * total. The merge then overlaps start/pause and close and pulls minus to -SPAC_BTN_ADD_MIN
     * and add to dp_136; add keeps its enabled state.
     */
    fun doOnTimerTimesUp() {
        mViewModel?.updateState(State.TIMESUP)
        minusOneMinuteButton?.isEnabled = false
        startPauseLayout?.visibility = View.GONE
        closeLayout?.visibility = View.VISIBLE

        readyLayout?.visibility = View.GONE
        runningLayout?.visibility = View.VISIBLE
        mViewModel?.let { mTimerPanelView?.setTime(0, it.getTotalTimeValue(), false) }

        startPauseCloseBtnMerge(
            resources.getDimensionPixelSize(R.dimen.dp_72),
            HORIZONTAL,
            SPAC_BTN_START_CLOSE,
            false,
            true
        )
    }

    /**
     * Nothing here subtracts a minute: it reads the model's time left as it stands and refreshes
     * button states and the panel. Calls are ignored while the view is disabled, a check
     * doOnTimerAddOneMinute does not make.
     */
    fun doOnTimerMinusOneMinute() {
        if (!enable) {
            return
        }
        mViewModel?.let {
            val times = it.getTimeLeftValue()
            // The button is disabled once a minute or less is left.
            if (times <= 60000) {
                // With 90000 ms left minus stays enabled; with 60000 it becomes disabled.
                minusOneMinuteButton?.isEnabled = false
            }
            addOneMinuteButton?.isEnabled = times <= 359939000
        }
        mViewModel?.let {
            mTimerPanelView?.setTime(it.getTimeLeftValue(), it.getTotalTimeValue(), false)
        }
    }

    /**
     * Also reads the model as it stands. With 90000 ms left minus is re-enabled, while at 60000 or
     * less minus is left as it was.
     */
    fun doOnTimerAddOneMinute() {
        mViewModel?.let {
            val times = it.getTimeLeftValue()
            if (times > 60000) {
                minusOneMinuteButton?.isEnabled = true
            }
            addOneMinuteButton?.isEnabled = times <= 359939000
        }
        mViewModel?.let {
            mTimerPanelView?.setTime(it.getTimeLeftValue(), it.getTotalTimeValue(), false)
        }
    }

    /**
     * Hides the whole view when disabled, but in both cases updateUI replays the current state,
     * including its animations and the state write.
     */
    fun setViewEnable(enable: Boolean) {
        this.enable = enable
        visibility = if (enable) View.VISIBLE else View.GONE
        updateUI()
    }

    fun setOnCustomTimerClickListener(onCustomTimerClickListener: OnCustomTimerClickListener) {
        this.clickListener = onCustomTimerClickListener
    }

    /**
     * READY copies the picker's time into the model's total, calls clickStart, then runs the split
     * into RUNNING; this branch needs the picker and its mTimerPicker, both taken with !!. RUNNING
     * pauses and STOPPED resumes, each after clickPauseRestart. TIMESUP and null change nothing;
     * start/pause is hidden in TIMESUP anyway.
     */
    fun todoClickStartPause() {
        val state = mViewModel?.getStateValue()

        when (state) {
            State.READY -> {
                mViewModel?.let {
                    val timeToGo = mTimerPickerView!!.mTimerPicker!!.time
                    it.setTotalTime(timeToGo)
                    clickListener?.clickStart()
                    doOnTimerRunning()
                }
            }
            State.RUNNING -> {
                clickListener?.clickPauseRestart()
                doOnTimerPause()
            }
            State.STOPPED -> {
                clickListener?.clickPauseRestart()
                doOnTimerRunning()
            }
            else -> {}
        }
    }

    /**
     * The order is fixed: first the listener, then doOnTimerAddOneMinute reads the model's time
     * left, then doTimerAddOne switches a paused or times-up timer to running.
     */
    fun todoClickAddone() {
        clickListener?.clickAddone()
        doOnTimerAddOneMinute()
        doTimerAddOne()
    }

    /**
     * Goes through the same doTimerAddOne, so taking a minute off also resumes a paused or
     * times-up timer.
     */
    fun todoClickMinone() {
        clickListener?.clickMinOne()
        doOnTimerMinusOneMinute()
        doTimerAddOne()
    }

    /**
     * The model is reset before doOnTimerReady reads the prior state, so whether the merge takes
     * its times-up path depends on the state clickResetBtn leaves behind.
     */
    fun todoClickClose() {
        clickListener?.clickClose()
        mViewModel?.clickResetBtn()
        doOnTimerReady(true)
    }

    // Adjusting the time while paused or after times up resumes the countdown
    private fun doTimerAddOne() {
        // From TIMESUP, doOnTimerRunning takes the split path that starts the minute buttons at
        // their merged offsets; READY and RUNNING are left as they are.
        val state = mViewModel?.getStateValue()
        when (state) {
            State.STOPPED -> {
                doOnTimerRunning()
            }
            State.TIMESUP -> {
                doOnTimerRunning()
            }
            else -> {}
        }
    }

    /**
     * Replays the model's state by calling its doOnTimer method, each of which writes the same
     * state back through updateState; READY is shown without animation. A null or unknown state is
     * only logged, and with no model nothing happens.
     */
    private fun updateUI() {
        if (mViewModel != null) {
            when (mViewModel?.state?.value) {
                State.READY -> {
                    doOnTimerReady(false)
                }
                State.RUNNING -> {
                    doOnTimerRunning()
                }
                State.STOPPED -> {
                    doOnTimerPause()
                }
                State.TIMESUP -> {
                    doOnTimerTimesUp()
                }
                else -> {
                    BigTimerSwLogUtil.d(TAG, "View Model state invalid value = $mViewModel")
                }
            }
        }
    }

    /**
     * Play is usable only for a non-zero picked time: 0:00:05 enables it, and 0:00:00 shows the
     * disabled icon.
     */
    private fun setButtonIsClick(hour: Int, minute: Int, second: Int) {
        if (hour == 0 && minute == 0 && second == 0) {
            startPauseIv?.setImageResource(R.drawable.ic_big_timer_play_disable)
            startPauseLayout?.isEnabled = false
        } else {
            startPauseIv?.setImageResource(R.drawable.ic_big_timer_play)
            startPauseLayout?.isEnabled = true
        }
    }

    /**
     * Outside tick: stores leftTime in the model and sets both buttons from it. With 60000, minus
     * is disabled because it needs more than 60000; with 359939000, add stays enabled. While
     * disabled the whole call is skipped, so the model is not updated either.
     */
    fun updateTimerValue(leftTime: Long) {
        if (!enable) {
            return
        }
        mViewModel?.let {
            it.setTimeLeft(leftTime)
            minusOneMinuteButton?.isEnabled = leftTime > 60000
            addOneMinuteButton?.isEnabled = leftTime <= 359939000
            mTimerPanelView?.setTime(leftTime, it.getTotalTimeValue(), false)

        }
    }

    /**
     * Each call adds one to the model's count and passes the count times 1000 to the panel, so the
     * third call passes 3000.
     */
    fun updateTimesUpValue() {
        mViewModel?.let {
            it.updateDuring(it.getDuring() + 1)
            mTimerPanelView?.setTimesUpDuring(it.getDuring() * 1000)
        }
    }

    /**
     * Starts the panel animation only when the view is both shown and enabled; becoming hidden
     * triggers nothing here.
     */
    fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser && enable) {
            mTimerPanelView?.startTimeSpanViewAnim(context, HORIZONTAL, null)
        }
    }

    /**
     * A null picker is ignored. Haptic feedback fires only while the picker reports it is picking.
     * The play button is updated before the values reach the model, which doOnTimerReady later
     * reads back into the picker.
     */
    override fun onTimeChanged(view: TimerPicker?, hour: Int, minute: Int, second: Int) {
        if (view == null) {
            return
        }
        if (view.isTimerPicking()) {
            startPauseLayout?.let { it.performHapticFeedback(4) }
        }
        BigTimerSwLogUtil.d(TAG, "onTimeChanged hour = $hour minute = $minute second = $second")
        setButtonIsClick(hour, minute, second)
        mViewModel?.setHourValue(hour)
        mViewModel?.setMinValue(minute)
        mViewModel?.setSecValue(second)
    }

    /**
     * Scroll progress is only logged; the picked values reach the model through onTimeChanged
     * alone.
     */
    override fun onTimerScroll(
        view: TimerPicker?,
        hour: Int,
        minute: Int,
        second: Int,
        isAutoScrolling: Boolean
    ) {
        BigTimerSwLogUtil.d(TAG, "onTimerScroll  hour == $hour")
    }
}
