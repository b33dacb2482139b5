// Stand-in for expo-video's TimeUpdate record: the playing position (seconds), the live timestamp and offset (null
// off a live stream) and the buffered position (seconds), sent to JS with a timeUpdate event.
package expo.modules.video.records;

public class TimeUpdate {
  public final double currentTime;
  public final Object currentLiveTimestamp;
  public final Object currentOffsetFromLive;
  public final double bufferedPosition;

  public TimeUpdate(double currentTime, Object currentLiveTimestamp, Object currentOffsetFromLive, double bufferedPosition) {
    this.currentTime = currentTime;
    this.currentLiveTimestamp = currentLiveTimestamp;
    this.currentOffsetFromLive = currentOffsetFromLive;
    this.bufferedPosition = bufferedPosition;
  }
}
