package de.valsavik.infotainment.core

/**
 * Exposes one readable and writable boolean flag, permanentlyDisabled, to implementations.
 */
interface SettingsStorage {
    var permanentlyDisabled: Boolean
}
