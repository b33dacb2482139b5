package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;

/** kotlinx-coroutines' runBlocking: runs a suspend block on the calling thread until it completes. */
public final class CoroutineRunner {
  private CoroutineRunner() {}

  public static Object runBlocking(CoroutineContext context, Function2 block) throws InterruptedException {
    return BuildersKt.runBlocking(context, block);
  }
}
