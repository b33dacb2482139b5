// Stand-in for media3's ExoPlayer interface: the constant its builder starts from (a: the longest position, in ms,
// at which seeking to the previous item still goes back to the previous one).
package androidx.media3.exoplayer;

public interface ExoPlayer {
  int a = 3000;
}
