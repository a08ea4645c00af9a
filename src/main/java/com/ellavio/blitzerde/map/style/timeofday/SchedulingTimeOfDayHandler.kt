/*
 * Decides whether it is day or night at the device's last known position by comparing the current
 * time with today's official sunrise and sunset there, and passes changes to registered listeners.
 * startUpdating subscribes to location updates. Each update recomputes the state, but at most once
 * per minute and only when a last known position with coordinates exists, and the result goes
 * through setTimeOfDay. setTimeOfDay calls listeners only when the value differs. The listener
 * list and the current value are plain fields with no synchronization.
 */
package com.ellavio.blitzerde.map.style.timeofday

import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator
import com.luckycatlabs.sunrisesunset.dto.Location
import net.ixdavel.multiplatform.core.location.LocationProvider
import net.ixdavel.multiplatform.core.model.LatLng
import java.util.Calendar

/**
 * Determine daytime or nighttime using location info.
 */
class SchedulingTimeOfDayHandler(
    private val locationProvider: LocationProvider
) : TimeOfDayHandler, LocationProvider.LocationUpdateListener {

    companion object {
        /**
         * The comparison against this interval is strict, so an update exactly 60000 ms after the
         * last calculation does not trigger a new one.
         */
        private const val CHECK_INTERVAL_MS = 60 * 1000L // calculate only one per minute
    }

    private lateinit var sunriseSunsetCalculator: SunriseSunsetCalculator
    /**
     * Starts at 0, so the first location update that has coordinates always triggers a
     * calculation.
     */
    private var timeOfLastUpdate: Long = 0
    private val timeOfDayListeners: MutableList<TimeOfDayChangedListener> = ArrayList()
    /**
     * Reported as daytime until the first calculation finishes.
     */
    private var timeOfDay: TimeOfDay = TimeOfDay.DAYTIME

    override fun setTimeOfDay(value: TimeOfDay) {
        // Enum entries are singletons, so identity comparison matches equality here; setting the
        // same value again notifies no one.
        val timeOfDayChanged = timeOfDay !== value
        timeOfDay = value

        if (timeOfDayChanged) {
            for (listener in timeOfDayListeners) {
                listener.onTimeOfDayChanged(timeOfDay)
            }
        }
    }

    override fun startUpdating() {
        locationProvider.addLocationUpdateListener(this)
    }

    override fun stopUpdating() {
        locationProvider.removeLocationUpdateListener(this)
    }

    override fun addOnTimeOfDayChangedListener(timeOfDayChangedListener: TimeOfDayChangedListener) {
        timeOfDayListeners.add(timeOfDayChangedListener)
    }

    override fun removeOnTimeOfDayChangedListener(timeOfDayChangedListener: TimeOfDayChangedListener) {
        timeOfDayListeners.remove(timeOfDayChangedListener)
    }

    private fun calculateTimeOfDay(location: LatLng): TimeOfDay {
        val now: Calendar = Calendar.getInstance()
        // Rebuilt on every call with the current coordinates and the device's default time zone;
        // the field only keeps the latest instance.
        sunriseSunsetCalculator = SunriseSunsetCalculator(
            Location(location.latitude, location.longitude),
            now.timeZone
        )

        val sunrise = sunriseSunsetCalculator.getOfficialSunriseCalendarForDate(now)
        val sunset = sunriseSunsetCalculator.getOfficialSunsetCalendarForDate(now)

        return try {
            // Both comparisons are strict, so a time exactly equal to sunrise or sunset counts as
            // night. Any exception thrown in this block is logged, reported and treated as
            // daytime.
            if (sunrise.before(now) && sunset.after(now)) {
                TimeOfDay.DAYTIME
            } else {
                TimeOfDay.NIGHTTIME
            }
        } catch (e: Exception) {
            AppLogger.e(e)
            AppAnalytics.postError(e)
            TimeOfDay.DAYTIME
        }
    }

    override fun onLocationUpdated(location: net.ixdavel.multiplatform.core.location.Location) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - timeOfLastUpdate > CHECK_INTERVAL_MS) {
            // Coordinates come from the provider's last known location, not from the location
            // passed to this callback.
            val position: net.ixdavel.multiplatform.core.location.Location? = locationProvider.lastKnownLocation
            val latLng = position?.latLng
            if (latLng != null) {
                // The timestamp moves only when coordinates exist, so an update without a position
                // is retried on the next callback.
                timeOfLastUpdate = currentTime
                setTimeOfDay(calculateTimeOfDay(latLng))
            }
        }
    }

    override fun getTimeOfDay(): TimeOfDay = timeOfDay
}
