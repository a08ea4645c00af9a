/*
 * Builds the device snapshot sent over gRPC from Android system state: OS version, model, charging
 * flag, battery percent and thermal status. Battery percent is optional. Thermal status is mapped
 * from PowerManager constants onto the protobuf enum.
 */
package com.ellavio.blitzerde.shared.communication.grpc

import android.content.Context
import android.os.Build
import android.os.PowerManager
import com.ellavio.blitzerde.shared.utils.SystemUtils
import ixdavel.bff.blitzerde.v1.Blitzerde

object DeviceInfoProvider {
    fun getDeviceInfo(context: Context): Blitzerde.DeviceInfo {
        val deviceInfoBuilder = Blitzerde.DeviceInfo.newBuilder()
            .setOsVersion(Build.VERSION.RELEASE)
            .setDeviceModel(Build.MODEL)
            .setCharging(SystemUtils.isCharging(context))

        // The battery field is set only when a percent is available; otherwise the message keeps
        // the protobuf default.
        SystemUtils.getBatteryChargePercent(context)?.let { chargePercent ->
            deviceInfoBuilder.setBatteryChargePercent(chargePercent)
        }

        deviceInfoBuilder.setThermalState(context.getThermalState())

        return deviceInfoBuilder.build()
    }

    /**
     * Devices below Android 10, or without a PowerManager, report NONE, as do THERMAL_STATUS_NONE
     * and any unrecognized status.
     */
    private fun Context.getThermalState() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val powerManager = getSystemService(Context.POWER_SERVICE) as? PowerManager
        val thermalState = powerManager?.currentThermalStatus // API 29 (10)
        when (thermalState) {
            PowerManager.THERMAL_STATUS_LIGHT -> Blitzerde.DeviceInfo.ThermalState.LIGHT
            PowerManager.THERMAL_STATUS_MODERATE -> Blitzerde.DeviceInfo.ThermalState.MODERATE
            PowerManager.THERMAL_STATUS_SEVERE -> Blitzerde.DeviceInfo.ThermalState.SEVERE
            PowerManager.THERMAL_STATUS_CRITICAL -> Blitzerde.DeviceInfo.ThermalState.CRITICAL
            PowerManager.THERMAL_STATUS_EMERGENCY -> Blitzerde.DeviceInfo.ThermalState.EMERGENCY
            PowerManager.THERMAL_STATUS_SHUTDOWN -> Blitzerde.DeviceInfo.ThermalState.SHUTDOWN
            else -> Blitzerde.DeviceInfo.ThermalState.NONE
        }
    } else Blitzerde.DeviceInfo.ThermalState.NONE
}
