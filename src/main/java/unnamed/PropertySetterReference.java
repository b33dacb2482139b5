/*
 * A two-argument Kotlin function reference that, when invoked, sets a value on a target through
 * its bound IntrospectedProperty and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** The bound reference IntrospectedProperty::set (kind 1). */
public final class PropertySetterReference extends FunctionReferenceImpl implements Function2 {
    public final int kind;

    /**
     * The superclass keeps receiver, owner, name, signature and flags for reflection and equality;
     * the receiver must be an IntrospectedProperty or invoke fails its cast.
     */
    public PropertySetterReference(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public Object invoke(Object target, Object value) {
        try {
            ((IntrospectedProperty) this.receiver).set(target, value);
        } catch (ReflectiveOperationException e) {
            // Function2's invoke declares no checked exceptions, so reflective failures are
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return Unit.INSTANCE;
    }
}
