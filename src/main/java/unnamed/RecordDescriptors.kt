package unnamed

/** Reads and writes a record's properties by their index. */
interface ObjectPropertyAccessor {
  fun get(index: Int, obj: Any?): Any?

  fun set(index: Int, obj: Any?, value: Any?)
}

/** Marks a class as a record. */
annotation class RecordMarker

object TypeToken

enum class Visibility { PUBLIC }

/** The lowest Android API level a record needs. */
class PlatformRequirement(@JvmField val minSdk: Int)

enum class PropertyKinds { DEFAULT }

enum class PropertyAnnotations { DEFAULT }

/** An annotation on a record or property: its arity, class and type token. */
class TypeDescriptor(@JvmField val arity: Int, @JvmField val type: Class<*>, @JvmField val token: TypeToken)

class PropertyDefinition(
  @JvmField val name: String,
  @JvmField val visibility: Visibility,
  @JvmField val annotations: Array<TypeDescriptor>,
  @JvmField val kind: PropertyKinds,
  @JvmField val index: Int,
  @JvmField val accessor: ObjectPropertyAccessor,
)

/** A record class with its properties, read without reflection. */
class ClassDescriptor(
  @JvmField val type: Class<*>,
  @JvmField val annotations: Array<TypeDescriptor>,
  @JvmField val properties: Array<PropertyDefinition>,
  @JvmField val propertyAnnotations: PropertyAnnotations,
) {
  /** The platforms' lowest API levels the record needs. */
  @JvmField var requirements: Array<PlatformRequirement> = emptyArray()

  constructor(type: Class<*>, annotations: Array<TypeDescriptor>, properties: Array<PropertyDefinition>, requirements: Array<PlatformRequirement>) :
    this(type, annotations, properties, PropertyAnnotations.DEFAULT) {
    this.requirements = requirements
  }

  /** The record as JS receives it: each property's name and value. */
  fun toMap(record: Any): Map<String, Any?> = properties.associate { it.name to it.accessor.get(it.index, record) }
}
