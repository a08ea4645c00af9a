/*
 * Contract for opening the developer info screen from a given Context.
 */
package com.ellavio.blitzerde.shared.feature.info

import android.content.Context

interface DeveloperInfoActivityDelegate {
    fun openActivity(context: Context)
}
