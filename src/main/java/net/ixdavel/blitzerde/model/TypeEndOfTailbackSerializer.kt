/*
 * Supplies a fresh serializer for the singleton Warning.Type.EndOfTailback; the object has no
 * serialized state, so decoding simply hands back the same shared instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package net.ixdavel.blitzerde.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object TypeEndOfTailbackSerializer : () -> KSerializer<Any> {
    override operator fun invoke() =
            ObjectSerializer<Any>("net.ixdavel.blitzerde.model.Warning.Type.EndOfTailback",
                    Warning.Type.EndOfTailback,
                    arrayOf<Annotation>()) as KSerializer<Any>
}
