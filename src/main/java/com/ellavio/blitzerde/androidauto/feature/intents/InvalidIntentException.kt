/*
 * Signals a failure to parse an incoming intent and keeps the underlying exception as its cause.
 */
package com.ellavio.blitzerde.androidauto.feature.intents

class InvalidIntentException(message: String, cause: Throwable): Exception(message, cause)
