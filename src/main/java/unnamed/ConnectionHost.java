package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/** Builds a connection for a request and keeps the result (library internal; RunnableTask kind 10). */
public abstract class ConnectionHost {
  public final AtomicReference<Object> connectionResult = new AtomicReference<>();
  public Object requestParams;

  public abstract Object buildConnection(ConnectionRequest request, Object params, int attempt);
}
