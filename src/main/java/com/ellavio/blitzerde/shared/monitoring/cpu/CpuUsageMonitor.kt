/*
 * Measures this process's CPU load as a whole-number percentage of all cores and publishes it in
 * state every 250 ms. start runs a loop on the IO dispatcher that compares successive tick totals
 * from readAppCpuTicks with the ticks all cores could supply in one interval. Assigning job
 * through its setter cancels any running loop. Repeated start calls therefore leave a single
 * sampler, and stop ends sampling while state keeps its last value.
 */
package com.ellavio.blitzerde.shared.monitoring.cpu

import android.system.Os
import android.system.OsConstants
import java.io.RandomAccessFile
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

@Singleton
class CpuUsageMonitor @Inject constructor() {

    // Replacing the job cancels the previous one.
    private var job: Job? = null
        set(value) {
            field?.cancel()
            field = value
        }

    val state: MutableStateFlow<Int> = MutableStateFlow(0)

    fun start() {
        job = CoroutineScope(Dispatchers.IO).launch {
            val clockTicksPerSecond = runCatching {
                // Falls back to 100 ticks per second if sysconf throws, and is never below 1.
                Os.sysconf(OsConstants._SC_CLK_TCK)
            }.getOrDefault(100L).coerceAtLeast(1L)
            val cpuCoreCount = Runtime.getRuntime().availableProcessors().coerceAtLeast(1)
            // With 100 ticks per second, a 250 ms interval spans 25 ticks.
            val intervalTicks = clockTicksPerSecond * DEFAULT_INTERVAL_MILLIS / 1000L

            var lastCpuTicks = readAppCpuTicks()
            while (isActive) {
                delay(DEFAULT_INTERVAL_MILLIS)
                val currentCpuTicks = readAppCpuTicks()
                // For example, 4 cores give 100 possible ticks, so 30 ticks used since the last
                // sample yields 30 percent.
                val maxPossibleCpuTicks = cpuCoreCount * intervalTicks
                val cpuPercentage =
                    if (maxPossibleCpuTicks > 0) {
                        ((currentCpuTicks - lastCpuTicks).toFloat() / maxPossibleCpuTicks) * 100f
                    } else {
                        0f
                    }
                // A failed read counts as 0 ticks, so the clamp keeps such samples within 0 to
                // 100.
                state.value = cpuPercentage.coerceIn(0f, 100f).roundToInt()
                lastCpuTicks = currentCpuTicks
            }
        }
    }

    fun stop() {
        job = null
    }

    /** Sums utime, stime, cutime and cstime of this process from /proc/<pid>/stat. */
    private fun readAppCpuTicks(): Long {
        return runCatching {
            val pid = android.os.Process.myPid()
            val statLine = RandomAccessFile("/proc/$pid/stat", "r").use { it.readLine() }
            val statParts = statLine.split(" ")
            statParts[13].toLong() + statParts[14].toLong() +
                statParts[15].toLong() + statParts[16].toLong()
        }.getOrDefault(0L)
    }

    private companion object {
        const val DEFAULT_INTERVAL_MILLIS = 250L
    }
}
