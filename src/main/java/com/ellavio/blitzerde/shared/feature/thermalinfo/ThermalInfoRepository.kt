/*
 * Publishes the device's thermal condition as a read-only StateFlow fed by two independent
 * writers: a once-per-second poll of the platform thermal status, started only on API 29 and
 * above, and the battery-changed broadcast's temperature. Each writer changes only its own field
 * through `copy` inside `update`, which retries on concurrent change, so neither source overwrites
 * the other's latest value. Collectors see the defaults until the first reading of each source
 * arrives.
 */
package com.ellavio.blitzerde.shared.feature.thermalinfo

import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import com.ellavio.blitzerde.shared.utils.launchInLoop
import com.ellavio.blitzerde.shared.utils.registerReceiverExported
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@Singleton
class ThermalInfoRepository(
    context: Context,
    scope: CoroutineScope
) {
    /**
     * The injected path uses MainScope, so polling runs on the main dispatcher for as long as the
     * singleton lives; the primary constructor accepts any scope.
     */
    @Inject
    constructor(@ApplicationContext context: Context) : this(context, MainScope())

    public enum class ThermalStatus(public val value: Int) {
        NONE(0), LIGHT(1), MODERATE(2), SEVERE(3), CRITICAL(4), EMERGENCY(5), SHUTDOWN(6);
    }

    public data class ThermalInfo(
        val batteryTempCelsius: Int? = null,
        val thermalStatus: ThermalStatus = ThermalStatus.NONE
    )

    private val powerManager: PowerManager? = context.getSystemService(PowerManager::class.java)
    /**
     * Starts with a null temperature and NONE status; below API 29 the status stays NONE
     * permanently.
     */
    private val _state = MutableStateFlow(ThermalInfo())
    val thermalInfo: StateFlow<ThermalInfo> = _state.asStateFlow()

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // periodically read the thermal status once per second
            scope.launchInLoop(1.toDuration(DurationUnit.SECONDS)) {
                _state.update { prev -> prev.copy(thermalStatus = readThermal()) }
            }
        }

        // battery temperature from the battery-changed broadcast (reported in tenths of a degree)
        context.registerReceiverExported(Intent.ACTION_BATTERY_CHANGED) { intent ->
            val tempC = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0).toFloat() / 10f
            // Example: an extra of 365 becomes 36.5f and truncates to 36; a broadcast lacking the
            // extra yields 0.
            _state.update { prev -> prev.copy(batteryTempCelsius = tempC.toInt()) }
        }
    }

    private fun readThermal(): ThermalStatus {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // A thrown exception and a missing PowerManager both end as null, which falls to the
            // else branch and maps to NONE, as does any unrecognised status code.
            runCatching { powerManager?.currentThermalStatus }.getOrNull().let {
                when (it) {
                    PowerManager.THERMAL_STATUS_NONE -> ThermalStatus.NONE
                    PowerManager.THERMAL_STATUS_LIGHT -> ThermalStatus.LIGHT
                    PowerManager.THERMAL_STATUS_MODERATE -> ThermalStatus.MODERATE
                    PowerManager.THERMAL_STATUS_SEVERE -> ThermalStatus.SEVERE
                    PowerManager.THERMAL_STATUS_CRITICAL -> ThermalStatus.CRITICAL
                    PowerManager.THERMAL_STATUS_EMERGENCY -> ThermalStatus.EMERGENCY
                    PowerManager.THERMAL_STATUS_SHUTDOWN -> ThermalStatus.SHUTDOWN
                    else -> ThermalStatus.NONE
                }
            }
        } else {
            ThermalStatus.NONE
        }
    }
}
