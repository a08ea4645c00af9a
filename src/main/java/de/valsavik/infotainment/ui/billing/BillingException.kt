/*
 * Billing failure whose message starts with the code label, e.g. "CLIENT_ERROR - text" when no
 * code is given.
 */
package de.valsavik.infotainment.ui.billing

class BillingException(
    text: String,
    val responseCode: Int? = null,
) : Exception("${responseCode.toResponseCodeName()} - $text") {
    val responseCodeName: String
        get() = responseCode.toResponseCodeName()
}
