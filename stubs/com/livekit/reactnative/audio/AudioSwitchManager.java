// Stands in for LiveKit React Native's AudioSwitchManager: starts and stops a call's audio routing on the main
// thread (through AudioSwitchTask), with Android's AudioManager (Robolectric's shadow) as the device.
package com.livekit.reactnative.audio;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import unnamed.AudioSwitchTask;

public class AudioSwitchManager {
    private final AudioManager audioManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    public boolean started;

    public AudioSwitchManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void start() {
        handler.post(new AudioSwitchTask(this, 0));
    }

    public void stop() {
        handler.post(new AudioSwitchTask(this, 1));
    }

    /** Starts routing: the call's communication mode, on the speaker. */
    public static void startRouting(AudioSwitchManager manager) {
        manager.audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        manager.audioManager.setSpeakerphoneOn(true);
        manager.started = true;
    }

    /** Stops routing: back to the normal mode, off the speaker. */
    public static void stopRouting(AudioSwitchManager manager) {
        manager.audioManager.setSpeakerphoneOn(false);
        manager.audioManager.setMode(AudioManager.MODE_NORMAL);
        manager.started = false;
    }
}
