// Stand-in for the document scanner plug-in's result handling: when the scanner activity returns its pages and PDF,
// they are exported into the output folder on an IO coroutine (StageBlock kind 3) and the promise gets the result.
package unnamed;

import android.os.Bundle;
import com.facebook.react.bridge.ReactApplicationContext;
import kotlinx.coroutines.Dispatchers;

public final class DocumentScanner {
  private DocumentScanner() {}

  public static Bundle onScanResult(ReactApplicationContext context, DocumentScanResult result, ExportTarget target)
      throws InterruptedException {
    return (Bundle) CoroutineRunner.runBlocking(Dispatchers.getIO(), new StageBlock(context, result, target, null, 3));
  }
}
