/*
 * Holds the warning being confirmed and its countdown as display text.
 */
package net.ixdavel.blitzerde.miniapp.ui.screens.confirmation

data class ConfirmationState(
    val warningId: String,
    val countdown: String
)
