/*
 * Reconnects the gRPC client whenever the repository's config carries a URL, by collecting the
 * config flow from construction onward.
 */
package com.ellavio.blitzerde.shared.config

import com.ellavio.blitzerde.shared.communication.grpc.BaseBlitzerdeClient
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import net.ixdavel.blitzerde.communication.BlitzerdeClient

@Singleton
class ServiceUrlUpdater(
    private val blitzerdeClient: BaseBlitzerdeClient,
    private val appConfigRepository: AppConfigRepository,
    private val scope: CoroutineScope,
) {

    /**
     * The injected client is cast to BaseBlitzerdeClient, which throws at construction if it is
     * not one.
     */
    @Inject
    constructor(
        blitzerdeClient: BlitzerdeClient,
        appConfigRepository: AppConfigRepository,
    ) : this(blitzerdeClient as BaseBlitzerdeClient, appConfigRepository, MainScope())

    init {
        scope.launchAndCollect(appConfigRepository.appConfig) {
            // A null grpcUrl skips reconnecting.
            it.grpcUrl?.let { url -> blitzerdeClient.reconnect(url) }
        }
    }
}
