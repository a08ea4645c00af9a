/*
 * Builds a serializer for the singleton Warning.Type.HeightCheck, writing an empty structure named
 * by the serial name string and reading back that one existing object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package net.ixdavel.blitzerde.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object TypeHeightCheckSerializer : () -> KSerializer<Any> {
    override operator fun invoke() =
            ObjectSerializer<Any>("net.ixdavel.blitzerde.model.Warning.Type.HeightCheck",
                    Warning.Type.HeightCheck,
                    arrayOf<Annotation>()) as KSerializer<Any>
}
