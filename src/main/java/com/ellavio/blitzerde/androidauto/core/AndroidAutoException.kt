/*
 * Exception type for Android Auto failures that carries a non-null message.
 */
package com.ellavio.blitzerde.androidauto.core

class AndroidAutoException(override val message: String) : Exception(message)
