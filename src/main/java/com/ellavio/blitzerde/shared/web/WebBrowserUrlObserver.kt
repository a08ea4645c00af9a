package com.ellavio.blitzerde.shared.web

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Singleton that observes the current URL of the web browser.
 */
@Singleton
class WebBrowserUrlObserver @Inject constructor() {

    /**
     * Starts as null until the first update; an update equal to the current value is not emitted
     * again.
     */
    private val _url = MutableStateFlow<String?>(null)
    val url: StateFlow<String?> = _url.asStateFlow()

    /**
     * Updates the current URL.
     */
    fun onUrlChanged(url: String?) {
        _url.value = url
    }
}
