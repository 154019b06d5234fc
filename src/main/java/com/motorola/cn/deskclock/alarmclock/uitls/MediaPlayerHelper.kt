/*
 * Plays one sound URI through a single reused MediaPlayer and ties playback to audio focus. start
 * calls init, which stores the application context, creates the player once or resets it, sets
 * stream and looping, requests transient focus and prepares synchronously; start then plays and
 * notifies the listener. stop abandons focus, stops and resets the player but keeps it, while
 * release also frees it. Completion and focus callbacks route into stop, pause and play.
 */
package com.motorola.cn.deskclock.alarmclock.uitls

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import logging.DebugLog
import java.io.IOException

/**
 * Every caller shares the one INSTANCE, so there is one player, one listener and one focus
 * request.
 */
enum class MediaPlayerHelper {
    INSTANCE;

    private var mContext: Context? = null
    /**
     * Set by the first init that passes its null checks, and cleared only by release.
     */
    private var mMediaPlayer: MediaPlayer? = null
    /**
     * Filled lazily by setVolume alone; init and releaseAudioFocus fetch their own AudioManager.
     */
    private var mAudioManager: AudioManager? = null
    private var mListener: PlayerListener? = null

    /**
     * onStopPlay fires on every stop that finds a player, including stops caused by completion,
     * focus loss or release.
     */
    interface PlayerListener {
        fun onStartPlay()
        fun onStopPlay()
    }

    /**
     * Handle focus change required by media player playback. The follows:
     * (1) Loss focus permanently, stop the {@link MediaPlayer}.
     * (2) Loss transient, only pause.
     * (3) Loss transient for duck, ignored.
     * (4) Regain focus, resume playback.
     */
    private val mAudioFocusListener =
        AudioManager.OnAudioFocusChangeListener { focusChange ->
            handleFocusChange(focusChange)
        }

    /**
     * The same listener object given to requestAudioFocus is passed back so AudioManager can match
     * the request. This does nothing before init has stored a context.
     */
    private fun releaseAudioFocus() {
        mContext?.let {
            val audioManager = it.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager.abandonAudioFocus(mAudioFocusListener)
        }
    }

    private fun handleError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        DebugLog.error(
            "MediaPlayerHelper", true,
            "start :: onError what = " + what + ", extra = " + extra
        )
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true
    }

    private fun handleCompletion(mp: MediaPlayer?) {
        // A finished non-looping sound therefore abandons focus and notifies onStopPlay, the same
        // as an explicit stop.
        stop()
    }

    private fun handleFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS -> {
                stop()
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                pause()
            }

            // On a duck loss the sound keeps playing. Focus values not listed here are ignored.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {}
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT -> {
                play()
            }

            AudioManager.AUDIOFOCUS_GAIN -> {
                play()
            }
        }
    }

    @Throws(IOException::class)
    fun init(context: Context?, uri: Uri?, type: Int, isLoop: Boolean): Boolean {
        // Both early returns happen before any field changes, so the previous player and context
        // stay as they were.
        if (context == null) {
            DebugLog.error(
                "MediaPlayerHelper", true,
                "init :: error context = null"
            )
            return false
        }

        if (uri == null) {
            DebugLog.warn(
                "MediaPlayerHelper", true,
                "init :: warning maybe silent ring"
            )
            return false
        }

        // The application context is kept so the singleton never holds an Activity.
        mContext = context.applicationContext
        var player = mMediaPlayer
        if (null == player) {
            player = MediaPlayer()
            mMediaPlayer = player
            player.setOnErrorListener { mp, what, extra -> handleError(mp, what, extra) }
            player.setOnCompletionListener(this::handleCompletion)
        } else {
            // reset returns the reused player to idle so setDataSource can be called again.
            player.reset()
        }

        run {
            player.setAudioStreamType(type)
            player.setLooping(isLoop)

            val audioManager =
                mContext!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager

            audioManager.requestAudioFocus(
                mAudioFocusListener,
                type,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            )

            try {
                player.setDataSource(context, uri)
                // Synchronous prepare. An IOException here or from setDataSource() reaches the caller
                // after the requested focus is abandoned.
                player.prepare()
            } catch (e: Exception) {
                // The player stays in whatever state the failure left it; the next init resets it
                // before reuse.
                audioManager.abandonAudioFocus(mAudioFocusListener)
                throw e
            }
        }
        return true
    }

    val isPlaying: Boolean
        get() {
            val player = this.mMediaPlayer
            // This is false both before the first init and after release.
            return player != null && player.isPlaying
        }

    fun pause() {
        val mp = mMediaPlayer
        if (mp != null) {
            mp.pause()
        }
    }

    fun play() {
        val mp = mMediaPlayer
        // The guard avoids starting a player that is already playing; a paused player resumes from
        // its position.
        if (mp != null && !mp.isPlaying) {
            mp.start()
        }
    }

    fun release() {
        // stop runs first, so focus is abandoned and onStopPlay fires before the player is freed.
        // Nulling the field makes the next init build a new player.
        stop()
        val mp = mMediaPlayer
        if (mp != null) {
            mp.release()
            mMediaPlayer = null
        }
    }

    fun setMediaPlayerHelperListener(listener: PlayerListener?) {
        mListener = listener
    }

    fun setVolume(streamType: Int, volume: Int) {
        DebugLog.debug("MediaPlayerHelper", false, "setVolume :: volume = $volume")
        if (mAudioManager == null) {
            // This throws if no init has yet stored a context. Flags of 0 change the volume
            // without showing any UI.
            mAudioManager = mContext!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        mAudioManager!!.setStreamVolume(streamType, volume, 0)
    }

    @Throws(IOException::class)
    fun start(context: Context?, uri: Uri?, type: Int, isLoop: Boolean) {
        // A null context or URI only logs here, but an IOException from prepare propagates to the
        // caller.
        if (init(context, uri, type, isLoop)) {
            DebugLog.info("MediaPlayerHelper", false, "start: mMediaPlayer start")
            // This assertion holds because init returns true only after mMediaPlayer is set.
            mMediaPlayer!!.start()
            if (mListener != null) {
                mListener!!.onStartPlay()
            }
        } else {
            DebugLog.info("MediaPlayerHelper", false, "start: init failed")
        }
    }

    fun stop() {
        DebugLog.info("MediaPlayerHelper", false, "stop: ")
        // Focus is abandoned even when no player exists.
        releaseAudioFocus()
        val player = this.mMediaPlayer
        if (player != null) {
            if (player.isPlaying) {
                player.stop()
            }
            player.reset()
            if (mListener != null) {
                mListener!!.onStopPlay()
            }
        } else {
            DebugLog.info("MediaPlayerHelper", false, "stop: mMediaPlayer is null")
        }
    }

    companion object
}
