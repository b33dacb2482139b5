package unnamed

import expo.modules.kotlin.exception.CodedException

/** A module failure of a known kind, passed to JS with its own code (kind 11: the React context is gone). */
class ModuleException(val kind: Int) : CodedException(
    "ERR_MODULE_$kind",
    if (kind == 11) "The React context is no longer available." else "The module failed ($kind).",
    null
)
