/*
 * Runs as a two-state machine. Label 0 starts polishRecording and passes itself as both the scope
 * and the continuation. Label 1 takes the value it is resumed with after a suspension. invoke
 * builds a fresh copy through create, so each run starts at label 0.
 */
package unnamed;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The suspend block AudioHelper.encodeToFile runs in the background: it polishes the recording in file and returns
 * the polished file. The block is the scope polishRecording runs in, so the encoder checks its cancellation.
 */
public final class CameraCoroutine extends SuspendLambda implements Function2<Object, Object, Object>, CoroutineScope {
    public final File file;
    private int label;

    public CameraCoroutine(File file, Continuation completion) {
        super(2, completion);
        this.file = file;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        // The context comes from the completion continuation, so polishRecording sees that Job's
        // cancellation.
        return getContext();
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        // The copy keeps only the file; its label starts at 0.
        return new CameraCoroutine(file, completion);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((CameraCoroutine) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        switch (label) {
            case 0: {
                ResultKt.throwOnFailure(result);
                // Set before the call so that a resume after suspension lands in case 1 and does
                // not run the polish a second time.
                label = 1;
                // Returns either the polished file at once or the suspension marker, which makes
                // the caller wait for resume.
                Object polished = CameraCoroutineKt.polishRecording(this, file, this);
                return polished;
            }
            case 1: {
                ResultKt.throwOnFailure(result);
                // The value resumed with is the polished file.
                return result;
            }
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
