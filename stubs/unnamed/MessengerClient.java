// Stand-in for the Play services Messenger client: Play services is not on this host, so each request fails
// with SERVICE_NOT_AVAILABLE, as it does on a phone without it.
package unnamed;

import android.content.Context;

import java.io.IOException;

/** The Messenger client to Play services: one per process, requests numbered by nextId. */
public final class MessengerClient {
  private static MessengerClient instance;

  public final Context context;
  public int nextId;

  private MessengerClient(Context context) {
    this.context = context;
  }

  public static synchronized MessengerClient getInstance(Context context) {
    if (instance == null || instance.context != context.getApplicationContext()) {
      instance = new MessengerClient(context.getApplicationContext());
    }
    return instance;
  }

  /** Sends the request to Play services, which is not on this host: the request fails as there. */
  public TaskResult send(MessengerRequest request) {
    return Results.failed(new IOException("SERVICE_NOT_AVAILABLE"));
  }
}
