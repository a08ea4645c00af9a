/*
 * Turns a warning type, given either as an instance or as its class, into a new report template.
 * The five types that take a speed get the supplied allowed speed, or null if none is given, with
 * false as their second argument. RoadClosed gets an empty list, the other listed types return
 * their singleton objects, and any other class throws.
 */
package com.ellavio.blitzerde.shared.feature.reporting

import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.blitzerde.model.Warning.Type as WarningType
import kotlin.reflect.KClass

object ReportHelper {

    /**
     * Only the runtime class of type is used, so any fields it carries are dropped; for example, a
     * FixedSpeedCamera that already holds a speed yields FixedSpeedCamera(null, false) unless
     * allowedSpeed is passed again.
     */
    fun buildReportWarning(type: WarningType, allowedSpeed: Speed? = null): WarningType =
        buildReportWarning(type::class, allowedSpeed)

    /**
     * Matching uses exact class equality, so a subclass of a listed type reaches else and throws
     * IllegalArgumentException; allowedSpeed is ignored for the types that take no speed.
     */
    fun buildReportWarning(type: KClass<out WarningType>, allowedSpeed: Speed? = null):
        WarningType =
        when (type) {
            WarningType.FixedSpeedCamera::class -> WarningType.FixedSpeedCamera(allowedSpeed, false)
            WarningType.MobileSpeedCamera::class -> WarningType.MobileSpeedCamera(allowedSpeed, false)
            WarningType.SemiStationarySpeedCamera::class ->
                WarningType.SemiStationarySpeedCamera(allowedSpeed, false)
            WarningType.CombinedRedLightSpeedCamera::class ->
                WarningType.CombinedRedLightSpeedCamera(allowedSpeed, false)
            WarningType.SectionControlStart::class ->
                WarningType.SectionControlStart(allowedSpeed, false)
            WarningType.MobileDistanceCheckCamera::class -> WarningType.MobileDistanceCheckCamera
            WarningType.MobileRedLightCamera::class -> WarningType.MobileRedLightCamera
            WarningType.RoadworksShort::class -> WarningType.RoadworksShort
            WarningType.RoadworksPermanent::class -> WarningType.RoadworksPermanent
            WarningType.Accident::class -> WarningType.Accident
            WarningType.RedLightCamera::class -> WarningType.RedLightCamera
            WarningType.DistanceCheckCamera::class -> WarningType.DistanceCheckCamera
            WarningType.BusLaneCheck::class -> WarningType.BusLaneCheck
            WarningType.EntryCheck::class -> WarningType.EntryCheck
            WarningType.HeightCheck::class -> WarningType.HeightCheck
            WarningType.TunnelEntry::class -> WarningType.TunnelEntry
            WarningType.OvertakeCheck::class -> WarningType.OvertakeCheck
            WarningType.EndOfTailback::class -> WarningType.EndOfTailback
            WarningType.Obstacle::class -> WarningType.Obstacle
            WarningType.Slippery::class -> WarningType.Slippery
            WarningType.ObstructedView::class -> WarningType.ObstructedView
            // The template always starts with an empty list, whatever list the source instance
            // held.
            WarningType.RoadClosed::class -> WarningType.RoadClosed(emptyList())
            WarningType.BreakdownVehicle::class -> WarningType.BreakdownVehicle
            else -> throw IllegalArgumentException("Unknown warning type: $type")
        }
}
