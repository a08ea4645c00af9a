/*
 * Exposes an SSL socket factory for connections; implementations may return null.
 */
package com.ellavio.blitzerde.shared.communication.grpc

import javax.net.ssl.SSLSocketFactory

interface SSLSocketFactoryProvider {
    val sslSocketFactory : SSLSocketFactory?

}
