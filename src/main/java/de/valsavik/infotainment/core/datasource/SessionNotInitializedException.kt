/*
 * Exception with a fixed message telling callers to call initializeSession() before use.
 */
package de.valsavik.infotainment.core.datasource

class SessionNotInitializedException : Exception("Session not initialized. Please call initializeSession() first.")
