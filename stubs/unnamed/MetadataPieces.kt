// Stands in for the key/value metadata source types EmptyMetadata implements and names (library unidentified).
package unnamed

interface MetadataSource {
    fun getOrDefault(key: MetadataKey, defaultValue: MetadataValue): Any?
    fun find(query: MetadataQuery): Any?
    fun get(key: MetadataKey): Any?
    fun getState(): MetadataState
    fun getSettings(): Map<*, *>
    fun isEmpty(): Boolean
    fun getDuration(): Long
}

class MetadataKey(val name: String)

class MetadataValue(val value: Any?)

class MetadataQuery(val key: MetadataKey)

/** A source's state: its entries and four optional parts; a set bit of mask marks a part left at its default. */
class MetadataState(@JvmField val entries: List<*>, @JvmField val first: Any?, @JvmField val second: Any?,
                    @JvmField val third: Any?, @JvmField val fourth: Any?, @JvmField val mask: Int)

object EmptyEntries {
    @JvmField
    val INSTANCE: Map<Any?, Any?> = emptyMap()
}
