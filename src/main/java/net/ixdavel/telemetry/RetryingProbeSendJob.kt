/*
 * Runs one probe upload through a Failsafe retry policy on whichever thread executes the job. IO
 * failures are retried with growing delays, a client shutdown stops retrying at once, and any
 * other exception fails the job on its first attempt. Every attempt and outcome is logged, and a
 * final failure is caught in run, so the probe is dropped instead of the exception propagating to
 * the executor.
 */
package net.ixdavel.telemetry

import java.io.IOException
import java.util.concurrent.TimeUnit

import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.telemetry.communication.ProbeSender
import net.ixdavel.telemetry.communication.grpc.ClientShutdownException
import net.ixdavel.telemetry.model.Probe
import net.jodah.failsafe.Failsafe
import net.jodah.failsafe.RetryPolicy
import net.jodah.failsafe.function.CheckedRunnable

/**
 * Sends a single probe, retrying with backoff on IO failures and giving up after a few retries.
 * A probe that could not be sent is only logged and discarded.
 */
@Suppress("MaxLineLength")
internal class RetryingProbeSendJob(private val sender: ProbeSender, private val probe: Probe) :
    Runnable {

    /**
     * Delays start at 4 s between attempts and are capped at 60 s; with 4 retries a probe gets at
     * most 5 send attempts.
     */
    private val retryPolicy: RetryPolicy = RetryPolicy()
        .retryOn(IOException::class.java)
        .abortOn(ClientShutdownException::class.java)
        .withBackoff(
            RETRY_DELAY_MS,
            MAY_RETRY_DELAY_MS,
            TimeUnit.MILLISECONDS
        )
        .withMaxRetries(MAX_RETRIES)

    override fun run() {
        try {
            // Failsafe runs synchronously here, so the waits between attempts block the executor
            // thread for the whole retry sequence.
            Failsafe.with<Any>(retryPolicy)
                .onFailedAttempt { e: Throwable -> GMLog.d("On sending failed for ${probe.position} | ${e.message} ") }
                .onRetry { e: Throwable -> GMLog.d("Retrying for ${probe.position} due to ${e.message}") }
                .onRetriesExceeded { e: Throwable -> GMLog.d("Retries exceeded for ${probe.position} | ${e.message}") }
                .onAbort { e: Throwable -> GMLog.d("Abort for ${probe.position} | ${e.message} ") }
                .onSuccess { GMLog.d("On success for ${probe.position}") }
                .run(CheckedRunnable {
                    try {
                        GMLog.d("Sending ${probe.position}")
                        sender.sendProbe(probe)
                    } catch (e: Exception) {
                        GMLog.e("$e")
                        // Rethrown so Failsafe can classify the failure as retryable, aborting or
                        // final.
                        throw e
                    }
                })
        } catch (e: Exception) {
            GMLog.e("Could not send ${probe.position} -> discarding | $e")
        }
    }

    companion object {
        const val RETRY_DELAY_MS = 4000L
        const val MAY_RETRY_DELAY_MS = 60000L
        const val MAX_RETRIES = 4
    }
}
