package unnamed

/** A lazily read value: the type of one module function argument. */
interface ActionLambda : () -> Any?

/** The target of a shared native reference. */
open class RefTarget
