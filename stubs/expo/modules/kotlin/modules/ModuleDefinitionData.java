// Stand-in for Expo modules' ModuleDefinitionData: what a module's definition declares (its JS name, its functions
// and the events it sends).
package expo.modules.kotlin.modules;

import java.util.Map;
import java.util.Set;
import expo.modules.kotlin.views.ViewDefinitionBuilder;
import kotlin.jvm.functions.Function1;

public final class ModuleDefinitionData {
  public final String name;
  public final Map<String, Function1<Object[], Object>> functions;
  public final Set<String> events;
  /** The functions whose body runs off the JS thread and answers through a promise. */
  public final Set<String> asyncFunctions;
  /** The module's native view, if it has one. */
  public ViewDefinitionBuilder<?> view;

  public ModuleDefinitionData(String name, Map<String, Function1<Object[], Object>> functions, Set<String> events,
      Set<String> asyncFunctions) {
    this.name = name;
    this.functions = functions;
    this.events = events;
    this.asyncFunctions = asyncFunctions;
  }
}
