/*
 * Flattens a Warning into a string map: its id, the simple class name of its type, any details
 * URL, and the speed rounded to whole km/h. The warning's own properties are added last and
 * overwrite earlier keys with the same name.
 */
package com.ellavio.blitzerde.shared.map.handler

import net.ixdavel.blitzerde.model.Warning
import kotlin.math.roundToInt

object WarningMapPropertyConverter {
    private const val WARNING_ID = "warningId"
    private const val WARNING_TYPE = "type"
    private const val MAX_SPEED = "maxSpeed"

    fun convert(warning: Warning, convertNull: Boolean = true): Map<String, String> {
        val properties = mutableMapOf(
                WARNING_ID to warning.id,
                WARNING_TYPE to warning.type::class.java.simpleName
        )
        warning.detailsUrl?.let {
            properties["garvidexDetailsUrl"] = it
        }
        val maxSpeed = warning.type.speed?.inKmh?.roundToInt()?.toString()
        // When convertNull is true, a missing speed is stored as an empty string so the key is
        // always present; when it is false, the key is left out.
        if (convertNull) {
            properties[MAX_SPEED] = maxSpeed ?: ""
        } else if (maxSpeed != null) {
            properties[MAX_SPEED] = maxSpeed
        }
        warning.properties.forEach {
            properties[it.key] = it.value
        }
        return properties
    }
}
