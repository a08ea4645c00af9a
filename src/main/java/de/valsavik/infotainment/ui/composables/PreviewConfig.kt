/*
 * Implements Config with fixed constant strings for instance, session and credentials, so previews
 * can be handed this single object.
 */
package de.valsavik.infotainment.ui.composables

import de.valsavik.infotainment.core.model.Credentials

object PreviewConfig: Config {
    override val instanceId: String = "preview-instance"
    override val sessionId: String = "preview-session"
    override val credentials: Credentials = Credentials(
        username = "preview-user",
        password = "preview-password"
    )
}
