/*
 * Each time it is invoked, it returns the flag fixed at construction.
 */
package com.ellavio.blitzerde.androidauto.usacases

class IsNavigationFeatureEnabledUseCase(private val enabled: Boolean) {

    operator fun invoke() = enabled
}
