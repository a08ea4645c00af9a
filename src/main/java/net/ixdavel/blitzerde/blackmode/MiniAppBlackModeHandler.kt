package net.ixdavel.blitzerde.blackmode

import javax.inject.Qualifier

/**
 * Qualifier for the BlackMode-Handler that is bound to the mini app.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class MiniAppBlackModeHandler
