/*
 * Defines as one sealed type the mutually exclusive contents a status bar can show, so a `when`
 * over it must handle each variant, from data-carrying labels and warnings to bare connecting or
 * offline.
 */
package com.ellavio.blitzerde.shared.feature.statusbar

import android.graphics.drawable.Drawable
import net.ixdavel.blitzerde.model.Warning

sealed interface UiState {
    data class UserCount(val userCount: Int?) : UiState
    data class LabelAndIcon(
        val label: String,
        val drawable: Drawable? = null
    ) : UiState
    data class ActiveWarning(
        val label: String,
        val type: Warning.Type,
        val rating: Int? = null
    ) : UiState
    data class RoadLabel(val roadLabel: String) : UiState
    data object Connecting : UiState
    data object Offline : UiState
}
