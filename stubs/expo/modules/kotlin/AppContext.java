// Stand-in for Expo modules' AppContext with its module registry and the JS bridge: makes the modules of the app's
// package list, gives them the React context and the current activity, runs a JS call (module name, function name,
// JSON arguments) on the function's body (an async function's on a background thread), and hands the events modules
// send to the JS side's listener.
package expo.modules.kotlin;

import android.app.Activity;
import android.os.Looper;
import com.facebook.react.bridge.ReactApplicationContext;
import expo.modules.kotlin.modules.Module;
import expo.modules.kotlin.modules.ModuleDefinitionData;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Shadows;
import unnamed.LegacyModuleRegistry;

public final class AppContext {
  /** The JS side's listener for module events. */
  public interface JsEventListener {
    void onEvent(String moduleName, String eventName, Map<String, ?> body);
  }

  /** The JS side's end of an async function's promise that settles after the call returned. */
  public interface JsPromiseListener {
    void onSettled(String moduleName, String functionName, String json, Throwable error);
  }

  private final ReactApplicationContext reactContext;
  private final Map<String, ModuleDefinitionData> definitions = new LinkedHashMap<>();
  private final Map<Module, String> names = new LinkedHashMap<>();
  public JsEventListener jsEventListener;
  public JsPromiseListener jsPromiseListener;
  /** The modules registered by their interface class (Expo's legacy module registry). */
  public final LegacyModuleRegistry legacyModuleRegistry = new LegacyModuleRegistry();

  public AppContext(ReactApplicationContext reactContext, List<Class<? extends Module>> moduleClasses) {
    this.reactContext = reactContext;
    for (Class<? extends Module> moduleClass : moduleClasses) {
      Module module;
      try {
        module = moduleClass.getDeclaredConstructor().newInstance();
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Cannot make module " + moduleClass.getName(), e);
      }
      module._appContext = this;
      ModuleDefinitionData definition = module.definition();
      definitions.put(definition.name, definition);
      names.put(module, definition.name);
    }
  }

  public ReactApplicationContext getReactContext() {
    return reactContext;
  }

  /** The app's cache directory (Expo's appContext.cacheDirectory). */
  public java.io.File getCacheDir() {
    return reactContext.getCacheDir();
  }

  public Activity currentActivity() {
    return reactContext.getCurrentActivity();
  }

  /** An activity's result, handed to each module (Expo's OnActivityResult). */
  public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    for (Module module : names.keySet()) {
      module.onActivityResult(requestCode, resultCode, data);
    }
  }

  public Module module(String moduleName) {
    for (Map.Entry<Module, String> entry : names.entrySet()) {
      if (entry.getValue().equals(moduleName)) {
        return entry.getKey();
      }
    }
    return null;
  }

  /**
   * Calls a module function as JS would: arguments as a JSON array, the result back as JSON text. An async function's
   * promise that is still pending gives null here, and its result or error later to the promise listener.
   */
  public String callFunction(String moduleName, String functionName, String jsonArguments) throws JSONException {
    ModuleDefinitionData definition = definitions.get(moduleName);
    if (definition == null) {
      throw new IllegalArgumentException("No native module named " + moduleName);
    }
    Function1<Object[], Object> body = definition.functions.get(functionName);
    if (body == null) {
      throw new IllegalArgumentException("The module " + moduleName + " has no function " + functionName);
    }
    JSONArray arguments = new JSONArray(jsonArguments.isEmpty() ? "[]" : jsonArguments);
    Object[] values = new Object[arguments.length()];
    for (int i = 0; i < values.length; i++) {
      values[i] = fromJson(arguments.get(i));
    }
    Object result = definition.asyncFunctions.contains(functionName) ? awaitAsync(body, values) : body.invoke(values);
    if (result instanceof CompletableFuture) {
      CompletableFuture<?> promise = (CompletableFuture<?>) result;
      if (!promise.isDone()) {
        promise.whenComplete((value, error) -> {
          if (jsPromiseListener != null) {
            jsPromiseListener.onSettled(moduleName, functionName, error == null ? toJson(value) : null, error);
          }
        });
        return null;
      }
      try {
        result = promise.get();
      } catch (ExecutionException | InterruptedException e) {
        // The body's own exception reaches JS, as a rejected promise does.
        throw AppContext.<RuntimeException>sneaky(e.getCause());
      }
    }
    return toJson(result);
  }

  private static String toJson(Object result) {
    Object json = JSONObject.wrap(result == Unit.INSTANCE ? null : jsValue(result));
    return json instanceof String ? JSONObject.quote((String) json) : String.valueOf(json);
  }

  /** A Bundle reaches JS as an object of its keys (a Bundle inside it too). */
  private static Object jsValue(Object value) {
    if (!(value instanceof android.os.Bundle)) {
      return value;
    }
    android.os.Bundle bundle = (android.os.Bundle) value;
    Map<String, Object> map = new LinkedHashMap<>();
    for (String key : bundle.keySet()) {
      map.put(key, jsValue(bundle.get(key)));
    }
    return map;
  }

  /** Mounts the native view of a module as JS would, and gives it the props (JSON object). */
  public android.view.View createView(String moduleName, android.content.Context context, String jsonProps)
      throws JSONException {
    ModuleDefinitionData definition = definitions.get(moduleName);
    if (definition == null || definition.view == null) {
      throw new IllegalArgumentException("No native view in module " + moduleName);
    }
    android.view.View view = definition.view.createView(context, this);
    JSONObject props = new JSONObject(jsonProps.isEmpty() ? "{}" : jsonProps);
    for (Iterator<String> keys = props.keys(); keys.hasNext(); ) {
      String key = keys.next();
      definition.view.setProp(view, key, fromJson(props.get(key)));
    }
    return view;
  }

  /** Hands an event of a registered module to the JS listener; events without a listener are dropped, as in JS. */
  public void emit(Module module, String eventName, Map<String, ?> body) {
    JsEventListener listener = jsEventListener;
    if (listener != null) {
      listener.onEvent(names.get(module), eventName, body);
    }
  }

  /** JS values as the bridge hands them to Java: numbers as Double, objects as maps, arrays as lists. */
  private static Object fromJson(Object value) throws JSONException {
    if (value == JSONObject.NULL) {
      return null;
    }
    if (value instanceof Number) {
      return ((Number) value).doubleValue();
    }
    if (value instanceof JSONObject) {
      JSONObject object = (JSONObject) value;
      Map<String, Object> map = new LinkedHashMap<>();
      for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
        String key = keys.next();
        map.put(key, fromJson(object.get(key)));
      }
      return map;
    }
    if (value instanceof JSONArray) {
      JSONArray array = (JSONArray) value;
      List<Object> list = new ArrayList<>();
      for (int i = 0; i < array.length(); i++) {
        list.add(fromJson(array.get(i)));
      }
      return list;
    }
    return value;
  }

  /**
   * Runs an async function's body on Expo's background queue and waits for its promise as the JS side awaits it; the
   * main thread keeps running its work meanwhile, as on a device. A rejection is thrown as the body's own error.
   */
  private static Object awaitAsync(Function1<Object[], Object> body, Object[] values) {
    FutureTask<Object> task = new FutureTask<>(() -> body.invoke(values));
    Thread queue = new Thread(task, "expo.modules.AsyncFunctionQueue");
    queue.start();
    while (true) {
      try {
        return task.get(5, TimeUnit.MILLISECONDS);
      } catch (TimeoutException e) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
      } catch (ExecutionException e) {
        throw AppContext.<RuntimeException>sneaky(e.getCause());
      } catch (InterruptedException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> T sneaky(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
