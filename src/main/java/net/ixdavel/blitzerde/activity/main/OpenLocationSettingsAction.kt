/*
 * Launches the system location-source settings screen from the given info sheet when invoked.
 */
package net.ixdavel.blitzerde.activity.main

import android.content.Intent
import android.provider.Settings

import com.maxkeppeler.sheets.info.InfoSheet

class OpenLocationSettingsAction(private val sheet: InfoSheet) : () -> Unit {
    override fun invoke() {
        sheet.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }
}
