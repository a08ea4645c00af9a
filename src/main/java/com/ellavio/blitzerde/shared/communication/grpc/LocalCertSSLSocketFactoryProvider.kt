/*
 * Provides one SSLSocketFactory whose trust decisions combine certificates bundled as raw
 * resources with the device's default trust store. On first access the resources are parsed into
 * an in-memory KeyStore, a trust manager is built for it and another for the system store, both
 * are wrapped together, and a TLS context is initialized with that wrapper. Any exception during
 * construction is logged and yields a null factory.
 */
package com.ellavio.blitzerde.shared.communication.grpc

import android.content.Context
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.logging.AppLogger
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.InputStream
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.inject.Inject
import javax.inject.Singleton
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

@Singleton
class LocalCertSSLSocketFactoryProvider
@Inject
constructor(@param:ApplicationContext private val context: Context) : SSLSocketFactoryProvider {

  // Trusts the bundled certificates first and falls back to the system trust store.
  private class MultiTrustManager(
    private val systemTrustManager: X509TrustManager,
    private val customTrustManager: X509TrustManager,
  ) : X509TrustManager {
    override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) {
      try {
        customTrustManager.checkClientTrusted(chain, authType)
      } catch (e: Exception) {
        systemTrustManager.checkClientTrusted(chain, authType)
      }
    }

    /**
     * Any exception from the bundled check is swallowed; only the system manager's exception
     * reaches the caller, so a chain is rejected only when both reject it.
     */
    override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {
      try {
        customTrustManager.checkServerTrusted(chain, authType)
      } catch (e: Exception) {
        systemTrustManager.checkServerTrusted(chain, authType)
      }
    }

    /**
     * Bundled issuers come first in the combined array.
     */
    override fun getAcceptedIssuers(): Array<X509Certificate> {
      val customIssuers = customTrustManager.acceptedIssuers
      val systemIssuers = systemTrustManager.acceptedIssuers
      return customIssuers + systemIssuers
    }
  }

  private fun createLocalCertSSLSocketFactory(
    context: Context,
    rawCertId: List<Int>,
  ): SSLSocketFactory {
    val trustStore = loadCustomKeystore(context, rawCertId)
    val systemTrustManager = getSystemTrustManager()
    val customTrustManager = getCustomTrustManager(trustStore)
    val multiTrustManager = MultiTrustManager(systemTrustManager, customTrustManager)
    val sslContext = SSLContext.getInstance("TLS")
    // No key managers are given, so no client certificate is offered, and the null random source
    // leaves the default one in use.
    sslContext.init(null, arrayOf<TrustManager>(multiTrustManager), null)
    return sslContext.socketFactory
  }

  private fun loadCustomKeystore(context: Context, rawCertId: List<Int>): KeyStore {
    val cf = CertificateFactory.getInstance("X.509")
    val certificates =
      rawCertId.map { id ->
        context.resources.openRawResource(id).use { inputStream ->
          cf.generateCertificate(inputStream)
        }
      }
    val trustStore = KeyStore.getInstance(KeyStore.getDefaultType())
    // Loading with a null stream creates an empty keystore, which must happen before entries can
    // be added.
    trustStore.load(null as InputStream?, null)
    // Aliases follow list position, so the third resource becomes "cert:2".
    certificates.forEachIndexed { index, certificate ->
      trustStore.setCertificateEntry("cert:$index", certificate)
    }

    return trustStore
  }

  private fun getSystemTrustManager(): X509TrustManager {
    val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
    // The null KeyStore selects the platform's default trust store; the cast picks the KeyStore
    // overload of init.
    factory.init(null as KeyStore?)
    return factory.trustManagers.filterIsInstance<X509TrustManager>().firstOrNull()
      ?: throw IllegalStateException("System TrustManager not found")
  }

  private fun getCustomTrustManager(trustStore: KeyStore): X509TrustManager {
    val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
    factory.init(trustStore)
    return factory.trustManagers.filterIsInstance<X509TrustManager>().firstOrNull()
      ?: throw IllegalStateException("Custom TrustManager not found")
  }

  // lazy caches whatever the block returns, including null after a failure, so construction is
  // attempted once per instance.
  private val sslSocketFactoryLazy: Lazy<SSLSocketFactory?> = lazy {
    try {
      createLocalCertSSLSocketFactory(
        context = context,
        rawCertId =
          listOf(R.raw.root_yr, R.raw.root_ye, R.raw.isrg_root_x1, R.raw.isrg_root_x2),
      )
    } catch (e: Exception) {
      AppLogger.e(e)
      null
    }
  }

  override val sslSocketFactory: SSLSocketFactory?
    get() = sslSocketFactoryLazy.value
}
