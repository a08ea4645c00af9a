package net.ixdavel.multiplatform.core.locale

/**
 * How the hours of a day are counted on a clock (Unicode h11, h12, h23, h24).
 */
enum class HourCycle {
    ZERO_TO_ELEVEN,
    ONE_TO_TWELVE,
    ZERO_TO_TWENTY_THREE,
    ONE_TO_TWENTY_FOUR
}
