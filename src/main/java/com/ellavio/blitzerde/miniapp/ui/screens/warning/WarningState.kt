/*
 * Immutable snapshot of what the warning screen shows: the warning, its rating, progress,
 * reporting state, button style and speed text.
 */
package com.ellavio.blitzerde.miniapp.ui.screens.warning

import com.ellavio.blitzerde.miniapp.ui.ReportButtonVariant
import net.ixdavel.blitzerde.model.Warning

data class WarningState(
    val rating: Int?,
    val warning: Warning,
    val progress: Float,
    val reportingAvailable: Boolean,
    val reportButtonVariant: ReportButtonVariant,
    val speed: String,
)
