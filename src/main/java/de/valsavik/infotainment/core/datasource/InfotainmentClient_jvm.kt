/*
 * Posts a purchase token as JSON to the verify-purchase endpoint and returns the payment config
 * wrapped in a Result; a non-success status, a false success flag or a null config throws
 * IOException, which runCatching turns into a failed Result.
 */
package de.valsavik.infotainment.core.datasource

import de.valsavik.infotainment.core.model.PaymentConfig
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.io.IOException

private const val PURCHASE_VALIDATION_ERROR = "Purchase validation failed or no payment config returned."

public suspend fun InfotainmentClient.verifyPurchase(purchaseToken: String): Result<PaymentConfig> = runCatching {
    val httpResponse: HttpResponse = client.post(url + "/api/v1/payment/google-play/verify-purchase") {
        headers {
            appendSessionHeader()
        }
        contentType(ContentType.Application.Json)
        setBody(PurchaseValidationRequestDto(purchaseToken))
    }

    if (!httpResponse.status.isSuccess()) {
        // Reads the error body as text so the server's message ends up in the exception.
        val errorBody = httpResponse.bodyAsText()
        throw IOException("Failed to validate purchase: ${httpResponse.status} | $errorBody")
    }

    val responseBody: PurchaseValidationResponseDto = httpResponse.body()

    if (!responseBody.success) {
        throw IOException(PURCHASE_VALIDATION_ERROR)
    }

    // This call runs before the config is checked, so the premium features are handed over even
    // when a null config then fails the call.
    onPremiumFeaturesLoaded(responseBody.premiumFeatures.toPremiumFeatures())

    responseBody.paymentConfig
        ?.toPaymentConfig()
        ?: throw IOException(PURCHASE_VALIDATION_ERROR)
}
