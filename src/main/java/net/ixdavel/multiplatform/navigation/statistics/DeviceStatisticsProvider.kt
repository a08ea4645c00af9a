/*
 * Samples device state on a coroutine about once a second and keeps running totals of battery
 * change, charging time, app-visibility time and time per thermal state. start launches a loop
 * that reads the DeviceStateProvider. From the second sample on, it passes the previous state, its
 * timestamp and the current totals to getUpdatedDeviceStatistics, which returns a new
 * DeviceStatistics that replaces the field. getStatistics reads that field as a nested
 * string-keyed map with durations in whole seconds. stop cancels the loop but keeps the totals.
 */
package net.ixdavel.multiplatform.navigation.statistics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.ixdavel.multiplatform.core.time.Time
import net.ixdavel.multiplatform.core.units.Duration

class DeviceStatisticsProvider(
    private val deviceStateProvider: DeviceStateProvider,
    private val workerScope: CoroutineScope,
) : StatisticsProvider {

    companion object {
        /**
         * Target pause between samples; the time actually credited comes from Time.currentTimeMs
         * differences, so longer gaps are still counted in full.
         */
        private const val UPDATE_INTERVAL_MS = 1000L

        private const val DEVICE_STATISTICS_KEY = "deviceStatistics"

        private const val BATTERY_CAPACITY_CHANGE_WHILE_CHARGING_PERCENT_KEY =
            "batteryCapacityChangeWhileChargingPercent"
        private const val BATTERY_CAPACITY_CHANGE_WITHOUT_CHARGING_PERCENT_KEY =
            "batteryCapacityChangeWithoutChargingPercent"
        private const val CHARGING_DURATION_SECONDS_KEY = "chargingDurationSeconds"

        private const val APP_IN_BACKGROUND_DURATION_SECONDS_KEY =
            "appInBackgroundDurationSeconds"
        private const val MAIN_APP_IN_FOREGROUND_SECONDS_KEY = "mainAppInForegroundSeconds"
        private const val CAR_APP_IN_FOREGROUND_SECONDS_KEY = "carAppInForegroundSeconds"

        private const val DURATION_THERMAL_STATE_SECONDS_KEY = "durationThermalStateSeconds"
    }

    interface DeviceStateProvider {
        val deviceState: DeviceState
    }

    enum class ThermalState {
        NONE,
        LIGHT,
        MODERATE,
        SEVERE,
        CRITICAL,
        EMERGENCY,
        SHUTDOWN,
    }

    data class DeviceState(
        val isCharging: Boolean,
        val batteryCapacityPercent: Double,
        val thermalState: ThermalState,
        val isAppInBackground: Boolean,
        val isMainAppInForeground: Boolean,
        val isCarAppInForeground: Boolean,
    )

    /**
     * Running totals, replaced by copy on each sample. The thermal map starts with a zero entry
     * for every ThermalState because updates only add to keys already present; a missing state
     * would never accumulate time.
     */
    data class DeviceStatistics(
        val batteryCapacityChangeWhileChargingPercent: Double = 0.0,
        val batteryCapacityChangeWithoutChargingPercent: Double = 0.0,
        val chargingDurationMs: Long = 0,
        val appInBackgroundDurationMs: Long = 0,
        val mainAppInForegroundMs: Long = 0,
        val carAppInForegroundMs: Long = 0,
        val durationThermalStateMs: Map<ThermalState, Long> = mapOf(
            ThermalState.NONE to 0L,
            ThermalState.LIGHT to 0L,
            ThermalState.MODERATE to 0L,
            ThermalState.SEVERE to 0L,
            ThermalState.CRITICAL to 0L,
            ThermalState.EMERGENCY to 0L,
            ThermalState.SHUTDOWN to 0L
        ),
    )

    private var job: Job? = null
    /**
     * Null until the first sample after start; while null, no interval is credited.
     */
    private var lastDeviceState: DeviceState? = null
    /**
     * Time of the sample held in lastDeviceState; the next interval is measured from it.
     */
    private var lastDeviceStateTimestampMs: Long = 0
    private var deviceStatistics: DeviceStatistics = DeviceStatistics()

    /**
     * Builds a fresh map from the current snapshot. Millisecond totals become whole seconds,
     * thermal keys become enum names such as "MODERATE", and battery changes stay as percent
     * Doubles.
     */
    override fun getStatistics(): Map<String, Any> {
        return mapOf(
            DEVICE_STATISTICS_KEY to mapOf(
                BATTERY_CAPACITY_CHANGE_WHILE_CHARGING_PERCENT_KEY to deviceStatistics.batteryCapacityChangeWhileChargingPercent,
                BATTERY_CAPACITY_CHANGE_WITHOUT_CHARGING_PERCENT_KEY to deviceStatistics.batteryCapacityChangeWithoutChargingPercent,
                CHARGING_DURATION_SECONDS_KEY to Duration.fromMilliseconds(deviceStatistics.chargingDurationMs).inWholeSeconds(),
                APP_IN_BACKGROUND_DURATION_SECONDS_KEY to Duration.fromMilliseconds(deviceStatistics.appInBackgroundDurationMs).inWholeSeconds(),
                MAIN_APP_IN_FOREGROUND_SECONDS_KEY to Duration.fromMilliseconds(deviceStatistics.mainAppInForegroundMs).inWholeSeconds(),
                CAR_APP_IN_FOREGROUND_SECONDS_KEY to Duration.fromMilliseconds(deviceStatistics.carAppInForegroundMs).inWholeSeconds(),
                DURATION_THERMAL_STATE_SECONDS_KEY to deviceStatistics.durationThermalStateMs
                    .mapKeys { it.key.name }
                    .mapValues { Duration.fromMilliseconds(it.value).inWholeSeconds() }
            )
        )
    }

    override fun start() {
        // Clearing the baseline makes the first pass only record a state, so time spent stopped is
        // not credited; deviceStatistics is not reset.
        lastDeviceState = null
        job = workerScope.launch {
            while (true) {
                val lastStatistics = deviceStatistics
                val currentDeviceState = deviceStateProvider.deviceState

                // Skipped on the first pass, when there is no earlier sample to measure from.
                lastDeviceState?.let {
                    deviceStatistics = getUpdatedDeviceStatistics(
                        lastStatistics,
                        it,
                        currentDeviceState,
                        lastDeviceStateTimestampMs
                    )
                }

                lastDeviceState = currentDeviceState
                // Taken after the update, so the next interval begins here.
                lastDeviceStateTimestampMs = Time.currentTimeMs
                delay(UPDATE_INTERVAL_MS)
            }
        }
    }

    /**
     * Credits the whole interval since the previous sample to the conditions seen in the current
     * sample. Example: previous 50.0 %, current 51.5 %, charging, 1000 ms elapsed gives +1.5 to
     * the while-charging percent and +1000 to chargingDurationMs; discharging to 49.2 % instead
     * adds -0.8 to the without-charging total.
     */
    private fun getUpdatedDeviceStatistics(
        lastStatistics: DeviceStatistics,
        lastDeviceState: DeviceState,
        currentDeviceState: DeviceState,
        lastDeviceStateTimestampMilliseconds: Long,
    ): DeviceStatistics {
        val timeSinceDeviceStateUpdateMs =
            Time.currentTimeMs - lastDeviceStateTimestampMilliseconds

        var updatedDeviceStatistics = lastStatistics.copy(
            durationThermalStateMs = lastStatistics.durationThermalStateMs.mapValues {
                var durationMs = it.value
                if (currentDeviceState.thermalState == it.key) {
                    durationMs += timeSinceDeviceStateUpdateMs
                }
                durationMs
            }
        )

        // The battery delta goes to exactly one of the two totals, chosen by the current charging
        // flag; a drop while charging adds a negative amount.
        updatedDeviceStatistics = if (currentDeviceState.isCharging) {
            updatedDeviceStatistics.copy(
                batteryCapacityChangeWhileChargingPercent = lastStatistics.batteryCapacityChangeWhileChargingPercent + (currentDeviceState.batteryCapacityPercent - lastDeviceState.batteryCapacityPercent),
                chargingDurationMs = lastStatistics.chargingDurationMs + timeSinceDeviceStateUpdateMs,
            )
        } else {
            updatedDeviceStatistics.copy(
                batteryCapacityChangeWithoutChargingPercent = lastStatistics.batteryCapacityChangeWithoutChargingPercent + (currentDeviceState.batteryCapacityPercent - lastDeviceState.batteryCapacityPercent)
            )
        }

        // The three visibility flags are independent, so one interval may be added to several of
        // these totals or to none.
        updatedDeviceStatistics = updatedDeviceStatistics.copy(
            appInBackgroundDurationMs = if (currentDeviceState.isAppInBackground) {
                lastStatistics.appInBackgroundDurationMs + timeSinceDeviceStateUpdateMs
            } else {
                lastStatistics.appInBackgroundDurationMs
            },
            mainAppInForegroundMs = if (currentDeviceState.isMainAppInForeground) {
                lastStatistics.mainAppInForegroundMs + timeSinceDeviceStateUpdateMs
            } else {
                lastStatistics.mainAppInForegroundMs
            },
            carAppInForegroundMs = if (currentDeviceState.isCarAppInForeground) {
                lastStatistics.carAppInForegroundMs + timeSinceDeviceStateUpdateMs
            } else {
                lastStatistics.carAppInForegroundMs
            },
            durationThermalStateMs = lastStatistics.durationThermalStateMs.mapValues {
                var durationMs = it.value
                if (it.key == currentDeviceState.thermalState) {
                    durationMs += timeSinceDeviceStateUpdateMs
                }
                durationMs
            }
        )

        return updatedDeviceStatistics
    }

    /**
     * Ends the sampling loop; totals stay readable through getStatistics.
     */
    override fun stop() {
        job?.cancel()
    }
}
