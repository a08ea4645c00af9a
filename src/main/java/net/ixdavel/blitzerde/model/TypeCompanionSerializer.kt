/*
 * Builds the polymorphic serializer for the sealed type Warning.Type, covering 25 subclasses. When
 * writing, it looks up the value's class, writes that subclass's serial name as the type tag and
 * delegates the body to the paired serializer; when reading, the tag picks the serializer.
 * Eighteen subclasses are singleton objects and get an ObjectSerializer built inline with the same
 * serial name the standalone Type*Serializer objects use, so the two places must change together.
 * The other seven use their own serializer() functions. The file-level suppression and opt-in let
 * these internal library classes be used.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package net.ixdavel.blitzerde.model

import kotlin.reflect.KClass
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Works as a no-argument function, so callers obtain the serializer by invoking the object; every
 * call builds a fresh SealedClassSerializer and fresh inline ObjectSerializers rather than caching
 * one. The cast to KSerializer<Any> drops the static type, so passing a value that is not a listed
 * Warning.Type subclass is not caught at compile time; at run time the sealed serializer throws
 * for any class it has no entry for.
 */
internal object TypeCompanionSerializer : () -> KSerializer<Any> {
    /**
     * The two arrays must keep the same length and order, because entry i of the class list is
     * paired with entry i of the serializer list; a length mismatch makes the constructor throw,
     * and adding a subclass means inserting it into both at the same position. For example, index
     * 3 pairs CombinedRedLightSpeedCamera::class with CombinedRedLightSpeedCamera.serializer().
     * With default Json settings, encoding Warning.Type.Accident yields
     * {"type":"net.ixdavel.blitzerde.model.Warning.Type.Accident"}, and decoding a tag not listed
     * here fails with a SerializationException.
     */
    override operator fun invoke() =
            SealedClassSerializer("net.ixdavel.blitzerde.model.Warning.Type",
                    Warning.Type::class as KClass<Any>,
                    arrayOf<KClass<out Any>>(
                            Warning.Type.Accident::class,
                            Warning.Type.BreakdownVehicle::class,
                            Warning.Type.BusLaneCheck::class,
                            Warning.Type.CombinedRedLightSpeedCamera::class,
                            Warning.Type.DistanceCheckCamera::class,
                            Warning.Type.EndOfTailback::class,
                            Warning.Type.EntryCheck::class,
                            Warning.Type.FixedSpeedCamera::class,
                            Warning.Type.HeightCheck::class,
                            Warning.Type.MobileDistanceCheckCamera::class,
                            Warning.Type.MobileRedLightCamera::class,
                            Warning.Type.MobileSpeedCamera::class,
                            Warning.Type.Obstacle::class,
                            Warning.Type.ObstructedView::class,
                            Warning.Type.OvertakeCheck::class,
                            Warning.Type.RedLightCamera::class,
                            Warning.Type.RoadClosed::class,
                            Warning.Type.RoadworksPermanent::class,
                            Warning.Type.RoadworksShort::class,
                            Warning.Type.SectionControlEnd::class,
                            Warning.Type.SectionControlStart::class,
                            Warning.Type.SemiStationarySpeedCamera::class,
                            Warning.Type.Slippery::class,
                            Warning.Type.TunnelEntry::class,
                            Warning.Type.WeightCheck::class),
                    arrayOf<KSerializer<out Any>>(
                            ObjectSerializer<Any>("net.ixdavel.blitzerde.model.Warning.Type.Accident", Warning.Type.Accident, arrayOf<Annotation>()),
                            ObjectSerializer<Any>("net.ixdavel.blitzerde.model.Warning.Type.BreakdownVehicle", Warning.Type.BreakdownVehicle, arrayOf<Annotation>()),
                            ObjectSerializer<Any>("net.ixdavel.blitzerde.model.Warning.Type.BusLaneCheck", Warning.Type.BusLaneCheck, arrayOf<Annotation>()),
                            Warning.Type.CombinedRedLightSpeedCamera.serializer(),
                            ObjectSerializer<Any>("net.ixdavel.blitzerde.model.Warning.Type.DistanceCheckCamera", Warning.Type.DistanceCheckCamera, arrayOf<Annotation>()),
                            ObjectSerializer<Any>("net.ixdavel.blitzerde.model.Warning.Type.EndOfTailback", Warning.Type.EndOfTailback, arrayOf<Annotation>()),
                            ObjectSerializer<Any>("net.ixdavel.blitzerde.model.Warning.Type.EntryCheck", Warning.Type.EntryCheck, arrayOf<Annotation>()),
                            Warning.Type.FixedSpeedCamera.serializer(),
                            ObjectSerializer<Any>("net.ixdavel.blitzerde.model.Warning.Type.HeightCheck", Warning.Type.HeightCheck, arrayOf<Annotation>()),
                            ObjectSerializer<Any>("net.ixdavel.blitzerde.model.Warning.Type.MobileDistanceCheckCamera", Warning.Type.MobileDistanceCheckCamera, arrayOf<Annotation>()),
                            ObjectSerializer<Any>("net.ixdavel.blitzerde.model.Warning.Type.MobileRedLightCamera", Warning.Type.MobileRedLightCamera, arrayOf<Annotation>()),
                            Warning.Type.MobileSpeedCamera.serializer(),
                            ObjectSerializer<Any>("net.ixdavel.blitzerde.model.Warning.Type.Obstacle", Warning.Type.Obstacle, arrayOf<Annotation>()),
                            ObjectSerializer<Any>("net.ixdavel.blitzerde.model.Warning.Type.ObstructedView", Warning.Type.ObstructedView, arrayOf<Annotation>()),
                            ObjectSerializer<Any>("net.ixdavel.blitzerde.model.Warning.Type.OvertakeCheck", Warning.Type.OvertakeCheck, arrayOf<Annotation>()),
                            ObjectSerializer<Any>("net.ixdavel.blitzerde.model.Warning.Type.RedLightCamera", Warning.Type.RedLightCamera, arrayOf<Annotation>()),
                            Warning.Type.RoadClosed.serializer(),
                            ObjectSerializer<Any>("net.ixdavel.blitzerde.model.Warning.Type.RoadworksPermanent", Warning.Type.RoadworksPermanent, arrayOf<Annotation>()),
                            ObjectSerializer<Any>("net.ixdavel.blitzerde.model.Warning.Type.RoadworksShort", Warning.Type.RoadworksShort, arrayOf<Annotation>()),
                            Warning.Type.SectionControlEnd.serializer(),
                            Warning.Type.SectionControlStart.serializer(),
                            Warning.Type.SemiStationarySpeedCamera.serializer(),
                            ObjectSerializer<Any>("net.ixdavel.blitzerde.model.Warning.Type.Slippery", Warning.Type.Slippery, arrayOf<Annotation>()),
                            ObjectSerializer<Any>("net.ixdavel.blitzerde.model.Warning.Type.TunnelEntry", Warning.Type.TunnelEntry, arrayOf<Annotation>()),
                            ObjectSerializer<Any>("net.ixdavel.blitzerde.model.Warning.Type.WeightCheck", Warning.Type.WeightCheck, arrayOf<Annotation>())),
                    arrayOf<Annotation>()) as KSerializer<Any>
}
