/*
 * Builds the polymorphic serializer for the sealed type Warning.AlertInfo.Type, which tags each
 * value with its subclass, LineAlert or PointAlert, and hands the body to that subclass's
 * generated serializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package net.ixdavel.blitzerde.model

import kotlin.reflect.KClass
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

internal object AlertInfoTypeCompanionSerializer : () -> KSerializer<Any> {
    /**
     * The class array and the serializer array pair up by index, so LineAlert gets the first
     * serializer; each call builds a new instance and casts it to KSerializer<Any>.
     */
    override operator fun invoke() =
            SealedClassSerializer("net.ixdavel.blitzerde.model.Warning.AlertInfo.Type",
                    Warning.AlertInfo.Type::class as KClass<Any>,
                    arrayOf<KClass<out Any>>(
                            Warning.AlertInfo.Type.LineAlert::class,
                            Warning.AlertInfo.Type.PointAlert::class),
                    arrayOf(
                            Warning.AlertInfo.Type.LineAlert.serializer(),
                            Warning.AlertInfo.Type.PointAlert.serializer()),
                    arrayOf<Annotation>()) as KSerializer<Any>
}
