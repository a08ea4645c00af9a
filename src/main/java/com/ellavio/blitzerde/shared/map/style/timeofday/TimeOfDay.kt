/*
 * Day or night phase that TimeOfDayProvider derives from sunrise and sunset times.
 */
package com.ellavio.blitzerde.shared.map.style.timeofday

public enum class TimeOfDay {
    DAYTIME,
    NIGHTTIME,
}
