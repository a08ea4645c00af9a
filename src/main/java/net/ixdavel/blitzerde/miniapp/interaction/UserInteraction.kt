/*
 * Closed set of user actions on the mini app; the two confirmation actions carry the warning id
 * they answer, while the rest carry no data.
 */
package net.ixdavel.blitzerde.miniapp.interaction

sealed interface UserInteraction {
    object FullScreenClicked : UserInteraction

    object CloseClicked : UserInteraction

    object ReportClicked : UserInteraction

    data class ConfirmationPositiveClicked(
        val warningId: String,
    ) : UserInteraction

    data class ConfirmationNegativeClicked(
        val warningId: String,
    ) : UserInteraction
}
