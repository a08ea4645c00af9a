/*
 * Contract for a source of the day or night state that can be started, stopped, set directly and
 * observed through listeners; the enum lists the only two states.
 */
package com.ellavio.blitzerde.map.style.timeofday

interface TimeOfDayHandler {

    fun setTimeOfDay(value: TimeOfDay)

    fun startUpdating()

    fun stopUpdating()

    fun getTimeOfDay(): TimeOfDay

    fun addOnTimeOfDayChangedListener(timeOfDayChangedListener: TimeOfDayChangedListener)

    fun removeOnTimeOfDayChangedListener(timeOfDayChangedListener: TimeOfDayChangedListener)

    /**
     * Callback that gets invoked when the time of day changes.
     */
    fun interface TimeOfDayChangedListener {
        fun onTimeOfDayChanged(timeOfDay: TimeOfDay)
    }

    enum class TimeOfDay {
        DAYTIME,
        NIGHTTIME
    }
}
