/*
 * Returns the smallest distance from a point to any segment of a polyline. A line with fewer than
 * two points has no segments, so minOf throws.
 */
package com.ellavio.blitzerde.shared.utils

import net.ixdavel.blitzerde.geodesy.Geodesy
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Length

fun Geodesy.getDistanceToLine(line: List<LatLng>, point: LatLng): Length =
    (1..line.lastIndex)
        .minOf { distanceFromPointOntoSegment(point, line[it - 1], line[it]) }
