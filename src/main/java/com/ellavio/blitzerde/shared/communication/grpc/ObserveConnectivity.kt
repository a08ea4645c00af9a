package com.ellavio.blitzerde.shared.communication.grpc

import com.ellavio.blitzerde.shared.utils.loop
import kotlinx.coroutines.CoroutineScope
import kotlin.time.Duration.Companion.seconds

// Polls the channel state every second and forwards it to the client.
internal suspend fun CoroutineScope.observeConnectivity(
  channelManager: ChannelManager,
  blitzerdeClient: GrpcBlitzerdeClient,
) =
  loop(1.seconds) {
    val channel = channelManager.channel
    // Before a channel exists, nothing is forwarded for that tick.
    if (channel != null) {
      // Passing true asks an idle channel to start connecting, so each poll also keeps it awake.
      val state = channel.getState(true)
      blitzerdeClient.setGprcConnectivityState(state)
    }
  }
