/*
 * Sets up an info sheet as a dialog asking the user to turn on location. Its positive button opens
 * the system location-source settings, and its negative button runs an action that does nothing.
 */
package net.ixdavel.blitzerde.activity.main

import com.maxkeppeler.sheets.core.SheetStyle
import com.maxkeppeler.sheets.info.InfoSheet

import net.ixdavel.blitzerde.R

object EnableGpsSheetConfig : (InfoSheet) -> Unit {
    override fun invoke(infoSheet: InfoSheet) {
        infoSheet.apply {
            style(SheetStyle.DIALOG)
            title(R.string.enable_gps_dialog_title)
            content(R.string.enable_gps_dialog_message)
            onPositive(
                R.string.enable_gps_dialog_positive_button,
                OpenLocationSettingsAction(infoSheet)
            )
            onNegative(NoOpAction)
        }
    }
}
