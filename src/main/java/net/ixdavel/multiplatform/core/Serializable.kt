package net.ixdavel.multiplatform.core

/**
 * Marks classes that may be written with Java serialization (e.g. by the persistence handlers).
 */
typealias Serializable = java.io.Serializable
