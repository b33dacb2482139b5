// Stand-in for Expo modules' ModuleDefinitionBuilder (the ModuleDefinition { ... } DSL): names the module, binds JS
// function names to their bodies (plain or promise-returning) and declares the events.
package expo.modules.kotlin.modules;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import expo.modules.kotlin.views.ViewDefinitionBuilder;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ModuleDefinitionBuilder {
  private final Module module;
  private String name;
  private final Map<String, Function1<Object[], Object>> functions = new LinkedHashMap<>();
  private final Set<String> events = new LinkedHashSet<>();
  private final Set<String> asyncFunctions = new LinkedHashSet<>();
  private ViewDefinitionBuilder<?> view;
  /** The classes whose instances the module shares with JS by id. */
  public final List<Class<?>> sharedObjectClasses = new ArrayList<>();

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

  /**
   * A function whose body is a coroutine (Expo's AsyncFunction ... Coroutine), called with the arguments and its
   * continuation. JS gets a promise: settled when the call returns if the body ends without waiting, else when it ends.
   */
  public void AsyncFunction(String name, Function2<Object[], Object, Object> body) {
    functions.put(name, arguments -> ModuleDefinitionKt.startPromise(body, arguments));
  }

  public void Events(String... names) {
    events.addAll(Arrays.asList(names));
  }

  /** The module's native view: its class and props. */
  public <T extends android.view.View> ViewDefinitionBuilder<T> View(Class<T> viewClass) {
    ViewDefinitionBuilder<T> definition = new ViewDefinitionBuilder<>(viewClass);
    view = definition;
    return definition;
  }

  public ModuleDefinitionData buildModule() {
    ModuleDefinitionData data = new ModuleDefinitionData(name != null ? name : module.getClass().getSimpleName(),
        functions, events, asyncFunctions);
    data.view = view;
    return data;
  }
}
