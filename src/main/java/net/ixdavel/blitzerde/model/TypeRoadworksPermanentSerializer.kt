/*
 * Creates per call the serializer for the singleton Warning.Type.RoadworksPermanent; since the
 * object holds no encoded fields, reading always yields that same instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package net.ixdavel.blitzerde.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object TypeRoadworksPermanentSerializer : () -> KSerializer<Any> {
    override operator fun invoke() =
            ObjectSerializer<Any>("net.ixdavel.blitzerde.model.Warning.Type.RoadworksPermanent",
                    Warning.Type.RoadworksPermanent,
                    arrayOf<Annotation>()) as KSerializer<Any>
}
