package unnamed;

import expo.modules.kotlin.exception.CodedException;

/** expo-modules-core's module errors, by kind (11: the React context is gone). */
public final class ModuleException extends CodedException {
    public final int kind;

    public ModuleException(int kind) {
        super(kind == 11 ? "ERR_REACT_CONTEXT_LOST" : "ERR_MODULE", kind == 11 ? "The React context is no longer available." : "The module failed.", null);
        this.kind = kind;
    }
}
