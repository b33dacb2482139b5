// Stand-in for the video compressor's transcoder: it needs the device's media codecs, which this host does
// not have, so every job fails at once.
package unnamed;

public final class TranscodeJob {
  public final VideoFormatStrategy strategy;
  public final SourceHandle source;
  public final boolean keepAudio;

  public TranscodeJob(VideoFormatStrategy strategy, SourceHandle source, boolean keepAudio) {
    this.strategy = strategy;
    this.source = source;
    this.keepAudio = keepAudio;
  }

  public void start(TranscodeCallback callback) {
    callback.onFailed(new UnsupportedOperationException("No video encoder on this host"));
  }
}
