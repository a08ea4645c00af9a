/*
 * Treats GPS as usable only when the SDK says the fix is accurate and location is switched on for
 * the device.
 */
package com.ellavio.blitzerde.shared.usecases

import android.content.Context

import com.ellavio.blitzerde.shared.utils.LocationUtils

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import net.ixdavel.blitzerde.BlitzerdeSdk

@Singleton
class IsGpsAccurateUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val blitzerdeSdk: BlitzerdeSdk
    ) {

    /**
     * Because && short-circuits, the location setting is checked only when the SDK reports an
     * accurate fix.
     */
    operator fun invoke(): Boolean =
        blitzerdeSdk.gpsAccuracyNotifier.gpsAccurate && LocationUtils.isLocationEnabled(
            context
        )
}
