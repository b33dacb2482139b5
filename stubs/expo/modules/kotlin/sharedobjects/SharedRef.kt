// Stand-in for expo-modules-core's SharedRef, a native object shared with JS (as a type only).
package expo.modules.kotlin.sharedobjects

open class SharedRef<T>(val ref: T)
