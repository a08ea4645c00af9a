/*
 * Builds a serializer for the singleton Warning.Type.OvertakeCheck, emitting only an empty
 * structure under this serial name and decoding back to the shared object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package net.ixdavel.blitzerde.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object TypeOvertakeCheckSerializer : () -> KSerializer<Any> {
    override operator fun invoke() =
            ObjectSerializer<Any>("net.ixdavel.blitzerde.model.Warning.Type.OvertakeCheck",
                    Warning.Type.OvertakeCheck,
                    arrayOf<Annotation>()) as KSerializer<Any>
}
