/*
 * Contract for a day/night source: it holds a possibly-null current value, starts and stops its
 * own updating, and notifies registered listeners of changes.
 */
package com.ellavio.blitzerde.map.style.timeofday

interface TimeOfDayProvider {

    var timeOfDay: TimeOfDay?
    fun startUpdating()
    fun stopUpdating()
    fun addOnTimeOfDayChangedListener(timeOfDayChangedListener: TimeOfDayChangedListener)
    fun removeOnTimeOfDayChangedListener(timeOfDayChangedListener: TimeOfDayChangedListener)

    enum class TimeOfDay {
        DAYTIME,
        NIGHTTIME
    }

    interface TimeOfDayChangedListener {
        fun onTimeOfDayChanged(timeOfDay: TimeOfDay)
    }
}
