/*
 * Immutable snapshot of what the free-drive screen shows; the defaults give a disabled,
 * unavailable report button, a "--" speed text and unmuted text.
 */
package com.ellavio.blitzerde.miniapp.ui.screens.freedrive

import com.ellavio.blitzerde.miniapp.ui.ReportButtonVariant

data class FreeDriveState(
    val logoVariant: LogoVariant,
    val reportButtonVariant: ReportButtonVariant = ReportButtonVariant.DISABLED,
    val reportAvailable: Boolean = false,
    val speed: String = "--",
    val muteText: Boolean = false,
) {

    enum class LogoVariant {
        GREEN,
        RED,
        GREY,
        DARK
    }

}
