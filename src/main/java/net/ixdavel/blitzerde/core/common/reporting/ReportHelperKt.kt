/*
 * Creates a fresh Warning.Type for a report from its class. The five camera and section-control
 * kinds receive the optional allowed speed and false as their second argument. Roadworks and
 * accident kinds are built without arguments, and any other class throws.
 */
@file:JvmName("ReportHelperKt")

package net.ixdavel.blitzerde.core.common.reporting

import kotlin.reflect.KClass
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.multiplatform.core.units.Speed

@Throws(Exception::class)
fun buildReportWarning(type: KClass<out Warning.Type>, allowedSpeed: Speed? = null): Warning.Type {
    // Matches by KClass equality, so only these exact classes are accepted. A subclass of a listed
    // type reaches the else branch.
    return when (type) {
        Warning.Type.FixedSpeedCamera::class -> Warning.Type.FixedSpeedCamera(allowedSpeed, false)
        Warning.Type.CombinedRedLightSpeedCamera::class ->
            Warning.Type.CombinedRedLightSpeedCamera(allowedSpeed, false)
        Warning.Type.SectionControlStart::class -> Warning.Type.SectionControlStart(allowedSpeed, false)
        Warning.Type.MobileSpeedCamera::class -> Warning.Type.MobileSpeedCamera(allowedSpeed, false)
        Warning.Type.SemiStationarySpeedCamera::class ->
            Warning.Type.SemiStationarySpeedCamera(allowedSpeed, false)
        // allowedSpeed is ignored for the remaining kinds, even when a value is passed.
        Warning.Type.RoadworksShort::class -> Warning.Type.RoadworksShort()
        Warning.Type.RoadworksPermanent::class -> Warning.Type.RoadworksPermanent()
        Warning.Type.Accident::class -> Warning.Type.Accident()
        else -> throw Exception("Type $type not handled")
    }
}
