// Stand-in for Expo modules' Module (expo-modules-core): the base class of a native module, with the app context it
// runs in and the events it sends to JS.
package expo.modules.kotlin.modules;

import expo.modules.kotlin.AppContext;
import java.util.Map;

public abstract class Module {
  /** Set by the app context when it registers the module. */
  public AppContext _appContext;

  public abstract ModuleDefinitionData definition();

  public final AppContext appContext() {
    if (_appContext == null) {
      throw new IllegalStateException("The module is not registered in an app context.");
    }
    return _appContext;
  }

  /** The result of an activity that the module started, as its OnActivityResult gets it; most modules start none. */
  public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {}

  /** Sends an event with the given body to the JS listeners of this module. */
  public final void sendEvent(String name, Map<String, ?> body) {
    appContext().emit(this, name, body);
  }
}
