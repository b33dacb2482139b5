// Stand-in for the video thumbnail library's module CreateThumbnail: create(options) makes the thumbnail of
// options.url on an IO coroutine (StageBlock kind 4) and resolves the promise with it.
package unnamed;

import com.facebook.react.bridge.Arguments;
import expo.modules.kotlin.modules.Module;
import expo.modules.kotlin.modules.ModuleDefinitionBuilder;
import expo.modules.kotlin.modules.ModuleDefinitionData;
import java.util.Map;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

public final class VideoThumbnails extends Module {
  @Override
  @SuppressWarnings("unchecked")
  public ModuleDefinitionData definition() {
    ModuleDefinitionBuilder builder = new ModuleDefinitionBuilder(this);
    builder.Name("CreateThumbnail");
    builder.AsyncFunction("create", arguments -> {
      Arguments.HashWritableMap options = new Arguments.HashWritableMap((Map<String, ?>) arguments[0]);
      try {
        return BuildersKt.runBlocking(Dispatchers.getIO(),
            new StageBlock(appContext().getReactContext(), options, options.getString("url"), null));
      } catch (InterruptedException e) {
        throw new IllegalStateException(e);
      }
    });
    return builder.buildModule();
  }
}
