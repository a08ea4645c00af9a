/*
 * Supplies a clock that can be pinned to a baseline and keeps advancing from it.
 */
package net.ixdavel.multiplatform.core.time

class AdjustableBaselineTimeProvider : TimeProvider {

    private var baselineTime: Long? = null
    private var startSet: Long = 0

    fun getBaselineTime() = baselineTime

    fun setBaselineTime(value: Long?) {
        baselineTime = value
        startSet = Time.elapsedTimeMsSinceStart
    }

    /**
     * For example, baseline 1000 set at elapsed 500 reads 1300 at elapsed 800.
     */
    override val currentTimeMillis: Long
        get() = baselineTime?.let { baseline ->
            baseline + (Time.elapsedTimeMsSinceStart - startSet)
        } ?: Time.currentTimeMs

}
