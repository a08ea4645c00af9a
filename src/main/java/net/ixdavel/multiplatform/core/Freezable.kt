package net.ixdavel.multiplatform.core

/**
 * Base of the value classes that are shared between threads. On Kotlin/Native an object had to be
 * frozen before another thread could read it; on the JVM every object may be shared, so freezing
 * leaves the object as it is.
 */
abstract class Freezable {
    fun freezeObject() {}
}
