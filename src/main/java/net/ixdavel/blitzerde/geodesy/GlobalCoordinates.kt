/*
 * Holds a latitude/longitude pair in degrees and rewrites it into canonical ranges on construction
 * and after every setter. Latitude ends in [-90, 90] and longitude in (-180, 180]. Equality,
 * ordering and hashing all read the canonical values.
 */
package net.ixdavel.blitzerde.geodesy

class GlobalCoordinates(latitude: Double, longitude: Double) : Comparable<GlobalCoordinates> {
    private var mLatitude: Double = 0.0
    private var mLongitude: Double = 0.0

    init {
        mLatitude = latitude
        mLongitude = longitude
        canonicalize()
    }

    /**
     * For example, latitude 100 and longitude 10 wrap to 100, fold over the pole to 80, and shift
     * longitude to 190. (190 + 180) % 360 = 10, and 10 - 180 gives -170.
     */
    private fun canonicalize() {
        mLatitude = (mLatitude + 180.0) % 360.0
        if (mLatitude < 0) mLatitude += 360.0
        mLatitude -= 180.0

        if (mLatitude > 90.0) {
            mLatitude = 180.0 - mLatitude
            mLongitude += 180.0
        } else if (mLatitude < -90.0) {
            mLatitude = -180.0 - mLatitude
            mLongitude += 180.0
        }

        mLongitude = (mLongitude + 180.0) % 360.0
        // Using <= maps -180 to +180, so the range excludes -180.
        if (mLongitude <= 0.0) mLongitude += 360.0
        mLongitude -= 180.0
    }

    var latitude: Double
        get() = mLatitude
        set(latitude) {
            mLatitude = latitude
            canonicalize()
        }

    var longitude: Double
        get() = mLongitude
        set(longitude) {
            mLongitude = longitude
            canonicalize()
        }

    /**
     * Orders by longitude first and uses latitude only to break ties.
     */
    override fun compareTo(other: GlobalCoordinates): Int {
        if (mLongitude < other.mLongitude)
            return -1
        if (mLongitude > other.mLongitude)
            return 1
        if (mLatitude < other.mLatitude)
            return -1
        return if (mLatitude > other.mLatitude) 1 else 0
    }

    /**
     * Built from the same two fields that equals compares, so equal coordinates hash alike.
     */
    override fun hashCode(): Int {
        val result = (mLongitude * mLatitude * 1000000.0 + 1021).toInt()
        return result * 1000033
    }

    override fun equals(other: Any?): Boolean {
        if (other !is GlobalCoordinates) {
            return false
        }
        return mLongitude == other.mLongitude && mLatitude == other.mLatitude
    }

    /**
     * For example, latitude -12.5 and longitude 30 give "12.5S;30.0E;".
     */
    override fun toString(): String {
        return "" + Math.abs(mLatitude) + (if (mLatitude >= 0) 'N' else 'S') + ";" + Math.abs(mLongitude) + (if (mLongitude >= 0) 'E' else 'W') + ";"
    }
}
