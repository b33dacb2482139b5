// Stand-in for the document scanner plug-in's module DocumentScanner: scanDocument opens ML Kit's scanner; when the
// scanner returns its pages and PDF, they are exported into the output folder on an IO coroutine (StageBlock
// kind 3) and the promise gets the result.
package unnamed;

import android.os.Bundle;
import expo.modules.kotlin.modules.Module;
import expo.modules.kotlin.modules.ModuleDefinitionBuilder;
import expo.modules.kotlin.modules.ModuleDefinitionData;
import java.io.File;
import java.util.concurrent.CompletableFuture;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

public final class DocumentScanner extends Module {
  private CompletableFuture<Object> promise;

  @Override
  public ModuleDefinitionData definition() {
    ModuleDefinitionBuilder builder = new ModuleDefinitionBuilder(this);
    builder.Name("DocumentScanner");
    builder.Function("scanDocument", (Function1<Object[], Object>) arguments -> promise = new CompletableFuture<>());
    return builder.buildModule();
  }

  /** Whether a call waits for the device side's result. */
  public boolean waiting() {
    return promise != null && !promise.isDone();
  }

  /** The scanner activity returns its result; the pages and the PDF go to the scans folder in the cache. */
  public void onScanResult(DocumentScanResult result) {
    try {
      ExportTarget target = new ExportTarget(new File(appContext().getCacheDir(), "scans"));
      promise.complete((Bundle) BuildersKt.runBlocking(Dispatchers.getIO(),
          new StageBlock(appContext().getReactContext(), result, target, null, 3)));
    } catch (Exception e) {
      promise.completeExceptionally(e);
    }
  }
}
