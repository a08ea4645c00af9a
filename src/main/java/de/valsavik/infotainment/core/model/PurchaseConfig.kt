/*
 * Immutable description of a purchase offer: a list of packages, each with its own checkout
 * details, plus an optional info banner and optional post-purchase message. Premium status is
 * derived from the label, not stored.
 */
package de.valsavik.infotainment.core.model

data class PurchaseConfig(
    val id: String,
    val premiumLabel: String? = null,
    val packageDescription: String? = null,
    val packages: List<Package>,
    val infoBanner: InfoBanner?,
    val postPurchaseInfo: PostPurchaseInfo?,
) {
    val isPremium: Boolean
        get() {
            // Computed on each read from premiumLabel, so it always agrees with it; a null or
            // empty label gives false.
            return !premiumLabel.isNullOrEmpty()
        }
    data class Package(
        val id: String,
        val title: String,
        val description: String,
        val price: String,
        val currency: String,
        val priceTag: String? = null,
        val duration: String,
        val bulletPoints: List<String>,
        val buttonText: String,
        val label: String,
        val checkoutInfo: CheckoutInfo
    ) {
        /**
         * Non-null in Package, so every package carries its own checkout button text, title,
         * description and bullet points.
         */
        data class CheckoutInfo(
            val buttonText: String,
            val buttonSubtitle: String?,
            val title: String,
            val description: String,
            val bulletPoints: List<String>,
        )
    }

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
