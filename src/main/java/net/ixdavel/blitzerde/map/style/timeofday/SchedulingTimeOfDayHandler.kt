/*
 * Works out day or night from the device's last known location and its official sunrise and sunset
 * times. Location updates drive the checks while the handler is registered with the location
 * provider through startUpdating, and stopUpdating ends them. The checks are throttled to at most
 * one per minute. A computed value that differs from the current one is stored and reported to
 * every registered listener.
 */
package net.ixdavel.blitzerde.map.style.timeofday

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator
import com.luckycatlabs.sunrisesunset.dto.Location
import java.util.Calendar
import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.location.LocationProvider
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.model.LatLng

/**
 * [TimeOfDayHandler] implementation that schedules actively using the current location for
 * calculating sunrise/sunset times. Therefore it needs a [LocationProvider] to request location
 * updates.
 */
class SchedulingTimeOfDayHandler(
        private val locationProvider: LocationProvider
) : TimeOfDayHandler, LocationProvider.LocationUpdateListener {
    /**
     * A value of zero makes the first location update always pass the interval check.
     */
    private var timeOfLastUpdate: Long = 0

    /**
     * DAYTIME is reported until the first successful calculation has run.
     */
    override var timeOfDay: TimeOfDayHandler.TimeOfDay = TimeOfDayHandler.TimeOfDay.DAYTIME
        set(value) {
            // The comparison is made before the assignment, so listeners fire only on a real
            // switch between day and night.
            val changed = field != value
            field = value
            if (changed) timeOfDayListeners.forEach { it.onTimeOfDayChanged(field) }
        }

    /**
     * A new calculator is built on every check, so it always uses the latest location and the
     * device time zone.
     */
    private lateinit var sunriseSunsetCalculator: SunriseSunsetCalculator

    private val timeOfDayListeners = mutableListOf<TimeOfDayHandler.TimeOfDayChangedListener>()

    override fun startUpdating() {
        locationProvider.addLocationUpdateListener(this)
    }

    override fun stopUpdating() {
        locationProvider.removeLocationUpdateListener(this)
    }

    override fun addOnTimeOfDayChangedListener(timeOfDayChangedListener: TimeOfDayHandler.TimeOfDayChangedListener) {
        timeOfDayListeners.add(timeOfDayChangedListener)
    }

    override fun removeOnTimeOfDayChangedListener(timeOfDayChangedListener: TimeOfDayHandler.TimeOfDayChangedListener) {
        timeOfDayListeners.remove(timeOfDayChangedListener)
    }

    /**
     * It is daytime only when the current moment lies strictly between today's official sunrise
     * and sunset. For example, with sunrise 06:10, sunset 20:45 and a time of 21:00, the result is
     * NIGHTTIME. An exception from the comparison is logged, reported to analytics and gives
     * DAYTIME.
     */
    private fun calculateTimeOfDay(location: LatLng): TimeOfDayHandler.TimeOfDay {
        val calendar = Calendar.getInstance()
        sunriseSunsetCalculator = SunriseSunsetCalculator(Location(location.latitude, location.longitude), calendar.timeZone)
        val sunrise = sunriseSunsetCalculator.getOfficialSunriseCalendarForDate(calendar)
        val sunset = sunriseSunsetCalculator.getOfficialSunsetCalendarForDate(calendar)
        return try {
            if (sunrise.before(calendar) && sunset.after(calendar)) TimeOfDayHandler.TimeOfDay.DAYTIME
            else TimeOfDayHandler.TimeOfDay.NIGHTTIME
        } catch (e: Exception) {
            GMLog.e(e)
            GMAnalytics.postError(e)
            TimeOfDayHandler.TimeOfDay.DAYTIME
        }
    }

    /**
     * The location passed in is not used, and the provider's last known location is read instead.
     * If that location is null, the timestamp stays unchanged, so the next update tries again
     * right away. Otherwise, with a check at 10:00:00, an update at 10:00:30 is skipped and one at
     * 10:01:01 runs.
     */
    override fun onLocationUpdated(location: net.ixdavel.multiplatform.core.location.Location) {
        val now = System.currentTimeMillis()
        if (now - timeOfLastUpdate > CHECK_INTERVAL_MS) {
            locationProvider.lastKnownLocation?.latLng?.let {
                timeOfLastUpdate = now
                timeOfDay = calculateTimeOfDay(it)
            }
        }
    }

    companion object {
        /**
         * This is 60,000 ms, one minute, and the gap must strictly exceed it.
         */
        private const val CHECK_INTERVAL_MS: Long = 1000 * 60
    }
}
