/*
 * Builds, per invocation, the serializer for the singleton Warning.Type.BusLaneCheck, using the
 * internal ObjectSerializer that the suppression makes reachable; decoding returns the existing
 * object, never a copy.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package net.ixdavel.blitzerde.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object TypeBusLaneCheckSerializer : () -> KSerializer<Any> {
    override operator fun invoke() =
            ObjectSerializer<Any>("net.ixdavel.blitzerde.model.Warning.Type.BusLaneCheck",
                    Warning.Type.BusLaneCheck,
                    arrayOf<Annotation>()) as KSerializer<Any>
}
