package unnamed;

import java.net.URL;
import java.util.Map;

/** An upload or download task: where, how, and the plugin that configures it. */
public final class TransferTask {
  public final URL url;
  public final Map<String, String> headers;
  public final String body;
  public final String method;
  public final TransferPlugin plugin;

  public TransferTask(URL url, Map<String, String> headers, String body, String method, TransferPlugin plugin) {
    this.url = url;
    this.headers = headers;
    this.body = body;
    this.method = method;
    this.plugin = plugin;
  }
}
