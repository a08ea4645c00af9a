/*
 * Exposes credentials, an instance id, and a session id that may be absent.
 */
package de.valsavik.infotainment.ui.composables

import de.valsavik.infotainment.core.model.Credentials

interface Config {

    val credentials: Credentials

    val instanceId: String

    val sessionId: String?
}
