/*
 * Counts handled URLs, either all of them or only those containing the filter substring.
 * Synchronizing handleRequestUrl stops concurrent calls from losing increments.
 */
package com.ellavio.blitzerde.shared.metrics

public open class RequestCountTracker(
    public val id: String,
    private val filter: String? = null,
) {

    public var count: Long = 0L
        private set

    /**
     * For example, id api and count 7 give api7.
     */
    public val label: String
        get() = "$id$count"

    @Synchronized
    public fun handleRequestUrl(url: String) {
        if (filter == null || filter in url) {
            count++
        }
    }
}
