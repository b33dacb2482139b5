// Stand-in for LiveKit React Native's audio types.
package com.livekit.reactnative.audio;

public abstract class AudioType {
  public static final class MediaAudioType extends AudioType {}

  public static final class CommunicationAudioType extends AudioType {}
}
