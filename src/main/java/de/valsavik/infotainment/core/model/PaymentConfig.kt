/*
 * Immutable data classes holding a purchase configuration: bullet points, purchasable packages,
 * and optional banner and post-purchase texts.
 */
package de.valsavik.infotainment.core.model

/**
 * Only premiumAccess and premiumLabel have defaults, so every other property must be passed, even
 * the nullable ones.
 */
data class PaymentConfig(
    val id: String,
    val premiumAccess: Boolean = false,
    val premiumLabel: String? = null,
    val bulletPoints: List<BulletPoint>,
    val packages: List<Package>,
    val defaultPackageId: String?,
    val infoBanner: InfoBanner?,
    val postPurchaseInfo: PostPurchaseInfo?
) {
    data class BulletPoint(
        val title: String,
        val description: String,
        val iconId: String
    )

    /**
     * Price and currency are plain strings, so no arithmetic or formatting happens here.
     */
    data class Package(
        val id: String,
        val storeProductId: String,
        val title: String,
        val description: String,
        val disclaimer: String?,
        val price: String,
        val currency: String,
        val priceTag: String?,
        val duration: String,
        val buttonText: String,
        val label: String,
        val trialPeriodDays: Int?
    )

    data class InfoBanner(
        val message: String,
        val buttonText: String
    )

    data class PostPurchaseInfo(
        val title: String,
        val message: String,
        val buttonText: String
    )
}
