/*
 * Acts as a Kotlin function reference: invoking it casts the bound receiver to
 * BroadcastReceiver.PendingResult and calls finish on it. The superclass keeps the arity,
 * receiver, owner, name, signature and flags; kind only tells instances apart.
 */
package unnamed;

import android.content.BroadcastReceiver;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** The bound reference PendingResult::finish; kind tells the two places that make one apart. */
public final class FinishFunction extends FunctionReferenceImpl implements Function0 {
    public final int kind;

    public FinishFunction(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        ((BroadcastReceiver.PendingResult) this.receiver).finish();
        // Unit.INSTANCE is the value a Kotlin () -> Unit caller expects back.
        return Unit.INSTANCE;
    }
}
