/*
 * Ends an ongoing voice interaction through the activity's VoiceInteractor, either aborting it or
 * completing it with a spoken prompt. Both methods send nothing unless the FeatureFlags check
 * passes, and a null promptTxt throws once that check passes.
 */
package app.voice

import android.app.Activity
import android.app.VoiceInteractor
import com.motorola.cn.deskclock.utils.FeatureFlags

class VoicePromptRequests {
    fun submitAbortRequest(activity: Activity, promptTxt: String?) {
        if (FeatureFlags.isGestureNavSupported()) {
            val voiceInteractor = activity.voiceInteractor
            // The safe call skips the request when the activity was not started as a voice
            // interaction and so has no interactor.
            voiceInteractor?.submitRequest(
                VoiceInteractor.AbortVoiceRequest(
                    VoiceInteractor.Prompt(promptTxt!!),
                    null
                )
            )
        }
    }

    fun submitCompleteRequest(activity: Activity, promptTxt: String?) {
        if (FeatureFlags.isGestureNavSupported()) {
            val voiceInteractor = activity.voiceInteractor
            voiceInteractor?.submitRequest(
                VoiceInteractor.CompleteVoiceRequest(
                    VoiceInteractor.Prompt(promptTxt!!),
                    null
                )
            )
        }
    }
}
