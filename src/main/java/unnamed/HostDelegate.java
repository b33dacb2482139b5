/*
 * Builds application-scoped objects lazily through Function0, choosing what to build by kind and
 * passing in the MainApplication.
 */
package unnamed;

import app.nous.rsq.MainApplication;
import com.facebook.react.ReactHost;
import kotlin.jvm.functions.Function0;

/** Lazy initializers of the application; kind 4 makes the React host. */
public final class HostDelegate implements Function0<Object> {
  private final int kind;
  private final MainApplication application;

  public HostDelegate(int kind, MainApplication application) {
    this.kind = kind;
    this.application = application;
  }

  @Override
  public Object invoke() {
    // Kind 4 creates a ReactHost for the application.
    if (kind == 4) {
      return new ReactHost(application);
    }
    // Any other kind throws, so an unknown kind never yields null.
    throw new IllegalStateException("No initializer of kind " + kind);
  }
}
