/*
 * Reports whether the light map theme is active by asking StyleUrlProvider.
 */
package com.ellavio.blitzerde.shared.map.style

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class IsLightStyleActiveUseCase @Inject constructor(private val styleUrlProvider: StyleUrlProvider) {

    operator fun invoke(): Boolean {
        return styleUrlProvider.isLightThemeActive
    }

}
