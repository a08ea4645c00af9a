package de.valsavik.infotainment.core.model

/**
 * Represents a rectangular geographical area defined by two latitude/longitude pairs.
 *
 * This class is used to define a bounding box for geographical areas, where:
 * - [bottomLeft] represents the bottom-left corner of the bounding box (minimum latitude and longitude).
 * - [topRight] represents the top-right corner of the bounding box (maximum latitude and longitude).
 *
 * @property bottomLeft The [LatLng] representing the bottom-left corner of the bounding box.
 * @property topRight The [LatLng] representing the top-right corner of the bounding box.
 */
data class BoundingBox(
    val bottomLeft: LatLng,
    val topRight: LatLng
) {
    /**
     * Checks whether the specified [latLng] is within the geographical boundaries
     * defined by this bounding box.
     *
     * The bounding box is defined by its bottom-left and top-right corners,
     * which represent the minimum and maximum latitude and longitude values,
     * respectively.
     *
     * @param latLng The geographical coordinates (latitude and longitude)
     *               to be checked.
     * @return `true` if the [latLng] lies within the bounding box's boundaries,
     *         inclusive of its borders; otherwise, `false`.
     */
    fun contains(latLng: LatLng): Boolean = (bottomLeft.latitude..topRight.latitude).contains(latLng.latitude) &&
        (bottomLeft.longitude..topRight.longitude).contains(latLng.longitude)
}
