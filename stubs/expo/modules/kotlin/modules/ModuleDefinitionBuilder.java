// Stand-in for Expo modules' ModuleDefinitionBuilder (the ModuleDefinition { ... } DSL): names the module, binds JS
// function names to their bodies (plain or promise-returning) and declares the events.
package expo.modules.kotlin.modules;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import kotlin.jvm.functions.Function1;

public final class ModuleDefinitionBuilder {
  private final Module module;
  private String name;
  private final Map<String, Function1<Object[], Object>> functions = new LinkedHashMap<>();
  private final Set<String> events = new LinkedHashSet<>();
  private final Set<String> asyncFunctions = new LinkedHashSet<>();

  public ModuleDefinitionBuilder(Module module) {
    this.module = module;
  }

  public void Name(String name) {
    this.name = name;
  }

  /** A function JS calls with an array of arguments; the body's return value goes back to JS. */
  @SuppressWarnings("unchecked")
  public void Function(String name, Function1 body) {
    functions.put(name, (Function1<Object[], Object>) body);
  }

  /** A function JS calls for a promise: the body runs off the JS thread and its return value settles the promise. */
  public void AsyncFunction(String name, Function1<Object[], Object> body) {
    Function(name, body);
    asyncFunctions.add(name);
  }

  public void Events(String... names) {
    events.addAll(Arrays.asList(names));
  }

  public ModuleDefinitionData buildModule() {
    return new ModuleDefinitionData(name != null ? name : module.getClass().getSimpleName(), functions, events, asyncFunctions);
  }
}
