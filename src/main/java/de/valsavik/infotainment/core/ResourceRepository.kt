/*
 * Keeps an in-memory list of resources, exposed as a StateFlow, and fills it on demand from the
 * infotainment client. getOrFetchResource returns a cached entry or fetches one and stores it,
 * replacing any entry with the same id. setRating builds on it: it resolves the resource, stores
 * the new rating locally, then sends the rating to the client in a coroutine on the injected
 * scope.
 */
package de.valsavik.infotainment.core

import de.valsavik.infotainment.core.datasource.InfotainmentClient
import de.valsavik.infotainment.core.logger.SdkLogger
import de.valsavik.infotainment.core.model.Rating
import de.valsavik.infotainment.core.model.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ResourceRepository(
    private val scope: CoroutineScope,
    internal val infotainmentClient: InfotainmentClient
) {
    private companion object {
        const val TAG = "ResourceRepository"
    }

    private val _resources = MutableStateFlow<List<Resource>>(emptyList())
    val resources: StateFlow<List<Resource>> = _resources

    /**
     * Searches only the current snapshot and never fetches; returns null when no entry has this
     * id.
     */
    fun getResource(resourceId: String): Resource? {
        return _resources.value.find { it.id == resourceId }
    }

    suspend fun getOrFetchResource(resourceId: String): Resource? {
        val cached = getResource(resourceId)
        if (cached != null) return cached

        // Reached only on a cache miss; a failed fetch is logged and null is returned.
        val result = infotainmentClient.getResource(resourceId)

        result.onFailure { e ->
            SdkLogger.e(TAG) { "Failed to fetch resource with Id $resourceId: ${e.message}" }
        }

        result.getOrNull()?.let { resource ->
            _resources.update { currentList ->
                val newList = currentList.toMutableList()
                // Replacing a matching entry, rather than always appending, keeps one entry per id
                // even if another caller stored it after the cache check.
                val index = newList.indexOfFirst { it.id == resourceId }
                if (index != -1) {
                    newList[index] = resource
                } else {
                    newList.add(resource)
                }
                newList
            }
        }

        return result.getOrNull()
    }

    suspend fun setRating(resourceId: String, rating: Rating) {
        // Returns without changes when the resource is neither cached nor fetchable.
        val resource = getOrFetchResource(resourceId) ?: return
        // Choosing the current rating again clears it
        val newRating = if (rating == resource.rating) Rating.NONE else rating

        val updated = resource.copy(rating = newRating)

        _resources.update { currentList ->
            val newList = currentList.toMutableList()
            val index = newList.indexOfFirst { it.id == resourceId }
            if (index != -1) {
                newList[index] = updated
            } else {
                newList.add(updated)
            }
            newList
        }

        // setRating returns without waiting for the remote call, so observers see the local rating
        // first.
        scope.launch {
            val result = infotainmentClient.rateResource(resourceId, newRating)
            result.onFailure { exception ->
                exception.printStackTrace()
            }
            SdkLogger.d(TAG) { resources.value.joinToString { "${it.id}:${it.rating}" } }
        }
    }

}
