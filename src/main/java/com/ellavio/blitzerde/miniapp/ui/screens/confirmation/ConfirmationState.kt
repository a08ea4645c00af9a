/*
 * Pairs a warning id with a countdown that is already formatted as text.
 */
package com.ellavio.blitzerde.miniapp.ui.screens.confirmation

data class ConfirmationState(
    val warningId: String,
    val countdown: String
)
