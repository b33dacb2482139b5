/*
 * Wraps a kotlinx.serialization descriptor that a Function0 builds the first time any member is
 * asked for, then forwards every SerialDescriptor member to that one instance.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.List;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialKind;

/** A descriptor made on first use, so descriptors of recursive types can name each other. */
public final class DeferredDescriptor implements SerialDescriptor {
    private final Lazy original;

    public DeferredDescriptor(Function0 deferred) {
        // Kotlin's lazy without a mode argument is synchronized, so the function runs at most once
        // even when threads race, and the descriptor it returns need not exist until a member is
        // first called.
        original = LazyKt.lazy(deferred);
    }

    private SerialDescriptor original() {
        // Each call after the first returns the cached value; the cast throws ClassCastException
        // if the function returned something other than a SerialDescriptor.
        return (SerialDescriptor) original.getValue();
    }

    /**
     * Every forward goes through original(), so even reading the serial name forces the wrapped
     * descriptor to be built.
     */
    @Override public String getSerialName() { return original().getSerialName(); }
    @Override public SerialKind getKind() { return original().getKind(); }
    @Override public int getElementsCount() { return original().getElementsCount(); }
    @Override public String getElementName(int index) { return original().getElementName(index); }
    @Override public int getElementIndex(String name) { return original().getElementIndex(name); }
    @Override public List<Annotation> getElementAnnotations(int index) { return original().getElementAnnotations(index); }
    @Override public SerialDescriptor getElementDescriptor(int index) { return original().getElementDescriptor(index); }
    @Override public boolean isElementOptional(int index) { return original().isElementOptional(index); }
    @Override public boolean isNullable() { return original().isNullable(); }
    @Override public boolean isInline() { return original().isInline(); }
    @Override public List<Annotation> getAnnotations() { return original().getAnnotations(); }
}
