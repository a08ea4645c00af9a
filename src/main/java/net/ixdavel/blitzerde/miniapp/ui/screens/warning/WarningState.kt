/*
 * Immutable snapshot the warning screen renders: warning, rating, progress, reporting
 * availability, report button variant and speed text.
 */
package net.ixdavel.blitzerde.miniapp.ui.screens.warning

import net.ixdavel.blitzerde.miniapp.ui.ReportButtonVariant
import net.ixdavel.blitzerde.model.Warning

data class WarningState(
    val rating: Int?,
    val warning: Warning,
    val progress: Float,
    val reportingAvailable: Boolean,
    val reportButtonVariant: ReportButtonVariant,
    val speed: String
)
