package com.ellavio.blitzerde.shared

import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Warning

/**
 * A warning of the SDK model at (52.0, 13.0) with one point alert.
 */
fun testWarning(type: Warning.Type, id: String = "w-1") = Warning(
    id = id,
    rating = null,
    priority = 1,
    latLng = LatLng(52.0, 13.0),
    type = type,
    alertInfo = Warning.AlertInfo(
        types = listOf(Warning.AlertInfo.Type.PointAlert(emptyList())),
        boundingBox = Warning.AlertInfo.BoundingBox(LatLng(52.0, 13.0), LatLng(52.0, 13.0)),
    ),
    partitions = emptyList(),
    updatedOn = 0L,
)
