/*
 * Supplies an SSL socket factory that is non-null only on older Android, where it delegates to
 * LocalCertSSLSocketFactoryProvider. The value is computed lazily, once, on first access.
 */
package com.ellavio.blitzerde.shared.communication.grpc

import android.os.Build

import com.ellavio.blitzerde.shared.logging.AppLogger

import javax.inject.Inject
import javax.inject.Singleton
import javax.net.ssl.SSLSocketFactory

@Singleton
class BackwardsCompatibleSSLSocketFactoryProvider @Inject constructor(
    private val localCertSSLSocketFactoryProvider: LocalCertSSLSocketFactoryProvider
) : SSLSocketFactoryProvider {

    // Fallback to specialized provider if the Android version is below 8.0
    override val sslSocketFactory: SSLSocketFactory? by lazy {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                localCertSSLSocketFactoryProvider.sslSocketFactory
            } catch (e: Exception) {
                AppLogger.e(e)
                // If the delegate throws, null is returned, and ChannelManager then keeps OkHttp's
                // default factory because it only sets a non-null one.
                null
            }
        } else null
    }
}
