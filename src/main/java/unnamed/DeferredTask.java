package unnamed;

/** A nearby table's deferred step; kind 6 retries the next chunk after the stack was busy. */
public final class DeferredTask implements Runnable {
  public final int kind;
  public final NearbyBleChannel channel;

  public DeferredTask(int kind, NearbyBleChannel channel) {
    this.kind = kind;
    this.channel = channel;
  }

  @Override
  public void run() {
    channel.sendNextChunk();
  }
}
