// Stand-in for Expo modules' module definition builder: the module's name and shared object classes.
package io.github.expo.modules.v2.modules;

import java.util.ArrayList;
import java.util.List;

public class ModuleBuilder {
  public String name;
  public final List<Class<?>> sharedObjectClasses = new ArrayList<>();
}
