// Stand-in for expo-modules-core's Either: a JS argument that holds a value of one of two types.
package expo.modules.kotlin.types

open class Either<FirstType, SecondType>(@JvmField val value: Any?)
