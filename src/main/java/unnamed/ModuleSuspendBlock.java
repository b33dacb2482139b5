package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * A suspend block of the native module, run by runBlocking. Kind 1, the one the module runs, releases all the
 * module holds: the screen-capture watch, the screenshot and recording callbacks, the focus watch and the nearby
 * table's radios.
 */
public final class ModuleSuspendBlock extends SuspendLambda implements Function2<Object, Object, Object> {
   public final int kind;
   public final AppNativeModule module;

   public ModuleSuspendBlock(int kind, Continuation completion, AppNativeModule module) {
      super(2, completion);
      this.kind = kind;
      this.module = module;
   }

   @Override
   public Continuation create(Object value, Continuation completion) {
      return new ModuleSuspendBlock(kind, completion, module);
   }

   @Override
   public Object invoke(Object scope, Object completion) {
      return ((ModuleSuspendBlock) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      module.releaseScreenCapture(null);
      AppNativeModule.unregisterCaptureCallbacks(module);
      AppNativeModule.removeFocusListener(module);
      NearbyBleChannel channel = module.mediaStore;
      if (channel != null) {
         channel.stopAllRadios();
      }
      module.mediaStore = null;
      return Unit.INSTANCE;
   }
}
