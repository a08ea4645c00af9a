/*
 * Holds the source and layer ids, id prefixes and feature property keys shared by the style code;
 * the visibility handler matches several of these as substrings of layer ids.
 */
package com.ellavio.blitzerde.shared.map.style

const val WARNINGS_SOURCE = "warnings-in-sdk"
const val WARNINGS_LINES_LAYER_ID = "warnings-in-skd_alert-lines"
const val WARNINGS_IN_TILES_PREFIX = "warnings-in-tiles"
const val WARNINGS_ICONS_LAYER_ID = "warnings-in-skd_icons"
const val WARNINGS_SHIELDS_LAYER_ID = "warnings-in-sdk_shields"
/**
 * Both beta ids contain WARNINGS_IN_TILES_PREFIX, so substring matching on that prefix also
 * selects them.
 */
const val WARNINGS_SHIELDS_BETA_ICONS_LAYER_ID = "warnings-in-tiles_beta_only_shields"
const val WARNINGS_ICONS_BETA_ICONS_LAYER_ID = "warnings-in-tiles_beta_only_icons"
const val TRAFFIC_LAYER = "ixdavel-traffic-layer"

const val TOURISTIC_SITE_LAYER_ID = "touristic-site"
const val TOURISTIC_SITE_SHIELDS_LAYER_ID = "touristic-site-shields"
const val TOURISTIC_INFO_LAYER_ID = "touristic-info"
const val TOURISTIC_LAYER_ID_PREFIX = "touristic-"
const val SECTION_CONTROL_PREFIX = "SectionControl"
/**
 * Expands to "SectionControlMiddlePoint".
 */
const val SECTION_CONTROL_MIDDLE_POINT_TYPE = "${SECTION_CONTROL_PREFIX}MiddlePoint"

const val BUILDING_LAYER = "building"
const val GARVIDEX_URL_PROPERTY_KEY = "garvidexDetailsUrl"
