/*
 * Error listener that rebuilds a use case's session configuration when a session error is
 * reported, choosing the work by the kind code set in the constructor. Kind 0 treats the owner as
 * a capture use case and the payload as its pipeline. Any other kind treats them as a preview use
 * case and a Size. Both paths end by handing over a fresh session config and signalling a reset,
 * so the owner must already hold the state that createPipeline reads.
 */
package unnamed;

import android.util.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

public final class DeferredActionCallback implements ErrorListener {
   public final int kind;
   public final UseCase owner;
   public final Object payload;

   @Override
   public final void accept(SessionError error) {
      // The error argument is not inspected; only kind decides which rebuild runs.
      switch (this.kind) {
         case 0:
            CaptureUseCase capture = (CaptureUseCase)this.owner;
            CapturePipeline pipeline = (CapturePipeline)this.payload;
            // The capture is rebuilt only while the use case is still bound to a camera; otherwise
            // the error is dropped.
            if (capture.getCamera() != null) {
               // The main-thread check comes before any of the listener, surface or pipeline
               // fields below are touched.
               Threads.checkMainThread();
               // The old listener and surface are closed and cleared before createPipeline runs,
               // so the new config is not built on top of them.
               CloseableErrorListener errorListener = capture.closeableErrorListener;
               if (errorListener != null) {
                  errorListener.close();
                  capture.closeableErrorListener = null;
               }

               DeferrableSurface surface = capture.deferrableSurface;
               if (surface != null) {
                  surface.close();
                  capture.deferrableSurface = null;
               }

               pipeline.reset();
               capture.clearPipeline();
               Object[] configs = new Object[1];
               CaptureConfig config = (CaptureConfig)capture.currentConfig;
               StreamSpec streamSpec = capture.attachedStreamSpec;
               // Throws a NullPointerException here if no stream spec is attached, before any
               // config is built.
               streamSpec.getClass();
               // The new builder is stored back on the use case, and its built config becomes the
               // only entry in the list passed on.
               configs[0] = (capture.sessionConfigBuilder = capture.createPipeline(config, streamSpec)).build();
               ArrayList list = new ArrayList(1);
               Object single = configs[0];
               Objects.requireNonNull(single);
               list.add(single);
               capture.updateSessionConfig(Collections.unmodifiableList(list));
               capture.notifyReset();
            }

            return;
         default:
            // The preview path rebuilds straight from the given resolution and closes nothing
            // first.
            PreviewUseCase preview = (PreviewUseCase)this.owner;
            Size resolution = (Size)this.payload;
            preview.updateSessionConfig(CollectionsKt.listOf(preview.createPipeline(resolution).build()));
            preview.notifyReset();
      }
   }

   public DeferredActionCallback(UseCase owner, Object payload, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.payload = payload;
   }
}
