// Stand-in for expo-video's promise of replaceAsync: completed once the player took the new source.
package unnamed;

public interface PlaybackListener {
  void complete();
}
