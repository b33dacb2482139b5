/*
 * Singleton function object that takes a PropertyDescriptor and returns the result of its
 * declaresDefaultValue(), so that check can be passed wherever a one-argument function is
 * expected.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class DeclaresDefaultValueReference extends FunctionReferenceImpl implements Function1 {
    public static final DeclaresDefaultValueReference INSTANCE = new DeclaresDefaultValueReference(1, PropertyDescriptor.class, "declaresDefaultValue", "declaresDefaultValue()Z", 0);

    public DeclaresDefaultValueReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object receiver) {
        PropertyDescriptor descriptor = (PropertyDescriptor) receiver;
        // A null receiver makes getClass() throw NullPointerException here, before
        // declaresDefaultValue is reached.
        descriptor.getClass();
        return descriptor.declaresDefaultValue();
    }
}
