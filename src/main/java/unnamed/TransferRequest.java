package unnamed;

import java.util.Map;

/** The request a transfer task becomes, with its plugin's configuration and class name. */
public final class TransferRequest {
  public final String url;
  public final Map<String, String> headers;
  public final String body;
  public final String method;
  public final PluginConfig config;
  public final String pluginName;

  public TransferRequest(String url, Map<String, String> headers, String body, String method, PluginConfig config, String pluginName) {
    this.url = url;
    this.headers = headers;
    this.body = body;
    this.method = method;
    this.config = config;
    this.pluginName = pluginName;
  }
}
