package net.ixdavel.blitzerde.blackmode

import javax.inject.Qualifier

/**
 * Qualifier for the BlackMode-Handler that is bound to an activity.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ActivityBlackModeHandler
