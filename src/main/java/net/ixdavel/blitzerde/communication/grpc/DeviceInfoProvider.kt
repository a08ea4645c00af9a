/*
 * Builds the DeviceInfo protobuf message describing the phone. It records the OS release, the
 * model, the charging state, the battery level when known, and a thermal state. Android thermal
 * statuses are mapped onto the message's own ThermalState enum. Whatever cannot be read is
 * reported as NONE.
 */
package net.ixdavel.blitzerde.communication.grpc

import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.os.PowerManager.THERMAL_STATUS_CRITICAL
import android.os.PowerManager.THERMAL_STATUS_EMERGENCY
import android.os.PowerManager.THERMAL_STATUS_LIGHT
import android.os.PowerManager.THERMAL_STATUS_MODERATE
import android.os.PowerManager.THERMAL_STATUS_SEVERE
import android.os.PowerManager.THERMAL_STATUS_SHUTDOWN
import ixdavel.bff.blitzerde.v1.Blitzerde.DeviceInfo
import net.ixdavel.blitzerde.utils.SystemUtils

object DeviceInfoProvider {

    fun getDeviceInfo(context: Context): DeviceInfo {
        val builder = DeviceInfo.newBuilder()
            .setOsVersion(Build.VERSION.RELEASE)
            .setDeviceModel(Build.MODEL)
            .setCharging(SystemUtils.isCharging(context))
        // The battery percentage is set only when SystemUtils returns a value; a null leaves this
        // field unset on the builder.
        SystemUtils.getBatteryChargePercent(context)?.let { builder.setBatteryChargePercent(it) }
        return builder.setThermalState(getThermalState(context))
            .build()
    }

    private fun getThermalState(context: Context): DeviceInfo.ThermalState = when {
        // PowerManager.currentThermalStatus exists only from Android Q onward, so older versions
        // report NONE.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
            // A missing PowerManager gives null here and falls to NONE, as does
            // THERMAL_STATUS_NONE.
            when (powerManager?.currentThermalStatus) {
                THERMAL_STATUS_LIGHT -> DeviceInfo.ThermalState.LIGHT
                THERMAL_STATUS_MODERATE -> DeviceInfo.ThermalState.MODERATE
                THERMAL_STATUS_SEVERE -> DeviceInfo.ThermalState.SEVERE
                THERMAL_STATUS_CRITICAL -> DeviceInfo.ThermalState.CRITICAL
                THERMAL_STATUS_EMERGENCY -> DeviceInfo.ThermalState.EMERGENCY
                THERMAL_STATUS_SHUTDOWN -> DeviceInfo.ThermalState.SHUTDOWN
                else -> DeviceInfo.ThermalState.NONE
            }
        }
        else -> DeviceInfo.ThermalState.NONE
    }
}
