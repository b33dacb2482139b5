/*
 * Wraps an image source so that the first close, even one whose delegated close throws, also runs
 * the given task.
 */
package unnamed;

import java.io.IOException;

public final class CloseOnceStream extends ImageSourceWrapper {
   public boolean closed;
   public final SwitchTask runnable;

   public CloseOnceStream(SwitchTask closeRunnable, ImageSource resource) {
      super(resource);
      this.runnable = closeRunnable;
   }

   // Runs the close callback only on the first close.
   @Override
   public final void close() throws IOException {
      try {
         super.close();
      } finally {
         if (!this.closed) {
            // Set before the task runs, so a close made from inside the task does not run it
            // again.
            this.closed = true;
            this.runnable.invoke();
         }

      }

   }
}
