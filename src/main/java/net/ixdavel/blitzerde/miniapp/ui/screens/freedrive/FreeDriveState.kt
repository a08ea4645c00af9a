/*
 * Immutable snapshot of what the free-drive screen shows; its defaults, including speed "--",
 * apply until live values replace them.
 */
package net.ixdavel.blitzerde.miniapp.ui.screens.freedrive

import net.ixdavel.blitzerde.miniapp.ui.ReportButtonVariant

data class FreeDriveState(
    val logoVariant: LogoVariant = LogoVariant.GREEN,
    val reportButtonVariant: ReportButtonVariant = ReportButtonVariant.DISABLED,
    val reportAvailable: Boolean = false,
    val speed: String = "--",
    val muteText: Boolean = false
) {
    /**
     * Logo colours the screen can show.
     */
    enum class LogoVariant {
        GREEN,
        RED,
        GREY,
        DARK
    }
}
