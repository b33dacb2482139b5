/*
 * Declares what a media session reads from a player: whether a command is available, listener
 * registration, and getters for playback, timeline, audio, device, metadata, seek and track state.
 * Most getters return Object, so callers cast the values. Command availability, volume, device
 * volume and muting return primitives.
 */
package unnamed;

/** A player as a media session sees it (media3 session's PlayerWrapper; RunnableTask kind 17). */
public interface PlayerWrapper {
  boolean isCommandAvailable(int command);

  void addListener(Object listener);

  Object getAvailableCommands();

  Object getPlayerError();

  Object createSessionPositionInfo();

  Object createPositionInfo();

  Object getPlaybackParameters();

  Object getRepeatMode();

  Object getShuffleModeEnabled();

  Object getVideoSize();

  Object getCurrentTimeline();

  Object getPlaylistMetadata();

  float getVolume();

  Object getAudioAttributes();

  Object getCurrentCues();

  Object getDeviceInfo();

  int getDeviceVolume();

  boolean isDeviceMuted();

  Object getPlayWhenReady();

  Object getPlaybackSuppressionReason();

  Object getPlaybackState();

  Object isPlaying();

  Object isLoading();

  Object getMediaMetadata();

  Object getSeekBackIncrement();

  Object getSeekForwardIncrement();

  Object getMaxSeekToPreviousPosition();

  Object getCurrentTracks();

  Object getTrackSelectionParameters();
}
