/*
 * Publishes whether it is day or night at the device's last known location. A coroutine started at
 * construction recomputes the phase through loop with a 60-second interval, using today's sunrise
 * and sunset in the device's time zone, and writes it into a StateFlow. The state stays null until
 * a location is first known, and timeOfDay reads the same value synchronously.
 */
package com.ellavio.blitzerde.shared.map.style.timeofday

import com.ellavio.blitzerde.shared.location.provider.LocationProvider
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.loop
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator
import com.luckycatlabs.sunrisesunset.dto.Location
import java.util.Calendar
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.model.LatLng

/**
 * This provider polls the TimeOfDay state every minute.
 */
@Singleton
public class TimeOfDayProvider @Inject constructor(
    private val locationProvider: LocationProvider,
) {

    /**
     * This scope is not cancelled anywhere in this class, so the polling lasts as long as the
     * singleton.
     */
    private val scope = MainScope()
    private val _state = MutableStateFlow<TimeOfDay?>(null)
    public val state: StateFlow<TimeOfDay?> = _state.asStateFlow()

    public val timeOfDay: TimeOfDay?
        get() = state.value

    init {
        scope.launch {
            loop(CHECK_INTERVAL_SEC.toDuration(DurationUnit.SECONDS)) {
                // Without a location, the previous state is kept rather than reset.
                getLastKnownLatLng()?.let { latLng ->
                    _state.value = calculateTimeOfDay(latLng)
                }
            }
        }
    }

    private fun getLastKnownLatLng(): LatLng? {
        return locationProvider.lastKnownLocation?.latLng
    }

    private fun calculateTimeOfDay(latLng: LatLng): TimeOfDay {
        val now = Calendar.getInstance()
        val calculator = SunriseSunsetCalculator(
            Location(latLng.latitude, latLng.longitude),
            now.timeZone,
        )
        try {
            val sunrise =
                calculator.getOfficialSunriseCalendarForDate(now)
            val sunset =
                calculator.getOfficialSunsetCalendarForDate(now)
            // Before the official sunrise or after the official sunset counts as night; for
            // example, at 21:00 with sunset at 20:15, now.after(sunset) gives NIGHTTIME.
            if (now.before(sunrise) || now.after(sunset)) {
                return TimeOfDay.NIGHTTIME
            }
        } catch (e: Exception) {
            // Any failure in the calculation is logged and falls through to DAYTIME.
            AppLogger.e(e)
        }
        return TimeOfDay.DAYTIME
    }

    public companion object {

        private const val CHECK_INTERVAL_SEC = 60L
    }
}
