// Stand-in for Expo modules' shared object registry: the classes whose instances are shared with JS by id.
package io.github.expo.modules.v2.sharedobjects;

import io.github.expo.modules.v2.modules.ModuleBuilder;
import java.util.LinkedHashSet;
import java.util.Set;

public final class SharedObjectRegistry {
  private SharedObjectRegistry() {}

  private static final Set<Class<?>> classes = new LinkedHashSet<>();

  /** Registers a shared object class; true when it was new. */
  public static synchronized Boolean register(Class<?> cls) {
    return classes.add(cls);
  }

  /** Registers a module's shared object classes; the number now registered. */
  public static synchronized Integer registerModule(ModuleBuilder builder) {
    classes.addAll(builder.sharedObjectClasses);
    return classes.size();
  }
}
