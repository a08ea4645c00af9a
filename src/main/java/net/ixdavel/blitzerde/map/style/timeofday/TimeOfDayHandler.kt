/*
 * Contract for a source of a day or night state: it holds the current value, starts or stops its
 * automatic updates, and notifies registered listeners when the value changes.
 */
package net.ixdavel.blitzerde.map.style.timeofday

/**
 * Provides information about time of day
 */
interface TimeOfDayHandler {
    enum class TimeOfDay {
        DAYTIME, NIGHTTIME
    }

    var timeOfDay: TimeOfDay

    fun startUpdating()

    fun stopUpdating()

    interface TimeOfDayChangedListener {
        fun onTimeOfDayChanged(timeOfDay: TimeOfDay)
    }

    fun addOnTimeOfDayChangedListener(timeOfDayChangedListener: TimeOfDayChangedListener)

    fun removeOnTimeOfDayChangedListener(timeOfDayChangedListener: TimeOfDayChangedListener)
}
