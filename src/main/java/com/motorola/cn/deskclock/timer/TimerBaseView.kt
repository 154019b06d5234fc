/*
 * Provides the shared base for the timer page views. It inflates a layout chosen by the subclass,
 * wires the start/pause, add-one-minute, minus-one-minute and navigation action buttons, and sets
 * their icons, visibility and enabled flags for each timer state. A TimerViewModel comes in
 * through attachViewModel or bindViewModel; onResume or setEnabledAndRefresh(true, true) then
 * reads the model's state and calls one of four state handlers, each ending in an abstract hook
 * where the subclass draws its own part. The state, minute, refresh and resume methods return
 * early unless enable is true, so setEnabledAndRefresh must run first.
 */
package com.motorola.cn.deskclock.timer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Vibrator
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel

import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.alarmclock.activity.SettingsActivity
import com.motorola.cn.deskclock.mode.ModeEditActivity

import logging.Logger

/**
 * The override methods below are the TimerPageListener callbacks through which the hosting page
 * drives this view's lifecycle, model binding and state changes.
 */
abstract class TimerBaseView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs), TimerPageListener {

    /**
     * This is called from init, before any subclass property initializer has run, so an override
     * must return a layout id without reading subclass state.
     */
    protected abstract fun getLayoutRes(): Int

    /**
     * This is set by attachViewModel. While it is null, the minute handlers, updateUI and
     * refreshTimers skip all of their model work.
     */
    protected var mViewModel: TimerViewModel? = null

    protected var startPauseLayout: FrameLayout?
    protected var startPauseIv: ImageView?

    private var zoomAnimator: ValueAnimator? = null
    /**
     * This is built lazily by whichever minute handler runs first and then reused by both buttons,
     * so both buttons play the same scale animation.
     */
    private var animationSet: AnimationSet? = null

    private var addOneMinuteTv: TextView?
    private var minusOneMinuteTv: TextView?
    protected var layoutAction: LinearLayout?

    private var customActionRight: ImageView? = null
    private var customActionRight2: ImageView? = null
    private var customActionEdit: ImageView? = null

    /**
     * This gates the state handlers, minute handlers, onResume and refreshTimers. Only
     * setEnabledAndRefresh changes it, and visibility follows it.
     */
    protected var enable: Boolean = false

    /**
     * This is stored by attachActivity.
     */
    protected var activity: Activity? = null

    init {
        // Inflation has to come first, because every findViewById below searches the children it
        // adds to this layout.
        View.inflate(context, getLayoutRes(), this)

        // The tag records whether the start/pause button is currently zoomed in or out.
        startPauseLayout = findViewById(R.id.start_pause_layout)
        // Starting in "zoom_out" means a first zoomOut returns at once, while a first zoomIn
        // resizes the frame.
        startPauseLayout?.tag = "zoom_out"

        // Layouts that lack any of these ids leave the field null, and every later use goes
        // through a safe call.
        startPauseIv = findViewById(R.id.start_pause_iv)

        addOneMinuteTv = findViewById(R.id.add_one_minute_tv)
        // The bound method reference ignores the clicked View and forwards to the overridable
        // doOnTimerAddOneMinute, so subclasses can change the behaviour without rewiring the
        // listener.
        addOneMinuteTv?.setOnClickListener(::onAddOneMinuteClick)

        minusOneMinuteTv = findViewById(R.id.minus_one_minute_tv)
        minusOneMinuteTv?.setOnClickListener(::onMinusOneMinuteClick)

        layoutAction = findViewById(R.id.layout_action)

        // This runs after inflation because it looks up navigation views in the inflated layout.
        setupActionViews()
    }

    /**
     * This returns without touching any navigation view when supportsActions is false, which
     * leaves all three customAction fields null so their later safe calls do nothing.
     */
    private fun setupActionViews() {
        if (!supportsActions()) {
            return
        }
        // This is a non-safe lookup, so any layout whose subclass keeps supportsActions true must
        // contain timer_navi.
        findViewById<View>(R.id.timer_navi).setBackgroundColor(resources.getColor(R.color.bg))

        customActionRight = findViewById(R.id.custom_action_right)
        customActionEdit = findViewById(R.id.custom_action_edit)
        customActionRight2 = findViewById(R.id.custom_action_right_2)

        // The right-hand action always shows the settings icon, and tapping it opens
        // SettingsActivity.
        customActionRight?.run {
            setVisibility(VISIBLE)
            setImageResource(R.drawable.ic_settings)
            setOnClickListener(::onSettingsClick)
        }

        // The second right-hand action stops the timer through the model's handleStop. It is shown
        // only in the running, stopped and times-up states.
        customActionRight2?.setOnClickListener(::onCustomRight2Click)
        customActionEdit?.setVisibility(VISIBLE)
        customActionEdit?.setOnClickListener(::onEditModeClick)
    }

    /**
     * Like getLayoutRes, this is called during construction, so an override must not depend on
     * subclass fields.
     */
    open fun supportsActions(): Boolean {
        return true
    }

    open fun isLandscape(): Boolean {
        return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    open fun attachViewModel(model: TimerViewModel) {
        this.mViewModel = model
    }

    /**
     * This maps the model's current state to a handler with isAnimShowing false, so restoring the
     * screen jumps straight to the final layout. STOPPED goes to setRingEnabled and TIMESUP to
     * setButtonsEnabled. A null state falls through to the log line.
     */
    private fun updateUI() {
        mViewModel?.run {
            when (timerStateLiveData.value) {
                Timer.State.READY -> {
                    doOnTimerReady(false)
                }
                Timer.State.RUNNING -> {
                    doOnTimerRunning(false)
                }
                Timer.State.STOPPED -> {
                    setRingEnabled(false)
                }
                Timer.State.TIMESUP -> {
                    setButtonsEnabled(false)
                }
                else -> Logger.log("TimerViewController", "View Model state invalid value = ${this@run}")
            }

            // The option list loads through a callback. View.post moves the update onto the UI
            // thread, and getPendingMode supplies the entry to select.
            getOptionList(object : TimerOptionsListener {
                override fun onOptionsLoaded(list: List<TimerDefaultOption>) {
                    post {
                        updateOptionList(list = list, selectPos = getPendingMode())
                    }
                }
            })
        }
    }

    private fun onSettingsClick(view: View) {
        SettingsActivity.start(context)
    }

    private fun onCustomRight2Click(view: View) {
        mViewModel?.handleStop()
    }

    private fun onEditModeClick(view: View) {
        // The pending mode is cleared before the editor opens, so the next updateUI call asks the
        // model again for the mode to select.
        mViewModel?.resetPending()
        context.startActivity(Intent(context, ModeEditActivity::class.java))
    }

    /**
     * This is only called from updateUI, after the options have loaded and through post.
     */
    protected abstract fun updateOptionList(list: List<TimerDefaultOption>, selectPos: Int)

    /**
     * Each of these four hooks runs last in its state handler, after the shared buttons have been
     * set. onStoppedShown follows setRingEnabled and onTimesUpShown follows setButtonsEnabled.
     */
    protected abstract fun onStoppedShown(isAnimShowing: Boolean)

    protected abstract fun onReadyShown(isAnimShowing: Boolean)

    protected abstract fun onRunningShown(isAnimShowing: Boolean)

    protected abstract fun onTimesUpShown(isAnimShowing: Boolean)

    /**
     * refreshTimers calls this with the model's timerLength and timerSpan.
     */
    protected abstract fun onTimeUpdated(leftTime: Long, totalTime: Long)

    protected abstract fun onOneMinuteAdded()

    protected abstract fun onOneMinuteRemoved()

    /**
     * This grows the start/pause frame to zoomHeight times MAX_SCALE_FACTOR. It changes the height
     * when scaleWidth equals Configuration.ORIENTATION_LANDSCAPE and the width otherwise. For
     * example, zoomHeight 120 ends at (120 * 1.33).toInt() = 159. The tag check makes repeated
     * calls do nothing until zoomOut has run.
     */
    protected fun zoomIn(zoomHeight: Int, scaleWidth: Int, isAnimShowing: Boolean) {
        if (startPauseLayout == null || startPauseLayout?.tag == "zoom_in") {
            return
        }

        // Cancelling a running zoomOut fires that animator's cancel and end listeners, which snap
        // the frame to its zoomed-out size before the tag flips and this animation starts from a
        // scale of 1.0.
        zoomAnimator?.cancel()
        startPauseLayout?.tag = "zoom_in"

        if (isAnimShowing) {
            zoomAnimator =
                ValueAnimator.ofFloat(1.0f, MAX_SCALE_FACTOR).apply {
                    addUpdateListener { zoomInAnimator ->
                        startPauseLayout?.let {
                            // On each frame the animated scale, running from 1.0 to 1.33, is
                            // multiplied by zoomHeight. With zoomHeight 120 that gives 120 at the
                            // start and 159.6 at the end.
                            val animatedValue = (zoomInAnimator.animatedValue as Float) * zoomHeight
                            val zoomFrame = it.layoutParams
                            if (scaleWidth == Configuration.ORIENTATION_LANDSCAPE) {
                                zoomFrame?.height = animatedValue.toInt()
                            } else {
                                zoomFrame?.width = animatedValue.toInt()
                            }
                            // The params are assigned back because changing a field alone does not
                            // request a new layout pass.
                            it.layoutParams = zoomFrame
                        }
                    }
                    addListener(object : AnimatorListenerAdapter() {
                        // The end and cancel listeners both write the exact final size, so the
                        // frame never stays at a size between frames.
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)

                            startPauseLayout?.let {
                                val zoomFrame = it.layoutParams
                                if (scaleWidth == Configuration.ORIENTATION_LANDSCAPE) {
                                    zoomFrame?.height =
                                        (zoomHeight * MAX_SCALE_FACTOR).toInt()
                                } else {
                                    zoomFrame?.width =
                                        (zoomHeight * MAX_SCALE_FACTOR).toInt()
                                }
                                it.layoutParams = zoomFrame
                            }

                        }
                        override fun onAnimationCancel(animation: Animator) {
                            super.onAnimationCancel(animation)

                            startPauseLayout?.let {
                                val zoomFrame = it.layoutParams
                                if (scaleWidth == Configuration.ORIENTATION_LANDSCAPE) {
                                    zoomFrame?.height =
                                        (zoomHeight * MAX_SCALE_FACTOR).toInt()
                                } else {
                                    zoomFrame?.width =
                                        (zoomHeight * MAX_SCALE_FACTOR).toInt()
                                }
                                it.layoutParams = zoomFrame
                            }
                        }
                    })
                }

            zoomAnimator?.start()
        } else {
            startPauseLayout?.let {
                val animatedValue = zoomHeight * MAX_SCALE_FACTOR
                val zoomFrame = it.layoutParams
                if (scaleWidth == Configuration.ORIENTATION_LANDSCAPE) {
                    zoomFrame?.height = animatedValue.toInt()
                } else {
                    zoomFrame?.width = animatedValue.toInt()
                }
                it.layoutParams = zoomFrame
            }
        }
    }

    /**
     * This mirrors zoomIn in the other direction: it animates from MAX_SCALE_FACTOR back to 1.0
     * and ends at exactly zoomHeight (120 stays 120). The tag guard skips the call while the frame
     * is already zoomed out.
     */
    protected fun zoomOut(zoomHeight: Int, scaleWidth: Int, isAnimShowing: Boolean) {
        if (startPauseLayout == null || startPauseLayout?.tag == "zoom_out") {
            return
        }

        // Cancelling a running zoomIn first snaps the frame to its full zoomed size through that
        // animator's listeners.
        zoomAnimator?.cancel()
        startPauseLayout?.tag = "zoom_out"

        if (isAnimShowing) {
            zoomAnimator =
                ValueAnimator.ofFloat(MAX_SCALE_FACTOR, 1.0f).apply {
                    addUpdateListener { zoomOutAnimator ->
                        startPauseLayout?.let {
                            // With zoomHeight 120, each frame's size falls from 159.6 toward 120.
                            val animatedValue = (zoomOutAnimator.animatedValue as Float) * zoomHeight
                            val zoomOutFrame = it.layoutParams
                            if (scaleWidth == Configuration.ORIENTATION_LANDSCAPE) {
                                zoomOutFrame?.height = animatedValue.toInt()
                            } else {
                                zoomOutFrame?.width = animatedValue.toInt()
                            }
                            it.layoutParams = zoomOutFrame
                        }
                    }

                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            startPauseLayout?.let {
                                val zoomOutFrame = it.layoutParams
                                if (scaleWidth == Configuration.ORIENTATION_LANDSCAPE) {
                                    zoomOutFrame?.height = (zoomHeight * 1.0f).toInt()
                                } else {
                                    zoomOutFrame?.width = (zoomHeight * 1.0f).toInt()
                                }
                                it.layoutParams = zoomOutFrame
                            }
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            super.onAnimationCancel(animation)
                            startPauseLayout?.let {
                                val zoomOutFrame = it.layoutParams
                                if (scaleWidth == Configuration.ORIENTATION_LANDSCAPE) {
                                    zoomOutFrame?.height = (zoomHeight * 1.0f).toInt()
                                } else {
                                    zoomOutFrame?.width = (zoomHeight * 1.0f).toInt()
                                }
                                it.layoutParams = zoomOutFrame
                            }
                        }
                    })
                }

            zoomAnimator?.start()
        } else {
            startPauseLayout?.let {
                val animatedValue = zoomHeight * 1.0f
                val zoomOutFrame = it.layoutParams
                if (scaleWidth == Configuration.ORIENTATION_LANDSCAPE) {
                    zoomOutFrame?.height = animatedValue.toInt()
                } else {
                    zoomOutFrame?.width = animatedValue.toInt()
                }
                it.layoutParams = zoomOutFrame
            }
        }
    }

    private fun onAddOneMinuteClick(view: View) {
        doOnTimerAddOneMinute()
    }

    /**
     * This does nothing unless enable is set. The animation, vibration, model call and button
     * update all need a model, but the onOneMinuteAdded hook still runs when mViewModel is null.
     */
    open fun doOnTimerAddOneMinute() {
        if (!enable) return

        mViewModel?.run {
            // The scale animation grows the view from 0.9 to 1.0 of its size, pivoting on the top
            // centre (anchor 0.5, 0.0), and runs for 300 with an overshoot past full size.
            if (animationSet == null) {
                val scaleAnimation =
                    ScaleAnimation(
                        ADD_ANIMATION_START_SCALE,
                        ADD_ANIMATION_END_SCALE,
                        ADD_ANIMATION_START_SCALE,
                        ADD_ANIMATION_END_SCALE,
                        Animation.RELATIVE_TO_SELF,
                        ADD_ANIMATION_ANCHOR_X,
                        Animation.RELATIVE_TO_SELF,
                        ADD_ANIMATION_ANCHOR_Y
                    )
                        .apply {
                            duration = 300L
                            interpolator = OvershootInterpolator()
                        }

                animationSet = AnimationSet(true).apply { addAnimation(scaleAnimation) }
            }

            addOneMinuteTv?.startAnimation(animationSet)

            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // This makes a short haptic tick on every click.
            vibrator.vibrate(50)
            // This is the model's resetTimer, called on each add click.
            resetTimer()

            // timerLength is read after resetTimer, so with a length of 90000 the minus button
            // becomes enabled. At 60000 it keeps its current enabled flag.
            if (timerLength > 60000) {
                minusOneMinuteTv?.isEnabled = true
            }
        }

        onOneMinuteAdded()
    }

    private fun onMinusOneMinuteClick(view: View) {
        doOnTimerMinusOneMinute()
    }

    /**
     * This is the counterpart of doOnTimerAddOneMinute. The scale animation is created here only
     * if the add button has not created it first. Otherwise the shared set is reused.
     */
    open fun doOnTimerMinusOneMinute() {
        if (!enable) return

        mViewModel?.run {
            if (animationSet == null) {
                val scaleAnimation = ScaleAnimation(
                    MINUS_ANIMATION_START_SCALE,
                    MINUS_ANIMATION_END_SCALE,
                    MINUS_ANIMATION_START_SCALE,
                    MINUS_ANIMATION_END_SCALE,
                    Animation.RELATIVE_TO_SELF,
                    MINUS_ANIMATION_ANCHOR_X,
                    Animation.RELATIVE_TO_SELF,
                    MINUS_ANIMATION_ANCHOR_Y
                )
                scaleAnimation.duration = 300L
                scaleAnimation.interpolator = OvershootInterpolator()

                animationSet = AnimationSet(true)
                animationSet?.addAnimation(scaleAnimation)
            }

            minusOneMinuteTv?.startAnimation(animationSet)

            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(50)
            // This is the model's pauseTimer, called on each minus click, before the threshold
            // check that follows.
            pauseTimer()

            // The button is disabled at 60000 or less, matching the tick refresh.
            if (timerLength <= 60000) {
                minusOneMinuteTv?.isEnabled = false
            }
        }

        // The subclass hook runs even when mViewModel is null.
        onOneMinuteRemoved()
    }

    /**
     * In the ready state the start/pause frame is disabled with the play icon, both minute buttons
     * are hidden, and the edit and settings actions replace the stop action.
     */
    override fun doOnTimerReady(isAnimShowing: Boolean) {
        if (!enable) return

        startPauseIv?.setImageResource(R.drawable.ic_play)
        startPauseLayout?.isEnabled = false

        layoutAction?.visibility = VISIBLE
        addOneMinuteTv?.visibility = GONE
        minusOneMinuteTv?.visibility = GONE

        customActionEdit?.setVisibility(VISIBLE)
        customActionRight?.setVisibility(VISIBLE)
        customActionRight2?.setVisibility(GONE)

        onReadyShown(isAnimShowing)
    }

    /**
     * This lays out the times-up state, which updateUI reaches from TIMESUP. Start/pause shows the
     * reset icon and stays enabled. Both minute buttons are shown, but minus is always disabled
     * here, whatever the length.
     */
    override fun setButtonsEnabled(isAnimShowing: Boolean) {
        if (!enable) return

        startPauseIv?.setImageResource(R.drawable.ic_times_up_reset)
        startPauseLayout?.isEnabled = true

        addOneMinuteTv?.visibility = VISIBLE
        minusOneMinuteTv?.visibility = VISIBLE
        minusOneMinuteTv?.isEnabled = false

        layoutAction?.visibility = VISIBLE
        customActionRight2?.setVisibility(VISIBLE)
        customActionRight?.setVisibility(GONE)
        customActionEdit?.setVisibility(GONE)

        onTimesUpShown(isAnimShowing)
    }

    /**
     * This lays out the stopped state, which updateUI reaches from STOPPED. It shows the play
     * icon, enables start/pause, and shows both minute buttons with the stop action in place of
     * edit and settings.
     */
    override fun setRingEnabled(isAnimShowing: Boolean) {
        if (!enable) return
        startPauseIv?.setImageResource(R.drawable.ic_play)
        startPauseLayout?.isEnabled = true

        addOneMinuteTv?.visibility = VISIBLE
        minusOneMinuteTv?.visibility = VISIBLE

        customActionRight2?.setVisibility(VISIBLE)
        customActionRight?.setVisibility(GONE)
        customActionEdit?.setVisibility(GONE)

        // This enables minus only when timerLength exceeds 60000; otherwise the button keeps
        // whatever enabled flag it already had.
        if (mViewModel!!.timerLength > 60000) {
            minusOneMinuteTv?.isEnabled = true
        }

        onStoppedShown(isAnimShowing)
    }

    /**
     * This lays out the running state: the pause icon, both minute buttons and the stop action.
     * The minus button uses the same 60000 threshold as the stopped state.
     */
    override fun doOnTimerRunning(isAnimShowing: Boolean) {
        if (!enable) return

        startPauseIv?.setImageResource(R.drawable.ic_pause)

        addOneMinuteTv?.visibility = VISIBLE
        minusOneMinuteTv?.visibility = VISIBLE
        startPauseLayout?.isEnabled = true

        customActionRight2?.setVisibility(VISIBLE)
        customActionRight?.setVisibility(GONE)
        customActionEdit?.setVisibility(GONE)

        if (mViewModel!!.timerLength > 60000) {
            minusOneMinuteTv?.isEnabled = true
        }

        onRunningShown(isAnimShowing)

    }

    /**
     * Both animations are cancelled so that no update callback resizes or animates views after the
     * page is gone. Cancelling zoomAnimator also snaps the frame to its target size.
     */
    override fun onDestroy() {
        zoomAnimator?.cancel()
        animationSet?.cancel()
    }

    override fun onPause() {

    }

    /**
     * Coming back to the foreground rebuilds the buttons and the option list from the model, but
     * only when this view is enabled.
     */
    override fun onResume() {
        if (!enable) return

        updateUI()
    }

    override fun onStop() {

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {

    }

    override fun bindViewModel(viewModel: ViewModel?) {
        // The argument is cast without a check, so a null or any type other than TimerViewModel
        // throws here.
        this.attachViewModel(viewModel as TimerViewModel)
    }

    override fun attachActivity(activity: Activity) {
        this.activity = activity
    }

    /**
     * Unlike the state handlers, this sets the minus button both ways: a timerLength of 60001
     * enables it and 60000 disables it. The subclass then gets the length and timerSpan for
     * display.
     */
    override fun refreshTimers() {
        if (!enable) return

        mViewModel?.let {
            val length = it.timerLength
            minusOneMinuteTv?.isEnabled = (length > 60000)
            onTimeUpdated(length, it.timerSpan)
        }
    }

    /**
     * The flag is stored before updateUI runs, because the state handlers it calls return early
     * while enable is false. Disabling hides the view with GONE, so it also gives up its layout
     * space.
     */
    override fun setEnabledAndRefresh(enable: Boolean, isRefreshData: Boolean) {
        this.enable = enable
        visibility = if (enable) VISIBLE else GONE

        if (enable && isRefreshData) {
            updateUI()
        }
    }

    companion object {
        /**
         * This is the zoomed-in size relative to zoomHeight. For example, 100 becomes (100 *
         * 1.33).toInt() = 133.
         */
        private const val MAX_SCALE_FACTOR = 1.33f

        /**
         * The add button scales from 0.9 to full size, pivoting on the horizontal centre of its
         * top edge.
         */
        private const val ADD_ANIMATION_START_SCALE = 0.9f
        private const val ADD_ANIMATION_END_SCALE = 1.0f
        private const val ADD_ANIMATION_ANCHOR_X = 0.5f
        private const val ADD_ANIMATION_ANCHOR_Y = 0.0f

        /**
         * These values match the add animation. Whichever button first creates the shared
         * AnimationSet fixes the values that both buttons then use.
         */
        private const val MINUS_ANIMATION_START_SCALE = 0.9f
        private const val MINUS_ANIMATION_END_SCALE = 1.0f
        private const val MINUS_ANIMATION_ANCHOR_X = 0.5f
        private const val MINUS_ANIMATION_ANCHOR_Y = 0.0f
    }
}
