/*
 * Declares a runtime-retained injection qualifier that can be placed on parameters, functions and
 * fields.
 */
package com.ellavio.blitzerde.shared.di.qualifiers

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION, AnnotationTarget.FIELD)
annotation class ProcessLifecycle
