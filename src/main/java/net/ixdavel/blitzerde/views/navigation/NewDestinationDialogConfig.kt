/*
 * Configures an InfoSheet as a dialog with fixed title and message resources. The yes button runs
 * the given callback through NewDestinationPositiveAction, and the negative button uses
 * NewDestinationNegativeAction.
 */
package net.ixdavel.blitzerde.views.navigation

import com.maxkeppeler.sheets.core.SheetStyle
import com.maxkeppeler.sheets.info.InfoSheet
import net.ixdavel.blitzerde.R

/**
 * Asks the user if (s)he wants to navigate to a requested new destination.
 */
class NewDestinationDialogConfig(
    private val onPositiveClick: () -> Unit
) : (InfoSheet) -> Unit {

    override fun invoke(sheet: InfoSheet) {
        sheet.style(SheetStyle.DIALOG)
        sheet.title(R.string.dialog_new_destination_title)
        sheet.content(R.string.dialog_new_destination_message)
        sheet.onPositive(
            R.string.yes,
            NewDestinationPositiveAction(onPositiveClick)
        )
        // No text resource is passed for the negative button, unlike the positive one.
        sheet.onNegative(
            NewDestinationNegativeAction
        )
    }
}
