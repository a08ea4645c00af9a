/*
 * Drives a value from startValue to endValue with a coroutine loop instead of the platform
 * ValueAnimator timing. start launches a job on Dispatchers.Default. Each step of its loop turns
 * wall-clock time into a linear fraction, stores the result as the animated value, passes it to
 * the single update callback on the main thread, then pauses about one frame. When the loop
 * finishes, the end value and onAnimationEnd are delivered on the main thread; cancel stops the
 * job and reports onAnimationCancel instead.
 */
package com.ellavio.blitzerde.shared.map.data

import android.animation.TimeInterpolator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CoroutineValueAnimator<T>(
    private val startValue: T,
    internal val endValue: T,
    private val evaluator: TypeEvaluator<T>,
    fps: Int,
) : ValueAnimator() {

    /**
     * SupervisorJob keeps one failed animation job from cancelling the scope, so start can launch
     * again later.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private var animationJob: Job? = null
    private var duration: Duration = 1.seconds
    private var animatedValue: T? = null
    internal var onAnimationUpdate: ((T) -> Unit)? = null
    /**
     * Target length of one frame; for example, fps 60 gives about 16.67 ms.
     */
    private val frameTime = (1_000.0 / fps).milliseconds
    internal val listeners = mutableSetOf<AnimatorListener>()

    override fun setInterpolator(value: TimeInterpolator?) {} // No op, progress is always linear
    override fun getInterpolator(): TimeInterpolator? = null
    override fun setEvaluator(evaluator: TypeEvaluator<*>?) {}

    override fun start() {

        // A zero or negative duration jumps straight to the end on the caller's thread without a
        // job, so isRunning stays false.
        if (duration <= Duration.ZERO) {
            animatedValue = endValue
            onAnimationUpdate?.invoke(endValue)
            listeners.forEach { listener -> listener.onAnimationEnd(this) }
            return
        }
        animationJob = scope.launch {
            runAnimation { value ->
                onAnimationUpdate?.invoke(value)
            }
            // Runs only if the loop finished without cancellation, because a cancelled job throws
            // at its next suspension point and skips this end notification.
            withContext(Dispatchers.Main) {
                onAnimationUpdate?.invoke(endValue)
                listeners.forEach { listener -> listener.onAnimationEnd(this@CoroutineValueAnimator) }
            }
        }
    }

    private suspend fun runAnimation(onUpdate: (T) -> Unit) {
        val startTimeMs = System.currentTimeMillis()
        val animDuration = duration.inWholeMilliseconds
        while (true) {
            // start frame measuring
            val mark = TimeSource.Monotonic.markNow()
            val nowMs = System.currentTimeMillis()
            // Clamping keeps fraction at most 1: with a 1000 ms duration, 250 ms elapsed gives
            // 0.25 and 1200 ms gives 1.
            val elapsed = (nowMs - startTimeMs).coerceAtMost(animDuration)
            val fraction = elapsed.toFloat() / animDuration
            val newValue = evaluator.evaluate(fraction, startValue, endValue)
            animatedValue = newValue
            withContext(Dispatchers.Main) {
                onUpdate(newValue)
            }
            val frameSpentTime = mark.elapsedNow()
            // Subtracts the time spent evaluating and dispatching, so at 60 fps a 5 ms frame waits
            // about 11.67 ms and a slow frame waits zero.
            val timeBeforeNextFrame = frameTime - frameSpentTime
            delay(timeBeforeNextFrame.coerceAtLeast(Duration.ZERO))

            // Compares the elapsed time measured before the delay, so the frame with fraction 1 is
            // emitted before the loop exits.
            if (!isRunning || nowMs - startTimeMs >= animDuration) break
        }
    }

    override fun cancel() {
        // When no job is active, nothing happens and no cancel event fires.
        if (isRunning) {
            animationJob?.cancel()
            listeners.forEach { listener -> listener.onAnimationCancel(this) }
        }
    }

    override fun isRunning(): Boolean {
        return animationJob?.isActive == true
    }

    fun addUpdateListener(listener: (value: T) -> Unit) {
        // Replaces any earlier callback, so only one update callback is kept.
        onAnimationUpdate = listener
    }

    override fun getAnimatedValue() = animatedValue

    override fun setDuration(duration: Long): ValueAnimator {
        // Ignored while a job is active, so the running loop keeps its duration fixed.
        if (!isRunning) this.duration = duration.milliseconds
        return this
    }

    override fun getDuration() = duration.inWholeMilliseconds

    override fun addListener(listener: AnimatorListener) {
        listeners += listener
    }

    override fun removeListener(listener: AnimatorListener) {
        listeners -= listener
    }

    override fun removeAllListeners() {
        listeners.clear()
    }
}
