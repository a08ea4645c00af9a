/*
 * Three report-button variants: a disabled state, black, and red.
 */
package net.ixdavel.blitzerde.miniapp.ui

enum class ReportButtonVariant {
    DISABLED,
    BLACK,
    RED,
}
