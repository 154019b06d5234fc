/*
 * Supplies the stopwatch screen to BaseClockFragment by lazily creating its view model and view
 * controller and handing out the three stopwatch layouts found in its layout. It also keeps a
 * media player's volume in line with the phone's ringer mode. bindViews registers a ringer-mode
 * receiver, and onDestroy unregisters it. The paused flag is set in onPause and cleared in
 * onResume, and the receiver checks it so that no volume change happens while the fragment is
 * paused.
 */
package com.motorola.cn.deskclock.stopwatch

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.motorola.cn.deskclock.BaseClockFragment
import com.motorola.cn.deskclock.R
import logging.Logger

class StopWatchFragmentV2 : BaseClockFragment<StopwatchViewController, StopWatchViewModel, StopwatchListener>() {
    private var normalView: StopwatchNormalView? = null
    private var cliView: StopwatchCliView? = null
    private var smallView: StopwatchSmallView? = null

    private var player: MediaPlayer? = null
    /**
     * Gates every volume change below: while false, the receiver, onPause and onResume leave the
     * player untouched.
     */
    private var soundEnabled: Boolean = false
    /**
     * True from onPause until the next onResume; the receiver returns early while it is set, so a
     * ringer change in the background cannot unmute the player.
     */
    private var paused = false

    private var mViewController: StopwatchViewController? = null

    override fun getLayoutRes(): Int {
        return R.layout.stop_watch_fragment_1
    }

    /**
     * Fetches the view model once through a ViewModelProvider scoped to this fragment and caches
     * it in the inherited mViewModel, so later calls return the same instance.
     */
    override fun getViewModel(): StopWatchViewModel {
        if (mViewModel == null) {
            mViewModel = ViewModelProvider(this).get(
                StopWatchViewModel::class.java
            )
        }
        return mViewModel!!
    }

    /**
     * Created once from the host activity; requireActivity throws if the fragment is not attached
     * at the first call.
     */
    override fun getController(): StopwatchViewController {
        if (mViewController == null) {
            mViewController = StopwatchViewController(
                requireActivity()
            )
        }
        return mViewController!!
    }

    /**
     * These three getters assert non-null, so they may only be called after bindViews has looked
     * the views up.
     */
    override fun getNormalView(): StopwatchListener {
        return normalView!!
    }

    override fun getCliView(): StopwatchListener {
        return cliView!!
    }

    override fun getSmallView(): StopwatchListener {
        return smallView!!
    }

    override fun bindViews(root: View) {
        normalView = root.findViewById(R.id.normal_view)
        cliView = root.findViewById(R.id.cli_view)
        smallView = root.findViewById(R.id.small_view)

        val filter = IntentFilter()
        // Listens for ringer mode changes to mute or unmute the player.
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION)
        // Paired with unregisterReceiver in onDestroy on the same activity.
        requireActivity().registerReceiver(ringerReceiver, filter)
    }

    private val ringerReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val action = intent?.action
            if (action == AudioManager.RINGER_MODE_CHANGED_ACTION) {
                if (paused) return
                val audioManager = requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // Silent and vibrate both mute the player (volume 0, 0), and normal restores full
                // volume (1, 1). Any other mode changes nothing.
                when (audioManager.ringerMode) {
                    AudioManager.RINGER_MODE_SILENT -> if (soundEnabled) {
                        player?.setVolume(0f, 0f)
                    }

                    AudioManager.RINGER_MODE_VIBRATE -> if (soundEnabled) {
                        player?.setVolume(0f, 0f)
                    }

                    AudioManager.RINGER_MODE_NORMAL -> if (soundEnabled) {
                        player?.setVolume(1f, 1f)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.log(TAG, "onDestroy")
        requireActivity().unregisterReceiver(ringerReceiver)
    }

    override fun onPause() {
        // Set before muting so that a broadcast arriving during the pause is ignored instead of
        // raising the volume again.
        paused = true
        if (soundEnabled) {
            player?.setVolume(0f, 0f)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        Logger.log(TAG, "onResume")
        paused = false
        val audioManager = requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val ringerMode = audioManager.ringerMode
        // Unmutes only in normal ringer mode. In silent or vibrate the player stays at the zero
        // volume set in onPause.
        if (soundEnabled && ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            player?.setVolume(1f, 1f)
        }
    }

    companion object {
        private val TAG: String = StopWatchFragmentV2::class.java.simpleName
    }
}
