/*
 * Builds a DeviceStatisticsProvider whose sampling loop runs in a new CoroutineScope on
 * Dispatchers.Default, so callers supply only the state source.
 */
package net.ixdavel.multiplatform.navigation.statistics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

fun DeviceStatisticsProvider(
    deviceStateProvider: DeviceStatisticsProvider.DeviceStateProvider
): DeviceStatisticsProvider {
    return DeviceStatisticsProvider(
        workerScope = CoroutineScope(Dispatchers.Default),
        deviceStateProvider = deviceStateProvider
    )
}
