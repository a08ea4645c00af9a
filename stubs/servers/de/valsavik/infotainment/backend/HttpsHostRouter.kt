// Stands in for the public internet between the app and the hosts it names (for example
// infotainment.valsavik.de, streams.detektor.fm): an HTTPS proxy on localhost that answers CONNECT
// for each routed host name with a certificate for that name and hands the decrypted stream to the
// local stand-in server of that host. It is switched on through JVM settings only: https.proxyHost /
// https.proxyPort point the app's HTTP clients at the proxy, and the trust store (javax.net.ssl.*
// and the default SSL context) trusts the certificate the proxy makes with the JDK's keytool.
package de.valsavik.infotainment.backend

import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.KeyStore
import java.util.concurrent.Executors
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManagerFactory
import kotlin.concurrent.thread

object HttpsHostRouter {

    /** The host names the app's code names; the proxy's certificate holds all of them. */
    private val hosts = listOf("infotainment.valsavik.de", "streams.detektor.fm", "streams.gewandhausradio.de")

    /** host name -> port of the local plain-HTTP stand-in that serves it now */
    private val routes = java.util.concurrent.ConcurrentHashMap<String, Int>()

    private val password = "stand-in"
    private val keyStoreFile = File.createTempFile("stand-in-tls", ".p12").also { it.delete() }
    private val serverSocket = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    private val pool = Executors.newCachedThreadPool()
    private val sslContext: SSLContext

    init {
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val san = hosts.joinToString(",") { "dns:$it" }
        val process = ProcessBuilder(
            keytool, "-genkeypair", "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048",
            "-dname", "CN=${hosts.first()}", "-ext", "SAN=$san", "-validity", "2",
            "-storetype", "PKCS12", "-keystore", keyStoreFile.path,
            "-storepass", password, "-keypass", password,
        ).redirectErrorStream(true).start()
        val output = process.inputStream.readBytes().decodeToString()
        check(process.waitFor() == 0) { "keytool failed: $output" }

        val keyStore = KeyStore.getInstance("PKCS12").apply {
            keyStoreFile.inputStream().use { load(it, password.toCharArray()) }
        }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            .apply { init(keyStore, password.toCharArray()) }.keyManagers
        val trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(keyStore) }.trustManagers
        sslContext = SSLContext.getInstance("TLS").apply { init(keyManagers, trustManagers, null) }
    }

    val port: Int get() = serverSocket.localPort

    init {
        thread(isDaemon = true, name = "https-host-router") {
            while (!serverSocket.isClosed) {
                val client = runCatching { serverSocket.accept() }.getOrNull() ?: break
                pool.execute { runCatching { tunnel(client) }; client.close() }
            }
        }
        keyStoreFile.deleteOnExit()
        System.setProperty("https.proxyHost", "localhost")
        System.setProperty("https.proxyPort", port.toString())
        System.setProperty("javax.net.ssl.trustStore", keyStoreFile.path)
        System.setProperty("javax.net.ssl.trustStorePassword", password)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        SSLContext.setDefault(sslContext)
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.socketFactory)
    }

    /**
     * From now on the JVM's HTTPS requests to [host] reach the plain-HTTP stand-in on [port] of
     * localhost; the JVM settings that route and trust are made on first use and stay.
     */
    fun route(host: String, port: Int) {
        require(host in hosts) { "no certificate for $host" }
        routes[host] = port
    }

    private fun tunnel(client: Socket) {
        val input = client.getInputStream()
        val requestLine = readLine(input)
        while (readLine(input).isNotEmpty()) Unit // the proxy request's headers
        val (method, target) = requestLine.split(' ')
        val host = target.substringBefore(':')
        val targetPort = routes[host]
        if (method != "CONNECT" || targetPort == null) {
            client.getOutputStream().write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".toByteArray())
            return
        }
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray())
        client.getOutputStream().flush()

        val tls = (sslContext.socketFactory.createSocket(client, host, client.port, true) as SSLSocket)
            .apply { useClientMode = false; startHandshake() }
        Socket(InetAddress.getLoopbackAddress(), targetPort).use { upstream ->
            val back = pool.submit { pipe(upstream.getInputStream(), tls.outputStream) }
            pipe(tls.inputStream, upstream.getOutputStream())
            runCatching { upstream.shutdownOutput() }
            runCatching { back.get() }
        }
        tls.close()
    }

    private fun pipe(from: InputStream, to: OutputStream) {
        runCatching {
            val buffer = ByteArray(16 * 1024)
            while (true) {
                val read = from.read(buffer)
                if (read < 0) break
                to.write(buffer, 0, read)
                to.flush()
            }
        }
    }

    private fun readLine(input: InputStream): String {
        val line = StringBuilder()
        while (true) {
            val c = input.read()
            if (c < 0 || c == '\n'.code) break
            if (c != '\r'.code) line.append(c.toChar())
        }
        return line.toString()
    }
}
