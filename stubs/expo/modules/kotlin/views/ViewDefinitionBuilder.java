// Stand-in for Expo modules' view definition (the View(ViewClass::class) { Prop(...) } DSL): the module's native
// view class, made with (Context, AppContext), and the setter of each prop JS gives it.
package expo.modules.kotlin.views;

import android.content.Context;
import android.view.View;
import expo.modules.kotlin.AppContext;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.jvm.functions.Function2;

public final class ViewDefinitionBuilder<T extends View> {
  public final Class<T> viewClass;
  public final Map<String, Function2<T, Object, ?>> props = new LinkedHashMap<>();

  public ViewDefinitionBuilder(Class<T> viewClass) {
    this.viewClass = viewClass;
  }

  public void Prop(String name, Function2<T, Object, ?> setter) {
    props.put(name, setter);
  }

  /** Makes the view as Expo does when JS mounts it. */
  public T createView(Context context, AppContext appContext) {
    try {
      return viewClass.getConstructor(Context.class, AppContext.class).newInstance(context, appContext);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot make view " + viewClass.getName(), e);
    }
  }

  /** Hands a prop value from JS to the view's setter; unknown props are refused. */
  @SuppressWarnings("unchecked")
  public void setProp(View view, String name, Object value) {
    Function2<T, Object, ?> setter = props.get(name);
    if (setter == null) {
      throw new IllegalArgumentException(viewClass.getSimpleName() + " has no prop " + name);
    }
    setter.invoke((T) view, value);
  }
}
