package net.ixdavel.multiplatform.navigation.statistics

/**
 * Collects statistics between [start] and [stop] of a navigation; they are read with
 * [getStatistics] after the navigation stopped.
 */
interface StatisticsProvider {
    fun start()

    fun stop()

    fun getStatistics(): Map<String, Any?>
}
