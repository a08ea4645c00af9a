/*
 * Names shared by the map style code: a feature property key, a source id, three layer ids, a
 * prefix and a type name for section controls, and ids for the traffic and building layers.
 */
@file:JvmName("PropertiesKt")

package net.ixdavel.blitzerde.core.common.map.style

internal const val GARVIDEX_URL_PROPERTY_KEY = "garvidexDetailsUrl"
internal const val WARNINGS_IN_TILES_PREFIX = "warnings-in-tiles"
internal const val WARNINGS_SOURCE = "warnings-in-sdk"
internal const val WARNINGS_ICONS_LAYER_ID = "warnings-in-skd_icons"
internal const val WARNINGS_LINES_LAYER_ID = "warnings-in-skd_alert-lines"
internal const val WARNINGS_SHIELDS_LAYER_ID = "warnings-in-sdk_shields"
internal const val SECTION_CONTROL_PREFIX = "SectionControl"
internal const val SECTION_CONTROL_MIDDLE_POINT_TYPE = "SectionControlMiddlePoint"
internal const val TRAFFIC_LAYER = "ixdavel-traffic-layer"
internal const val BUILDING_LAYER = "building"
