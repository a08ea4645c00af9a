/*
 * Tracks the count and variance of a float stream in constant memory, updating the mean and the
 * sum of squared deviations on each push.
 */
package net.ixdavel.telemetry.accelerometer

/**
 * Running mean and variance computed online (Welford's algorithm).
 */
internal class RunningStats {
    var count = 0
        private set
    private var oldMean = 0f
    private var newMean = 0f
    private var oldS = 0f
    private var newS = 0f

    fun push(x: Float) {
        count++
        if (count == 1) {
            oldMean = x
            newMean = oldMean
            oldS = 0f
        } else {
            newMean = oldMean + (x - oldMean) / count
            newS = oldS + (x - oldMean) * (x - newMean)
            oldMean = newMean
            oldS = newS
        }
    }

    /**
     * Sample variance, dividing by count - 1: pushing 2 then 4 gives newS 2, so the variance is 2.
     */
    fun getVariance() = if (count > 1) newS / (count - 1) else 0.0f

    fun clear() {
        count = 0
    }
}
