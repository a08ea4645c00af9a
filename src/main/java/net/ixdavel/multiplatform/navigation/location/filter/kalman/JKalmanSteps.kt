package net.ixdavel.multiplatform.navigation.location.filter.kalman

/**
 * The two steps of the linear Kalman filter.
 */
object JKalmanSteps {

    /**
     * Moves the state by the model: x' = F x, P' = F P Fᵀ + Q.
     */
    fun <T : JKalmanMatrix<T>> prediction(xVec: T, pMat: T, fMat: T, qMat: T): KalmanPair<T> {
        val predictedXVec = fMat.multiply(xVec)
        val predictedPMat = fMat.multiply(pMat).multiply(fMat.transpose()).add(qMat)
        return KalmanPair(predictedXVec, predictedPMat)
    }

    /**
     * Corrects the state by a measurement z with measurement matrix H and measurement noise R:
     * K = P Hᵀ (H P Hᵀ + R)⁻¹, x' = x + K (z - H x), P' = (I - K H) P.
     */
    fun <T : JKalmanMatrix<T>> update(xVec: T, pMat: T, zVec: T, hMat: T, rMat: T): KalmanPair<T> {
        val hTransposed = hMat.transpose()
        val innovationCovariance = hMat.multiply(pMat).multiply(hTransposed).add(rMat)
        val gain = pMat.multiply(hTransposed).multiply(innovationCovariance.inverse())
        val innovation = zVec.subtract(hMat.multiply(xVec))
        val updatedXVec = xVec.add(gain.multiply(innovation))
        val updatedPMat = pMat.identity().subtract(gain.multiply(hMat)).multiply(pMat)
        return KalmanPair(updatedXVec, updatedPMat)
    }
}
