package com.ellavio.blitzerde.shared.monitoring

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.monitoring.cpu.CpuUsageMonitor
import com.ellavio.blitzerde.shared.utils.registerReceiverExported
import com.ellavio.blitzerde.shared.utils.unregisterReceiverSafe
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Collects CPU usage and battery temperature measurements and logs, once per minute,
 * the averages of 12 five-second buckets.
 *
 * The per-bucket lists are allocated once and re-used for every minute.
 */
@Singleton
class CpuAndBatteryLogger @Inject constructor(
    @ApplicationContext private val context: Context,
    private val cpuUsageMonitor: CpuUsageMonitor
) {
    private var job: Job? = null
    private var receiver: BroadcastReceiver? = null
    private var lastBatteryValue: Float = 0f
    private val scope = CoroutineScope(Dispatchers.IO)

    private companion object {
        const val TAG = "CpuAndBatteryLogger"
        const val BUCKETS = 12
        const val MEASUREMENTS_PER_BUCKET = 5
    }

    /**
     * Starts the logging process.
     * Begins collecting measurements and logging averages every 60 seconds.
     */
    fun start() {
        // Cancels any earlier job and unregisters any earlier receiver, so calling start twice
        // leaves one sampling loop and one receiver.
        stop() // Ensure no multiple jobs are running

        // Pre-allocate lists to avoid object creation in the hot loop.
        val cpuBuckets = List(BUCKETS) { mutableListOf<Int>() }
        val tempBuckets = List(BUCKETS) { mutableListOf<Float>() }
        // Index of the bucket now being filled, from 0 to BUCKETS - 1; it is reset to 0 once a
        // full minute has been logged.
        var bucketIndex = 0
        var bucketStartTimeMs = System.currentTimeMillis()

        job = scope.launch {
            // 60000 / 12 = 5000 ms per bucket.
            val bucketDurationMs = 1.minutes.inWholeMilliseconds / BUCKETS
            // 5000 / 5 = 1000 ms between samples, so a bucket usually holds about five samples.
            val sampleIntervalMs = bucketDurationMs / MEASUREMENTS_PER_BUCKET

            while (isActive) {
                // Collect measurements and add to the current bucket
                cpuBuckets[bucketIndex].add(cpuUsageMonitor.state.value)
                // Stays 0 until the first battery broadcast arrives, so early samples can read
                // 0.0.
                tempBuckets[bucketIndex].add(lastBatteryValue)

                // Wait for the next sample interval
                delay(sampleIntervalMs)

                // Check if it's time to move to the next bucket
                if (System.currentTimeMillis() - bucketStartTimeMs >= bucketDurationMs) {
                    // Elapsed time is measured by the clock rather than by counting samples, so a
                    // slow delay shifts samples between buckets instead of stretching the minute.
                    bucketIndex++
                    bucketStartTimeMs = System.currentTimeMillis()

                    // When a full minute has passed, log the averages and reset
                    if (bucketIndex >= BUCKETS) {
                        // Logs before clearing, because logBuckets reads these same lists.
                        logBuckets(cpuBuckets, tempBuckets)
                        bucketIndex = 0
                        // Clear the lists for the next minute
                        cpuBuckets.forEach { it.clear() }
                        tempBuckets.forEach { it.clear() }
                    }
                }
            }
        }

        receiver = context.registerReceiverExported(Intent.ACTION_BATTERY_CHANGED) { intent ->
            // Temperature is reported in tenths of a degree Celsius.
            val temp = intent.getIntExtra("temperature", 0) / 10f
            lastBatteryValue = temp
        }
    }

    /**
     * Stops the logging process and cleans up resources.
     */
    fun stop() {
        job?.cancel()
        job = null
        context.unregisterReceiverSafe(receiver)
    }

    /**
     * Calculates and logs the average for the collected measurement buckets.
     * @param cpuBuckets A list where each inner list contains CPU samples for a time slice.
     * @param tempBuckets A list where each inner list contains battery temp samples for a time slice.
     */
    internal fun logBuckets(cpuBuckets: List<List<Int>>, tempBuckets: List<List<Float>>) {
        // An empty bucket averages to 0.0, so each result list keeps one entry per bucket.
        val cpuAverages = cpuBuckets.map { bucket ->
            if (bucket.isEmpty()) 0.0 else bucket.average()
        }
        val tempAverages = tempBuckets.map { bucket ->
            if (bucket.isEmpty()) 0.0 else bucket.average()
        }

        val cpuLog = getLogString(cpuAverages, "CPU (%)")
        val tempLog = getLogString(tempAverages, "Temp (°C)")

        AppLogger.i(TAG) { cpuLog }
        AppLogger.i(TAG) { tempLog }
    }

    /**
     * Formats a list of averages into a single, readable string for logging.
     * @param averages A list of values to format.
     * @param title The title for the log line (e.g., "CPU (%)").
     * @return A formatted string like "CPU (%): [value1, value2, ...]"
     */
    private fun getLogString(averages: List<Double>, title: String): String {
        val sb = StringBuilder()
        sb.append("$title: [")
        // Expects at least BUCKETS entries in averages; a shorter list throws
        // IndexOutOfBoundsException.
        for (i in 0 until BUCKETS) {
            // Locale.US keeps the decimal point as '.' whatever the device locale.
            sb.append(String.format(Locale.US, "%.1f", averages[i]))
            if (i < BUCKETS - 1) {
                sb.append(", ")
            }
        }
        sb.append("]")
        return sb.toString()
    }
}
