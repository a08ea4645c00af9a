package net.ixdavel.blitzerde.miniapp

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * A dependency injection qualifier for the mini app main window wrapper.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class MiniAppMainWindowWrapper
