/*
 * Supplies, on each call, a serializer for the singleton Warning.Type.Accident that writes an
 * empty structure under this serial name and decodes back to that same object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package net.ixdavel.blitzerde.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object TypeAccidentSerializer : () -> KSerializer<Any> {
    override operator fun invoke() =
            ObjectSerializer<Any>("net.ixdavel.blitzerde.model.Warning.Type.Accident",
                    Warning.Type.Accident,
                    arrayOf<Annotation>()) as KSerializer<Any>
}
