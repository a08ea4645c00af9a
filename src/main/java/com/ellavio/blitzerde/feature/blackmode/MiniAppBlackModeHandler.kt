/*
 * Dagger qualifier that separates bindings of the same type; BINARY retention keeps it in
 * bytecode.
 */
package com.ellavio.blitzerde.feature.blackmode

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class MiniAppBlackModeHandler
