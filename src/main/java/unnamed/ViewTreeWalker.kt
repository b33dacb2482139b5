package unnamed

import android.view.View
import android.view.ViewGroup

/** Lazy walks over registered entries or over a view hierarchy. */
object ViewTreeWalker {

    /** Values of both registry maps, pending ones first. */
    fun entries(registry: ViewRegistry): Sequence<Any?> = sequence {
        // Lazy: each map is read only when iteration reaches it.
        yieldAll(registry.pending.values)
        yieldAll(registry.active.values)
    }

    /** The view itself, then the views below it when it is a group. */
    fun walk(view: View): Sequence<View> = sequence {
        // The root comes before its descendants; a non-group yields only itself.
        yield(view)
        if (view is ViewGroup) {
            yieldAll(DescendantViews(ChildViewSource(8, view)))
        }
    }
}
