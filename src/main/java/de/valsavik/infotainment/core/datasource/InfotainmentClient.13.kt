package de.valsavik.infotainment.core.datasource

import de.valsavik.infotainment.core.model.Activity
import de.valsavik.infotainment.core.model.BoundingBox
import de.valsavik.infotainment.core.model.Channel
import de.valsavik.infotainment.core.model.FeatureAvailability
import de.valsavik.infotainment.core.model.LatLng
import de.valsavik.infotainment.core.model.Location
import de.valsavik.infotainment.core.model.OnboardingPage
import de.valsavik.infotainment.core.model.OnboardingPageChannel
import de.valsavik.infotainment.core.model.PaymentConfig
import de.valsavik.infotainment.core.model.PlaybackEvent
import de.valsavik.infotainment.core.model.PlaybackSettings
import de.valsavik.infotainment.core.model.PremiumFeature
import de.valsavik.infotainment.core.model.QuickPoll
import de.valsavik.infotainment.core.model.Quota
import de.valsavik.infotainment.core.model.Rating
import de.valsavik.infotainment.core.model.RemoteNotification
import de.valsavik.infotainment.core.model.SurveyNotification
import de.valsavik.infotainment.core.model.Trigger
import de.valsavik.infotainment.core.model.WebLinks

import kotlin.time.DurationUnit
import kotlin.time.toDuration

private fun LineTriggerDto.toLine(activityId: String): Trigger.Line {

    // Line triggers use the resource id as their id, so two line triggers for the same resource
    // end up with equal ids.
    return Trigger.Line(
        id = resourceId,
        resourceId = resourceId,
        activityId = activityId,
        channelId = channelId,
        boundingBox = bBox.toBoundingBox(),
        maxDistanceMeters = maxDistanceMeters,
        maxHeadingDiffDegrees = maxHeadingDiffDegrees,
        line = polyline.map { it.toLatLng() },
    )
}

private fun BoundingBoxDto.toBoundingBox() = BoundingBox(
    min = min.toLatLng(),
    max = max.toLatLng(),
)

private fun PointTriggerDto.toPoint(activityId: String) = Trigger.Point(
    id = id,
    resourceId = resourceId,
    activityId = activityId,
    channelId = channelId,
    center = center.toLatLng(),
    triggerRadiusInMeters = radiusInMeter
)

private fun LocationDto.toLatLng() = LatLng(
    latitude = lat,
    longitude = lng
)

/**
 * Latitude and longitude are passed by position in that order.
 */
internal fun LatLng.toLocation() = LocationDto(latitude, longitude)

internal fun ActivityDto.toActivity(): Activity {
    // Line triggers are mapped before point triggers, so they come first in the triggers list and
    // are preferred when picking the channel below.
    val lineTrigger = lineTrigger.orEmpty().map { it.toLine(id) }
    val pointTrigger = pointTrigger.orEmpty().map { it.toPoint(id) }
    // The target location is the last polyline point of the first line trigger. It is null when
    // there are no line triggers or that polyline is empty.
    val firstLine = lineTrigger.firstOrNull()

    // The channel comes from the first line trigger, or else the first point trigger. An activity
    // with neither throws, which fails the whole mapping instead of yielding an activity without a
    // channel.
    return Activity(
        id = id,
        targetLocation = firstLine?.line?.lastOrNull(),
        channelId = firstLine?.channelId
            ?: pointTrigger.firstOrNull()?.channelId
            ?: throw IllegalStateException("No channelId found in activity triggers"),
        triggers = lineTrigger + pointTrigger
    )
}

internal fun ChannelDto.toChannel(): Channel = Channel(
    id = id,
    title = title,
    summary = summary,
    description = description,
    rating = rating.toRating(),
    sampleResourceId = sampleResourceId,
    iconId = iconId,
    tags = tags.orEmpty(),
    visible = available ?: true,
    copyrightInfo = copyrightInfo,
)

/**
 * Only 0, 1 and 2 are accepted. Any other value throws, so one unexpected rating aborts the
 * mapping of the whole channel.
 */
internal fun Int.toRating(): Rating = when (this) {
    0 -> Rating.NONE
    1 -> Rating.BAD
    2 -> Rating.GOOD
    else -> throw IllegalArgumentException("Invalid rating value: $this")
}

private const val KEY_PAUSE_BETWEEN_PLAYBACK = "pause_between_playback"
private const val KEY_REPEAT_PLAYBACK = "repeat_playback"
private const val KEY_HISTORY = "history"

private const val VALUE_ENABLED = "enabled"
private const val VALUE_DISABLED = "disabled"
private const val VALUE_HIDDEN = "hidden"

/**
 * A null map gives an empty result. Entries with an unknown key or value are dropped silently
 * rather than failing.
 */
fun Map<String, String>?.toPremiumFeatures(): Map<PremiumFeature, FeatureAvailability> {
    return this.orEmpty().mapNotNull { (key, value) ->
        val feature = key.toPremiumFeature() ?: return@mapNotNull null
        val availability = value.toFeatureAvailability() ?: return@mapNotNull null
        feature to availability
    }.toMap()
}

private fun String.toPremiumFeature(): PremiumFeature? {
    return when (this) {
        KEY_PAUSE_BETWEEN_PLAYBACK -> PremiumFeature.PAUSE_BETWEEN_PLAYBACK
        KEY_REPEAT_PLAYBACK -> PremiumFeature.REPEAT_PLAYBACK
        KEY_HISTORY -> PremiumFeature.HISTORY
        else -> null
    }
}

private fun String.toFeatureAvailability(): FeatureAvailability? {
    // Values match case-insensitively, so "Enabled" and "ENABLED" both count, while keys must
    // match exactly.
    return when (this.lowercase()) {
        VALUE_ENABLED -> FeatureAvailability.ENABLED
        VALUE_HIDDEN -> FeatureAvailability.HIDDEN
        VALUE_DISABLED -> FeatureAvailability.DISABLED
        else -> null
    }
}

internal fun Location.toTrailPointDto(): TrailEntryDto {
    return TrailEntryDto(
        location = this.latLng.toLocation(),
        timestamp = this.timestamp.toString(),
        speed = this.speedKmh,
        heading = this.heading,
    )
}

internal fun RemoteTriggerDto.toRemoteTrigger(): Trigger.Remote {
    return Trigger.Remote(
        id = triggerId,
        resourceId = resourceId,
        activityId = activityId,
        channelId = channelId
    )
}

internal fun QuotaDto.toQuota(): Quota =
    Quota(playedToday, maxDailyPlays, label = label)

/**
 * A null auto-dismiss value stays null rather than becoming a zero duration.
 */
internal fun NotificationDto.toGenericNotification(): RemoteNotification =
    RemoteNotification(
        id = id,
        title = title,
        message = message,
        longMessage = longMessage,
        iconId = iconId,
        route = route,
        primaryAction = primaryButton?.let { RemoteNotification.Action(it.id, it.label, it.route) },
        secondaryAction = secondaryButton?.let { RemoteNotification.Action(it.id, it.label, it.route) },
        autoDismissAfter = autoDismissAfterSec?.toDuration(DurationUnit.SECONDS),
        audioMessageResourceId = audioMessageResourceId
    )

/**
 * Missing position or duration is sent as 0 rather than omitted. Duration is truncated to whole
 * seconds, so 2m30.7s is sent as 150.
 */
internal fun PlaybackEvent.toPlaybackEventDto(latLng: LatLng?): PlaybackStatusDto {
    return PlaybackStatusDto(
        resourceId = resourceId,
        activityId = activityId,
        triggerId = triggerId,
        status = status.value,
        position = positionSeconds?.toInt() ?: 0,
        duration = duration?.inWholeSeconds ?: 0,
        errorReason = errorMessage,
        timestamp = timestamp.toString(),
        location = latLng?.toLocation()
    )
}

internal fun SurveyNotificationDto.toSurveyNotification(): SurveyNotification {
    return SurveyNotification(
        surveyId = surveyId,
        title = title,
        message = message,
        iconId = iconId,
        url = url
    )
}

internal fun PlaybackSettingsDto.toPlaybackSettings(): PlaybackSettings {
    return PlaybackSettings(
        pauseBetweenPlayback = pauseBetweenPlayback,
        repeatResources = repeatResources
    )
}

internal fun UserInquiry.toQuickPoll(): QuickPoll {
    return QuickPoll(
        inquiryId = inquiryId,
        title = title,
        options = options.map {
            QuickPoll.Option(
                id = it.id,
                label = it.label
            )
        }
    )
}

/**
 * A missing premium flag counts as not premium, and missing package or bullet lists become empty.
 */
fun PaymentConfigDto.toPaymentConfig(): PaymentConfig {
    return PaymentConfig(
        id = id,
        premiumLabel = premiumLabel,
        packages = packages.orEmpty().map { it.toPackage() },
        defaultPackageId = defaultPackageId,
        paymentBanner = paymentBanner?.toPaymentBanner(),
        afterPurchaseScreen = afterPurchaseScreen?.toPostPurchaseInfo(),
        bulletPoints = bulletPoints.orEmpty().map { it.toBulletPoint() },
        isPremium = isPremium ?: false,
    )
}

private fun PackageDto.toPackage(): PaymentConfig.Package {
    val playStore = playStoreOfferId
    val appStore = appStoreProductId
    return PaymentConfig.Package(
        id = id,
        packageId = playStore?.takeIf { it.isNotBlank() }?:appStore?.takeIf { it.isNotBlank() } ?: id,
        title = title,
        description = description,
        disclaimer = disclaimer,
        price = price,
        currency = currency,
        displayPrice = priceTag,
        duration = duration,
        buttonText = buttonText,
        label = label,
        trialPeriodDays = trialPeriodDays,
    )
}

private fun AfterPurchaseScreenDto.toPostPurchaseInfo(): PaymentConfig.PostPurchaseInfo {
    return PaymentConfig.PostPurchaseInfo(
        title = title,
        message = message,
        continueButtonLabel = buttonText
    )
}

private fun BulletPointDto.toBulletPoint() = PaymentConfig.BulletPoint(
    title = title,
    description = description,
    iconId = iconId,
)

private fun PaymentBannerDto.toPaymentBanner(): PaymentConfig.InfoBanner {
    return PaymentConfig.InfoBanner(
        text = message,
        buttonLabel = buttonText
    )
}

internal fun OnboardingPageDto.toOnboardingPage(): OnboardingPage {
    return OnboardingPage(
        type = type,
        title = title,
        iconId = iconId,
        description = description,
        bottomDisclaimerMarkdown = bottomDisclaimerMarkdown,
        nextButtonLabel = nextButtonLabel,
        nextButtonIcon = nextButtonIcon,
        skipButtonLabel = skipButtonLabel,
        channels = channels.map { it.toOnboardingPageChannel() }
    )
}

private fun OnboardingPageChannelDto.toOnboardingPageChannel(): OnboardingPageChannel {
    return OnboardingPageChannel(
        title = name,
        summary = summary,
        iconId = iconId
    )
}

internal fun LinksDto.toLinks(): WebLinks {
    return WebLinks(
        aboutDriveCast = aboutDriveCast,
        aboutValsavik = aboutValsavik,
        contactForm = contactForm,
        faq = faq,
        suggestNewChannel = suggestNewChannel
    )
}
