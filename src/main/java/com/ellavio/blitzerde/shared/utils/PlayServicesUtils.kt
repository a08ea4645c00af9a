/*
 * Reports whether Google Play services are ready on the device, returning any exception from the
 * check as a failed Result instead of throwing it.
 */
package com.ellavio.blitzerde.shared.utils

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

object PlayServicesUtils {
    fun isAvailable(context: Context): Result<Boolean> =
        runCatching {
            val apiAvailability = GoogleApiAvailability.getInstance()
            apiAvailability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        }
}
