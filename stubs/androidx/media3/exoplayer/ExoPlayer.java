// Stand-in for media3's ExoPlayer interface: the constant its builder starts from: the longest position, in ms, at
// which seeking to the previous item still goes back to the previous one.
package androidx.media3.exoplayer;

public interface ExoPlayer {
  int DEFAULT_MAX_SEEK_TO_PREVIOUS_POSITION_MS = 3000;
}
