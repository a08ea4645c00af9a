/*
 * Derives day or night from the sunrise and sunset times at the device's last known location and
 * notifies listeners when that state flips. An estimate is computed at construction. Afterwards,
 * between startUpdating and stopUpdating, it receives location updates and recalculates at most
 * about once per minute. The timeOfDay setter compares against the previous value, so listeners
 * hear only transitions, and null is stored without any notice.
 */
package com.ellavio.blitzerde.map.style.timeofday

import com.ellavio.blitzerde.map.style.timeofday.TimeOfDayProvider.TimeOfDay
import com.ellavio.blitzerde.map.style.timeofday.TimeOfDayProvider.TimeOfDayChangedListener
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.location.provider.LocationProvider
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator
import java.util.Calendar
import net.ixdavel.blitzerde.location.LocationUpdateListener
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Location

class LocationBasedTimeOfDayProvider(
    private val locationProvider: LocationProvider
) : TimeOfDayProvider, LocationUpdateListener {

    companion object {
        /**
         * 60 * 1000 = 60,000 ms, i.e. one minute between recalculations.
         */
        private const val CHECK_INTERVAL_MS: Long = 60 * 1000
    }

    /**
     * Listeners are called synchronously in registration order. The initial estimate from init
     * reaches no listener, since none can be registered yet.
     */
    override var timeOfDay: TimeOfDay? = null
        set(value) {
            val sunStateHasChanged = field != value
            field = value

            if (sunStateHasChanged)
                value?.let { notifyTimeOfDayChanged(it) }
        }

    private val timeOfDayListeners: MutableList<TimeOfDayChangedListener> = mutableListOf()
    private lateinit var sunriseSunsetCalculator: SunriseSunsetCalculator
    /**
     * Starting at 0 guarantees that the first location update passes the interval check.
     */
    private var timeOfLastUpdate: Long = 0

    init {
        // Provide an educated guess as soon as possible.
        locationProvider.lastKnownLocation?.let {
            timeOfDay = calculateTimeOfDay(it.latLng)
        }
        // Leaves timeOfDay null when no last known location exists.
        timeOfDay = locationProvider.lastKnownLocation?.latLng?.let { calculateTimeOfDay(it) }
    }

    /* TimeOfDayProvider */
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

    private fun notifyTimeOfDayChanged(timeOfDay: TimeOfDay) {
        for (listener in timeOfDayListeners)
            listener.onTimeOfDayChanged(timeOfDay)
    }

    private fun calculateTimeOfDay(latLng: LatLng): TimeOfDay {
        val now = Calendar.getInstance()
        // A new calculator is built on each call, using the device's default time zone.
        sunriseSunsetCalculator = SunriseSunsetCalculator(
            com.luckycatlabs.sunrisesunset.dto.Location(
                latLng.latitude,
                latLng.longitude
            ), now.timeZone
        )

        val officialSunrise = sunriseSunsetCalculator.getOfficialSunriseCalendarForDate(now)
        val officialSunset = sunriseSunsetCalculator.getOfficialSunsetCalendarForDate(now)

        try {
            // Only a time strictly between today's official sunrise and sunset counts as day. For
            // example, with sunrise 06:30 and sunset 20:10, both 21:00 and 05:00 yield NIGHTTIME.
            return if (officialSunrise.before(now) && officialSunset.after(now))
                TimeOfDay.DAYTIME
            else
                TimeOfDay.NIGHTTIME
        } catch (e: Exception) {
            AppLogger.e(e)
            AppAnalytics.postError(e)
        }
        // Reached only after an exception has been logged and reported, so DAYTIME is the
        // fallback.
        return TimeOfDay.DAYTIME
    }

    /* LocationUpdateListener */
    override fun onLocationUpdated(location: Location) {
        val now = System.currentTimeMillis()
        // Check only every so often to save CPU cycles.
        if (now - timeOfLastUpdate > CHECK_INTERVAL_MS) {
            // Uses the provider's last known location rather than the callback argument. The
            // timestamp advances only when coordinates exist, so the next update stays eligible.
            locationProvider.lastKnownLocation?.latLng?.let {
                timeOfLastUpdate = now
                timeOfDay = calculateTimeOfDay(it)
            }
        }
    }

}
