/*
 * Broadcast receiver that acts only on the audio-becoming-noisy action, posting a DispatchTask of
 * kind 3 onto the given handler. The follow-up work therefore runs on that handler's thread rather
 * than inside onReceive. Any other action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public final class NoisyAudioReceiver extends BroadcastReceiver {
    public final NoisyAudioController controller;
    public final CallbackHandler handler;
    public final NoisyAudioListener listener;

    public NoisyAudioReceiver(NoisyAudioController controller, CallbackHandler handler, NoisyAudioListener listener) {
        this.controller = controller;
        this.handler = handler;
        this.listener = listener;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            this.handler.post(new DispatchTask(3, this));
        }
    }
}
