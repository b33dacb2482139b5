package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/** The video compressor's running tasks and progress callbacks, by id. */
public final class ProgressRegistry {
  public static final ConcurrentHashMap tasks = new ConcurrentHashMap();
  public static final ConcurrentHashMap callbacks = new ConcurrentHashMap();

  private ProgressRegistry() {}
}
