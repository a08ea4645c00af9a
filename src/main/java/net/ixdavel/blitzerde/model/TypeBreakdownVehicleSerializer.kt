/*
 * Returns a new ObjectSerializer for the singleton Warning.Type.BreakdownVehicle; it carries no
 * fields, so reading always yields that one instance and writing emits only structure markers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package net.ixdavel.blitzerde.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object TypeBreakdownVehicleSerializer : () -> KSerializer<Any> {
    override operator fun invoke() =
            ObjectSerializer<Any>("net.ixdavel.blitzerde.model.Warning.Type.BreakdownVehicle",
                    Warning.Type.BreakdownVehicle,
                    arrayOf<Annotation>()) as KSerializer<Any>
}
