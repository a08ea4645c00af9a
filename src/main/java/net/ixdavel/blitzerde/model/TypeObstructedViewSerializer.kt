/*
 * Returns, on each call, an ObjectSerializer for the singleton Warning.Type.ObstructedView, built
 * with no annotations and cast to KSerializer<Any> for untyped callers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package net.ixdavel.blitzerde.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object TypeObstructedViewSerializer : () -> KSerializer<Any> {
    override operator fun invoke() =
            ObjectSerializer<Any>("net.ixdavel.blitzerde.model.Warning.Type.ObstructedView",
                    Warning.Type.ObstructedView,
                    arrayOf<Annotation>()) as KSerializer<Any>
}
