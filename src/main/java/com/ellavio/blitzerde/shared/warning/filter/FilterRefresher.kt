/*
 * Contract for refreshing filters, reporting any failure through the given exception callback.
 */
package com.ellavio.blitzerde.shared.warning.filter

interface FilterRefresher {
    fun refresh(onFailedCallback: ((Exception) -> Unit))
}
