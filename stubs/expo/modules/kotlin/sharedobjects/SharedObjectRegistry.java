// Stand-in for Expo modules' shared object registry: the classes whose instances are shared with JS by id.
package expo.modules.kotlin.sharedobjects;

import expo.modules.kotlin.modules.ModuleDefinitionBuilder;
import java.util.LinkedHashSet;
import java.util.Set;

public final class SharedObjectRegistry {
  private SharedObjectRegistry() {}

  private static final Set<Class<?>> classes = new LinkedHashSet<>();

  /** Registers a shared object class; true when it was new. */
  public static synchronized Boolean registerClass(Class<?> cls) {
    return classes.add(cls);
  }

  /** Registers a module's shared object classes; the number now registered. */
  public static synchronized Integer registerModuleClasses(ModuleDefinitionBuilder builder) {
    classes.addAll(builder.sharedObjectClasses);
    return classes.size();
  }
}
