/*
 * Supplies a serializer for the singleton Warning.Type.MobileRedLightCamera; its serial name must
 * stay identical to the inline entry used by the sealed Warning.Type serializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package net.ixdavel.blitzerde.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object TypeMobileRedLightCameraSerializer : () -> KSerializer<Any> {
    override operator fun invoke() =
            ObjectSerializer<Any>("net.ixdavel.blitzerde.model.Warning.Type.MobileRedLightCamera",
                    Warning.Type.MobileRedLightCamera,
                    arrayOf<Annotation>()) as KSerializer<Any>
}
