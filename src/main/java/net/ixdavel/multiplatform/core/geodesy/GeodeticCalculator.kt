/*
 * Computes the distance along the ellipsoid and the azimuths between two positions with Vincenty's
 * inverse iteration. Degrees become radians and reduced latitudes, a loop of at most 20 passes
 * refines the longitude on the auxiliary sphere, and series in u² then give the distance. Only
 * latitude and longitude are read, never elevation. Without convergence the distance from the last
 * pass is kept and the azimuths fall back to due north or south.
 */
package net.ixdavel.multiplatform.core.geodesy

class GeodeticCalculator {
    /**
     * Lifts negative atan2 results into the range 0 to 2π.
     */
    private val TwoPi = 2 * Math.PI

    /**
     * Calculate geodetic curve between two points on a given ellipsoid
     *
     * @param ellipsoid ellipsoid model
     * @param start     position 1
     * @param end       position 2
     * @return GeodeticCurve object
     */
    fun calculateGeodeticCurve(ellipsoid: Ellipsoid,
                                        start: GlobalPosition, end: GlobalPosition): GeodeticCurve {

        val a = ellipsoid.semiMajorAxis
        val b = ellipsoid.semiMinorAxis
        val f = ellipsoid.flattening


        val phi1 = toRadians(start.latitude)
        val lambda1 = toRadians(start.longitude)
        val phi2 = toRadians(end.latitude)
        val lambda2 = toRadians(end.longitude)

        // Second eccentricity squared; times cos²α after the loop it gives u² for the A and B
        // series.
        val aSqMinusBSqOverBSq = (a * a - b * b) / (b * b)
        val L = lambda2 - lambda1
        // Reduced latitude on the auxiliary sphere, from tan U = (1 − f) tan φ.
        val U1 = Math.atan((1 - f) * Math.tan(phi1))
        val sinU1 = Math.sin(U1)
        val cosU1 = Math.cos(U1)
        val U2 = Math.atan((1 - f) * Math.tan(phi2))
        val sinU2 = Math.sin(U2)
        val cosU2 = Math.cos(U2)



        val sinU1sinU2 = sinU1 * sinU2
        val cosU1sinU2 = cosU1 * sinU2
        val sinU1cosU2 = sinU1 * cosU2
        val cosU1cosU2 = cosU1 * cosU2
        var lambda = L

        // Calculate lambda
        var lambdaDelta: Double
        var lambdaPrime: Double
        var iterations = 0
        var converged = false
        var cosSqAlpha: Double
        var sinSqSigma: Double
        var sinSigma: Double
        var cosSigma: Double
        var sigma: Double
        var cos2SigmaM: Double
        var C: Double
        var sinLambda: Double
        var cosLambda: Double
        do {
            sinLambda = Math.sin(lambda)
            cosLambda = Math.cos(lambda)

            sinSqSigma = (cosU2 * sinLambda * cosU2 * sinLambda
                    + (cosU1sinU2 - sinU1cosU2 * cosLambda) * (cosU1sinU2 - sinU1cosU2 * cosLambda))
            sinSigma = Math.sqrt(sinSqSigma)

            cosSigma = sinU1sinU2 + cosU1cosU2 * cosLambda

            sigma = Math.atan2(sinSigma, cosSigma)

            val sinAlpha: Double
            // Coincident points give sin σ = 0, so sinAlpha is set to 0 instead of dividing by
            // zero.
            if (sinSqSigma == 0.0)
                sinAlpha = 0.0
            else
                sinAlpha = cosU1cosU2 * sinLambda / sinSigma

            val cosAlpha = Math.cos(Math.asin(sinAlpha))
            cosSqAlpha = cosAlpha * cosAlpha
            // cos²α is 0 for a geodesic along the equator, so cos2σm is taken as 0 instead of
            // dividing by it.
            if (cosSqAlpha == 0.0) {
                cos2SigmaM = 0.0
            } else {
                cos2SigmaM = cosSigma - 2 * sinU1sinU2 / cosSqAlpha
            }

            C = f / 16 * cosSqAlpha * (4 + f * (4 - 3 * cosSqAlpha))

            lambdaPrime = lambda
            lambda = (L + (1 - C) * f * sinAlpha * (sigma + C * sinSigma
                    * (cos2SigmaM + C * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM))))

            // Relative change of lambda. Two points on one meridian keep lambda at 0, so this is
            // 0/0 = NaN, the test below never passes and the loop ends unconverged after 20
            // passes.
            lambdaDelta = Math.abs((lambda - lambdaPrime) / lambda)

            // convergence is only accepted from the third iteration on
            if (iterations > 1 && lambdaDelta < 1.0e-13) {
                converged = true
                break
            }
        } while (++iterations < 20)

        val usq = cosSqAlpha * aSqMinusBSqOverBSq
        val A = 1 + usq / 16384 * (4096 + usq * (-768 + usq * (320 - 175 * usq)))
        val B = usq / 1024 * (256 + usq * (-128 + usq * (74 - 47 * usq)))

        val deltaSigma = (B
                * sinSigma
                * (cos2SigmaM + B / 4
                * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM) - B / 6
                * cos2SigmaM * (-3 + 4 * sinSqSigma)
                * (-3 + 4 * cos2SigmaM * cos2SigmaM)))
                )

        // Distance s = b·A·(σ − Δσ), with σ from the last pass of the loop.
        val ellipsoidalDistance = b * A * (sigma - deltaSigma)

        val revAz: Double
        val azimuth: Double
        if (!converged) {
            // Unconverged: an end to the south gives azimuth 180° and reverse 0°, an end to the
            // north gives 0° and 180°, and equal latitudes give NaN for both.
            if (phi1 > phi2) {
                azimuth = 180.0
                revAz = 0.0
            } else if (phi1 < phi2) {
                azimuth = 0.0
                revAz = 180.0
            } else {
                azimuth = Double.NaN
                revAz = Double.NaN
            }
        } else {
            var revAzimuth = Math.atan2(cosU1 * Math.sin(lambda),
                    -sinU1 * cosU2 + cosU1 * sinU2 * Math.cos(lambda))
            // atan2 gives the bearing at the end point in the direction of travel; adding π turns
            // it back toward the start, within 0 to 2π.
            revAzimuth += Math.PI
            if (revAzimuth < 0.0) {
                revAzimuth += TwoPi
            }
            revAz = toDegrees(revAzimuth)
            var azimuthf = Math.atan2(cosU2 * Math.sin(lambda), cosU1sinU2
                    - sinU1cosU2 * Math.cos(lambda))
            // For example atan2 = −π/2, heading west, becomes 3π/2, which is 270°.
            if (azimuthf < 0.0) {
                azimuthf += TwoPi
            }
            azimuth = toDegrees(azimuthf)
        }

        // Folds an azimuth of exactly 360° to 0°, so both azimuths lie in [0, 360).
        val az = if (azimuth >= 360.0) azimuth - 360 else azimuth
        val rAz = if (revAz >= 360.0) revAz - 360 else revAz

        return GeodeticCurve(
                ellipsoidalDistance, az, rAz)
    }


    fun toDegrees(radians: Double) = radians * 180 / Math.PI

    fun toRadians(degrees: Double) = degrees * Math.PI / 180

}
