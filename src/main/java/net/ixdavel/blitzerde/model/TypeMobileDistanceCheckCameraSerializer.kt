/*
 * Each invocation returns a new ObjectSerializer for the singleton
 * Warning.Type.MobileDistanceCheckCamera, reachable only because the file-level suppression hides
 * the internal class's visibility errors.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package net.ixdavel.blitzerde.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object TypeMobileDistanceCheckCameraSerializer : () -> KSerializer<Any> {
    override operator fun invoke() =
            ObjectSerializer<Any>("net.ixdavel.blitzerde.model.Warning.Type.MobileDistanceCheckCamera",
                    Warning.Type.MobileDistanceCheckCamera,
                    arrayOf<Annotation>()) as KSerializer<Any>
}
