/*
 * Sets up MapLibre once per process and installs a custom OkHttp client for its map requests. init
 * first returns early if an instance already exists. Otherwise it creates the MapLibre instance,
 * then builds a client with a timing listener, the metadata interceptor, one wrapper per injected
 * RequestCountTracker and a logging interceptor. It hands that client to HttpRequestUtil. Callers
 * should expect the declared UnsatisfiedLinkError.
 */
package com.ellavio.blitzerde.shared.map

import android.content.Context

import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.metrics.LoggingInterceptor
import com.ellavio.blitzerde.shared.metrics.MetaDataInterceptor
import com.ellavio.blitzerde.shared.metrics.OkHttpRequestCountTrackerWrapper
import com.ellavio.blitzerde.shared.metrics.RequestCountTracker
import com.ellavio.blitzerde.shared.metrics.TimingEventListener

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import org.maplibre.android.MapLibre
import org.maplibre.android.WellKnownTileServer
import org.maplibre.android.module.http.HttpRequestUtil

@Singleton
class MapLibreInitializer
    @Inject
    constructor(
        @ApplicationContext private val context: Context,
        private val metaDataInterceptor: MetaDataInterceptor,
        private val requestCountTrackers: Array<RequestCountTracker>,
    ) {
        @Throws(UnsatisfiedLinkError::class)
        fun init() {
            // Makes repeated init calls harmless; the HTTP client is only replaced on the first
            // successful call.
            if (MapLibre.hasInstance()) {
                AppLogger.i { "MapLibreInitializer already initialized" }
                return
            }

            AppLogger.i { "Initializing MapLibre" }
            MapLibre.getInstance(context, null, WellKnownTileServer.MapLibre)

            val okHttpBuilder =
                okhttp3
                    .OkHttpClient
                    .Builder()
                    .eventListener(TimingEventListener.forPathContaining("/styles"))
                    .addInterceptor(metaDataInterceptor)

            // OkHttp runs application interceptors in the order they are added. Here that is
            // metadata, then the trackers in array order, then logging last, which sees each
            // request after the others have processed it.
            requestCountTrackers.forEach {
                okHttpBuilder.addInterceptor(OkHttpRequestCountTrackerWrapper(it))
            }

            okHttpBuilder.addInterceptor(LoggingInterceptor("TileRequests"))
            HttpRequestUtil.setOkHttpClient(okHttpBuilder.build())
        }
    }
