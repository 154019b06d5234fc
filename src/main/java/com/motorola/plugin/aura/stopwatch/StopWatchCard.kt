/*
 * Drives the stopwatch card's view. It inflates the panel, blurs two background images, forwards
 * panel clicks to the data provider, and replays remote start, pause, lap and close events on the
 * panel. While the card is counting, a main-looper handler reposts mTimeUpdateThread every 20 ms
 * to refresh the display. On destroy, the view model's state, laps, start time and accumulated
 * time are written through SharedPreferenceManager. When the next view is created, checkIsFinish
 * reads them back and replays clicks to rebuild the panel. The base class's onCreate must run
 * first, because it sets dataProvider.
 */
package com.motorola.plugin.aura.stopwatch

import android.content.Context
import android.graphics.RenderEffect
import android.graphics.Shader
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.RequiresApi

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.TimeUtils
import com.motorola.cn.deskclock.timer.CliTrackingUris
import com.motorola.plugin.aura.BigTimerSwLogUtil
import com.motorola.plugin.aura.SharedPreferenceManager
import com.motorola.plugin.aura.stopwatch.views.CliStopwatchPanelView
import com.motorola.plugin.aura.stopwatch.views.SwLap
import com.motorola.plugin.aura.stopwatch.views.SwViewModel
import com.motorola.plugin.sdk.channel.IRemoteChannel

import java.lang.ref.WeakReference

class StopWatchCard(context: Context, remoteChannel: IRemoteChannel) :
    StopWatchCardImpl(context, remoteChannel) {

    /**
     * Every tick runs on the main thread, and the handler refers to the context only weakly.
     */
    private var handler: MyHandler = MyHandler(WeakReference(context))
    private lateinit var view: View
    /**
     * Null until onCreateView finds it, so calls made before then are skipped through the safe
     * calls.
     */
    private var stopWatchView: CliStopwatchPanelView? = null
    /**
     * Assigned in onCreateView. onDestroy reads it only inside the stopWatchView block, and that
     * view is non-null only after onCreateView has assigned both.
     */
    private lateinit var swViewModel: SwViewModel

    private var ivStopWatchBg1: ImageView? = null
    private var ivStopWatchBg3: ImageView? = null

    /**
     * Restores the panel from what onDestroy saved. The start and accumulated times go into the
     * view model first. Then a saved state of 1 or 2 replays a start click, reloads the laps and
     * replays a lap click. State 2 replays one more start/pause click. Any other state leaves the
     * panel as doReset left it.
     */
    private fun checkIsFinish(){
        BigTimerSwLogUtil.d(TAG,"checkIsFinish")
        val state = SharedPreferenceManager.getinstance(context).getStopWatchState();
        val swLpaJson = SharedPreferenceManager.getinstance(context).getStopWatchLaps();
        val mStartTime = SharedPreferenceManager.getinstance(context).getStopWatchStartTime();
        val mAccumulatedTime = SharedPreferenceManager.getinstance(context).getStopWatchAccumulatedTime();
        swViewModel.mStartTime = mStartTime
        swViewModel.mAccumulatedTime = mAccumulatedTime

        var list: List<SwLap>? = null
        // onDestroy stores an empty string when there are no laps, so parsing is skipped and list
        // stays null.
        if(swLpaJson.isNotEmpty()){
            list = Gson().fromJson(swLpaJson,object: TypeToken<List<SwLap>>(){}.type)
        }
        if(state==1||state==2){
            stopWatchView?.todoClickStartPause(true)
            if(list!=null &&list!!.isNotEmpty()){
                stopWatchView?.updateAllLaps(list)
                stopWatchView?.todoClickDoLap()
            }
        }
        if(state==2){
            stopWatchView?.todoClickStartPause()
        }
    }


    private fun doClose() {
        stopUpdateThread()
    }

    /**
     * Reached through the panel's no-argument clickPauseRestart. State 1 stops the tick loop,
     * state 2 starts it, and any other state does nothing.
     */
    private fun doPauseRestart() {
        if (swViewModel.state == 1) {
            stopUpdateThread()
        } else if (swViewModel.state == 2) {
            startUpdateThread()
        }
    }

    /**
     * Removing the callback first keeps at most one tick chain queued. Two chains would each
     * repost themselves and refresh at twice the rate.
     */
    private fun startUpdateThread() {
        handler.removeCallbacks(mTimeUpdateThread)
        handler.post(mTimeUpdateThread)
    }

    private fun stopUpdateThread() {
        handler.removeCallbacks(mTimeUpdateThread)
    }

    /**
     * Self-rescheduling tick: it refreshes the counting view, then reposts itself 20 ms later
     * until stopUpdateThread removes it.
     */
    var mTimeUpdateThread: Runnable = object : Runnable {
        override fun run() {
            this@StopWatchCard.updateTimerView()
            this@StopWatchCard.handler.postDelayed(this, COUNTING_TIMER_VIEW_INTERVAL_TIME.toLong())
        }
    }

    /**
     * RenderEffect.createBlurEffect and setRenderEffect exist only from API 31 (S), so this method
     * needs that level.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    override fun onCreateView(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        bundle: Bundle?
    ): View {
        // Inflates from this.context rather than the layoutInflater argument. attachToRoot is
        // false, so the caller attaches the returned view.
        val inflate = LayoutInflater.from(this.context).inflate(
            com.motorola.cn.deskclock.R.layout.alarm_stop_watch,
            parent,
            false
        )
        this.view = inflate
        ivStopWatchBg1 = inflate.findViewById(R.id.stopwatch_panel_bg_1_iv)
        ivStopWatchBg3 = inflate.findViewById(R.id.stopwatch_panel_bg_3_iv)
        stopWatchView = inflate.findViewById(R.id.normal_view)


        stopWatchView?.setOnCustomTimerClickListener(object : CliStopwatchPanelView.OnCustomTimerClickListener{
            override fun clickPauseRestart() {
                this@StopWatchCard.doPauseRestart()
            }

            // Forwards a toggle with the panel's current times, and isStart chooses
            // panelClickStart or panelClickStop. This overload leaves the tick loop alone, which
            // the no-argument overload drives through doPauseRestart.
            override fun clickPauseRestart(curTime: Long, mLapTime: Long, mTotalTime: Long, lapNums: Int, isStart: Boolean) {
                BigTimerSwLogUtil.d(TAG,"clickPauseRestart - baseTime :$curTime-- isStart: $isStart")
                if(isStart){
                    this@StopWatchCard.dataProvider.panelClickStart(curTime,mLapTime,mTotalTime,lapNums)
                }else{
                    this@StopWatchCard.dataProvider.panelClickStop(curTime,mLapTime,mTotalTime,lapNums)
                }
            }

            // Ticking stops before the provider is told, so no refresh runs after the close.
            override fun clickClose() {
                this@StopWatchCard.stopUpdateThread()
                this@StopWatchCard.dataProvider.panelClickClose()
            }

            override fun clickDolap(curTime: Long, mLapTime: Long, mTotalTime: Long, lapNums: Int) {
                this@StopWatchCard.dataProvider.panelClickDoLap(curTime,mLapTime,mTotalTime,lapNums)
            }

            // With the offset, the start time is moved back by the time already counted. For
            // example, now = 10,000 ms with 3,000 ms accumulated gives 7,000, and now minus that
            // base is the accumulated 3,000 ms. The provider receives zero for the lap time, total
            // and lap count.
            override fun clickStart(isCheckOffeset: Boolean) {
                var baseTime = TimeUtils.now()
                if(isCheckOffeset){
                    baseTime -= swViewModel.accumulatedTime
                }
                BigTimerSwLogUtil.d(TAG,"clickStart - isCheckOffeset:$isCheckOffeset,baseTime: $baseTime")
                startUpdateThread()
                this@StopWatchCard.dataProvider.panelClickStart(baseTime,0,0,0)
            }



        })



       // 定义一个 renderEffect 对象，用于实现高斯模糊效果
        val renderEffect: RenderEffect = RenderEffect.createBlurEffect(150f, 150f, Shader.TileMode.MIRROR)
// 设置此 RenderEffect 到你想要实现高斯模糊效果的 View
        ivStopWatchBg1?.setRenderEffect(renderEffect)
        ivStopWatchBg3?.setRenderEffect(renderEffect)



        // The view model must be created, bound and reset before checkIsFinish, which writes its
        // times and replays clicks on the panel.
        swViewModel = SwViewModel()
        stopWatchView?.bindViewModel(swViewModel)
        stopWatchView?.doReset(false)

        checkIsFinish()

        return inflate
    }

    companion object {
        const val CLITIMER_DESTORY_STOPWATCH_STATES = "clitimer_destory_stopwatch_states"
        const val CLITIMER_DESTORY_STOPWATCH_LAPS = "clitimer_destory_stopwatch_laps"
        const val CLITIMER_DESTORY_STOPWATCH_STARTTIME =
            "clitimer_destory_stopwatch_starttime"

        const val CLITIMER_DESTORY_STOPWATCH_ACCUMULATEDTIME =
            "clitimer_destory_stopwatch_accumulatedtime"
        const val COUNTING_TIMER_VIEW_INTERVAL_TIME = 20 //20ms
        const val TAG = "StopWatchCard"

    }


    /**
     * Only the first URI in the list is handled, and a null or empty list returns after the base
     * call. Start and pause both send the same toggle to the panel, so the panel's own state
     * decides which one happens.
     */
    override fun onDataSetChanged(datasetUris: MutableList<Uri>?, data: Bundle?) {
        super.onDataSetChanged(datasetUris, data)
        val uri = datasetUris?.firstOrNull() ?: return
        BigTimerSwLogUtil.d(TAG,"datasetUris :${uri}")
        when(uri){
            CliTrackingUris.INSTANCE.stopwatchStartUri->{
                stopWatchView?.todoClickStartPause()
            }
            CliTrackingUris.INSTANCE.stopwatchCloseUri->{
                // Close maps to a panel reset, not to doClose.
                stopWatchView?.todoClickReset()

            }
            CliTrackingUris.INSTANCE.stopwatchPauseUri->{
                stopWatchView?.todoClickStartPause()
            }
            CliTrackingUris.INSTANCE.stopwatchLapUri->{
                stopWatchView?.todoClickDoLap()
            }

        }
    }

    /**
     * The base onDestroy unregisters the URI callbacks first. The state is saved before the
     * state-1 toggle below, so checkIsFinish later sees the value from before that toggle.
     */
    override fun onDestroy() {
        super.onDestroy()
        BigTimerSwLogUtil.d(TAG,"onDestroy")
        stopWatchView?.let {
            val instance = SharedPreferenceManager.getinstance(context)
            instance.setStopWatchState(swViewModel.state)
          if(swViewModel.state== 1){
              stopWatchView!!.todoClickStartPause()
          }
            // Laps are stored as a Gson JSON list, or as an empty string when there are none,
            // which checkIsFinish treats as no laps.
            val laps = it.getAllLaps()
            if(laps.size>0){
                val create = (GsonBuilder().create())
                val swLpaJson = create.toJson(laps)
                SharedPreferenceManager.getinstance(context).setStopWatchLaps(swLpaJson)
            }else{
                SharedPreferenceManager.getinstance(context).setStopWatchLaps("")
            }
            // These times are read after any state-1 toggle, so they reflect the panel after it.
            SharedPreferenceManager.getinstance(context).setStopWatchStartTime(swViewModel.mStartTime)
            SharedPreferenceManager.getinstance(context).setStopWatchAccumulatedTime(swViewModel.mAccumulatedTime)
            it.onDestroy()

        }
        // Runs even when no view was created. dataProvider must already have been set by onCreate,
        // or this throws UninitializedPropertyAccessException.
        doClose()
        dataProvider.panelClickClose()

    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        stopWatchView?.onRotationChanged(isInMultiWindowMode)

    }

    /**
     * Called on the main thread by each tick of mTimeUpdateThread.
     */
    fun updateTimerView() {
        stopWatchView?.updateCountingTimerView()
    }


}
