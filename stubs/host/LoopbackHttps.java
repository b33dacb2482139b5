// Stands in for the Nous server's TLS front: one HttpsServer on loopback port 443 with the self-signed key the
// build makes (pom: stand-in-server). The JVM trusts that certificate (javax.net.ssl.trustStore) and finds the
// code's fixed hosts on loopback through -Djdk.net.hosts.file, so the URLs in the code stay as they are.
package host;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class LoopbackHttps {
  private static HttpsServer server;

  private LoopbackHttps() {}

  /** The running server, started on first use; endpoints add their contexts to it. */
  public static synchronized HttpsServer get() throws Exception {
    if (server == null) {
      // Robolectric loads this class once per sandbox (test configuration), but port 443 is the JVM's: the server is
      // kept JVM-wide, in the system properties.
      synchronized (System.getProperties()) {
        Object shared = System.getProperties().get(LoopbackHttps.class.getName());
        if (shared == null) {
          HttpsServer started = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
          started.setHttpsConfigurator(new HttpsConfigurator(tls()));
          started.setExecutor(Executors.newCachedThreadPool());
          started.start();
          System.getProperties().put(LoopbackHttps.class.getName(), started);
          shared = started;
        }
        server = (HttpsServer) shared;
      }
    }
    return server;
  }

  /** Serves the path with the handler, in place of what an earlier sandbox's endpoints served there. */
  public static void serve(String path, HttpHandler handler) throws Exception {
    HttpsServer running = get();
    try {
      running.removeContext(path);
    } catch (IllegalArgumentException notServedYet) {
      // The first sandbox to serve the path.
    }
    running.createContext(path, handler);
  }

  /** The server side's TLS, with the build's self-signed key. */
  public static SSLContext tls() throws Exception {
    char[] password = "stand-in".toCharArray();
    KeyStore keys = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(System.getProperty("stand-in.keyStore"))) {
      keys.load(in, password);
    }
    // The JVM's first TLS provider serves both ends (under Robolectric that is Conscrypt).
    KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keyManagers.init(keys, password);
    SSLContext tls = SSLContext.getInstance("TLS");
    tls.init(keyManagers.getKeyManagers(), null, null);
    return tls;
  }
}
