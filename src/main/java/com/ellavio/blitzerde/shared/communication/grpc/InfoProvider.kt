/*
 * Assembles the app and device descriptions attached to gRPC requests. It combines fixed values
 * from GrpcConfig, session and instance identifiers from the passed client AppInfo, and live
 * readings from SystemUtils and the platform. Each call builds a fresh protobuf message, so
 * background state, battery level and thermal status reflect the moment of the call.
 */
package com.ellavio.blitzerde.shared.communication.grpc

import android.content.Context
import android.os.Build
import android.os.PowerManager
import com.ellavio.blitzerde.shared.utils.SystemUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import ixdavel.bff.blitzerde.v1.Blitzerde
import ixdavel.bff.mobile.routing.v1.Routing
import javax.inject.Inject
import javax.inject.Singleton
import net.ixdavel.blitzerde.communication.BlitzerdeClient

@Singleton
class InfoProvider
@Inject
constructor(
  @param:ApplicationContext private val context: Context,
  private val grpcConfig: GrpcConfig,
) {
  // Optional values are applied inside apply blocks because protobuf setters reject null; an
  // absent version name or network operator leaves that field at its default.
  fun getBlitzerdeAppInfo(appInfo: BlitzerdeClient.AppInfo): Blitzerde.AppInfo {
    val builder =
      Blitzerde.AppInfo.newBuilder()
        .setApplicationId(grpcConfig.applicationId)
        .setVersionCode(grpcConfig.versionCode)
        .apply { grpcConfig.versionName?.let { setVersionName(it) } }
        .setOs(Blitzerde.AppInfo.OS.ANDROID)
        .setDebugSettingsActive(grpcConfig.debugSettingsEnabled)
        .apply {
          // return@apply leaves only this block, so the rest of the builder chain still runs when
          // no operator is known.
          val networkOperator = SystemUtils.getNetworkOperator(context) ?: return@apply
          setNetworkOperator(networkOperator)
        }
        .setLocale(grpcConfig.locale.language)
        .setCarDisplayConnected(grpcConfig.carSessionActive)
        .setInBackground(grpcConfig.appInBackground)
        .setSessionId(appInfo.sessionId)
        .setInstanceId(appInfo.instanceId)
        .setSideLoaded(SystemUtils.isSideLoaded(context))

    return builder.build()
  }

  // Routing requests get a smaller subset with no network, locale, debug, car display or
  // background fields.
  fun getRoutingAppInfo(appInfo: BlitzerdeClient.AppInfo) =
    Routing.AppInfo.newBuilder()
      .setApplicationId(grpcConfig.applicationId)
      .setVersionCode(grpcConfig.versionCode)
      .apply { grpcConfig.versionName?.let { setVersionName(it) } }
      .setSessionId(appInfo.sessionId)
      .setInstanceId(appInfo.instanceId)
      .setOs(Routing.AppInfo.OS.ANDROID)
      .build()

  fun getDeviceInfo() =
    Blitzerde.DeviceInfo.newBuilder()
      .setOsVersion(Build.VERSION.RELEASE)
      .setDeviceModel(Build.MODEL)
      .setCharging(SystemUtils.isCharging(context))
      .apply {
        val batteryChargePercent = SystemUtils.getBatteryChargePercent(context) ?: return@apply
        setBatteryChargePercent(batteryChargePercent)
      }
      .setThermalState(context.getThermalState())
      .build()

  // Below API 29 the status is not read and NONE is returned; a missing PowerManager gives a null
  // status, which also falls through to NONE.
  private fun Context.getThermalState(): Blitzerde.DeviceInfo.ThermalState {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      val thermalStatus =
        (getSystemService(Context.POWER_SERVICE) as? PowerManager)?.currentThermalStatus
      return when (thermalStatus) {
        PowerManager.THERMAL_STATUS_SHUTDOWN -> Blitzerde.DeviceInfo.ThermalState.SHUTDOWN
        PowerManager.THERMAL_STATUS_EMERGENCY -> Blitzerde.DeviceInfo.ThermalState.EMERGENCY
        PowerManager.THERMAL_STATUS_CRITICAL -> Blitzerde.DeviceInfo.ThermalState.CRITICAL
        PowerManager.THERMAL_STATUS_SEVERE -> Blitzerde.DeviceInfo.ThermalState.SEVERE
        PowerManager.THERMAL_STATUS_MODERATE -> Blitzerde.DeviceInfo.ThermalState.MODERATE
        PowerManager.THERMAL_STATUS_LIGHT -> Blitzerde.DeviceInfo.ThermalState.LIGHT
        else -> Blitzerde.DeviceInfo.ThermalState.NONE
      }
    }

    return Blitzerde.DeviceInfo.ThermalState.NONE
  }
}
