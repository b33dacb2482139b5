package unnamed

import android.view.View
import android.view.ViewGroup

/** Views kept by id: those waiting to be mounted and those mounted. */
class ViewRegistry {
    val pending: MutableMap<Any?, Any?> = LinkedHashMap()
    val active: MutableMap<Any?, Any?> = LinkedHashMap()
}

/** Kind 8: the direct children of a view group, in order. */
class ChildViewSource(val kind: Int, val group: ViewGroup) : Iterable<View> {
    override fun iterator(): Iterator<View> = (0 until group.childCount).map { group.getChildAt(it) }.iterator()
}

/** Every view below a group, depth first: each child, then the views below it. */
class DescendantViews(private val source: ChildViewSource) : Sequence<View> {
    override fun iterator(): Iterator<View> = sequence {
        for (child in source) {
            yield(child)
            if (child is ViewGroup) yieldAll(DescendantViews(ChildViewSource(source.kind, child)))
        }
    }.iterator()
}
