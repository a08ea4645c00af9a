/*
 * Declares a single call, with no arguments, that triggers a test warning.
 */
package net.ixdavel.blitzerde.core.common.warning.dispatcher

interface TestWarningDispatcher {
    fun dispatchTestWarning()
}
