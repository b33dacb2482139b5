// Stand-in for LiveKit React Native's set-up: no WebRTC audio runs here; it keeps what the app sets.
package com.livekit.reactnative;

import android.content.Context;
import com.livekit.reactnative.audio.AudioType;

public final class LiveKitReactNative {
  public static AudioType audioType;
  public static int setupCount;

  private LiveKitReactNative() {}

  public static void setup(Context context, AudioType type) {
    audioType = type;
    setupCount++;
  }
}
