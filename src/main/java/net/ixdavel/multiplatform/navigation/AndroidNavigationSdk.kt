package net.ixdavel.multiplatform.navigation

import android.content.Context
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlin.jvm.JvmStatic
import net.ixdavel.multiplatform.core.AppInfoProvider
import net.ixdavel.multiplatform.core.http.AppInfoHeaderInterceptor
import net.ixdavel.multiplatform.core.instanceid.InstanceIdProvider
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.time.TimeProvider
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.navigation.extensions.createWithFormattedLabel
import net.ixdavel.multiplatform.navigation.location.FilteringLocationRepository
import net.ixdavel.multiplatform.navigation.location.LocationRepository
import net.ixdavel.multiplatform.navigation.location.filter.FilterWrapper
import net.ixdavel.multiplatform.navigation.location.filter.kalman.JKalmanFilter
import net.ixdavel.multiplatform.navigation.model.RoutableFactory
import net.ixdavel.multiplatform.navigation.network.Credentials
import net.ixdavel.multiplatform.navigation.network.HttpClientFactory
import net.ixdavel.multiplatform.navigation.routing.RouteOptions
import net.ixdavel.multiplatform.navigation.routing.engine.update.StaticUpdateRateProvider
import net.ixdavel.multiplatform.navigation.routing.engine.update.UpdateRateProvider
import net.ixdavel.multiplatform.navigation.routing.routable.DefaultDestinationRepository
import net.ixdavel.multiplatform.navigation.routing.routable.DestinationRepository
import net.ixdavel.multiplatform.navigation.routing.route.provider.KtorRouteProvider
import net.ixdavel.multiplatform.navigation.routing.route.provider.RouteProvider
import net.ixdavel.multiplatform.navigation.routing.route.provider.dto.MergingRouteDtoConverter
import net.ixdavel.multiplatform.navigation.routing.session.KtorSessionClient
import net.ixdavel.multiplatform.navigation.routing.session.SessionClient
import net.ixdavel.multiplatform.navigation.vehicle.VehicleConfig
import okhttp3.OkHttpClient

/**
 * By default routes update every second and locations pass through a Kalman filter.
 */
class AndroidNavigationSdk @JvmOverloads constructor(
    sessionClient: SessionClient,
    routeProvider: RouteProvider,
    updateRateProvider: UpdateRateProvider = StaticUpdateRateProvider(Duration.fromSeconds(1)),
    destinationRepository: DestinationRepository = DefaultDestinationRepository(),
    locationRepository: LocationRepository =
        FilteringLocationRepository(
            FilterWrapper(filter = JKalmanFilter())
        )
) : BaseNavigationSdk(
    sessionClient = sessionClient,
    routeProvider = routeProvider,
    updateRateProvider = updateRateProvider,
    destinationRepository = destinationRepository,
    locationRepository = locationRepository
) {
    companion object {
        /**
         * Once created, this instance is returned for every later getInstance call, whatever
         * arguments those calls pass.
         */
        private var instance: NavigationSdk? = null

        /**
         * Get the single [NavigationSdk] instance
         * @param context Android Context of the hosting Application
         * @param apiKey Api Key to authenticate the API requests
         * @param serviceUrl Api Gateway url
         */
        @JvmStatic
        @Synchronized
        fun getInstance(
            context: Context,
            apiKey: String,
            serviceUrl: String
        ): NavigationSdk {
            // The instance id comes from InstanceIdProvider, so this overload never takes one from
            // the caller.
            val instanceId = InstanceIdProvider(context).getInstanceId()
            return getInstance(context, apiKey, instanceId, serviceUrl)
        }

        /**
         * Get the single [NavigationSdk] instance
         * @param context Android Context of the hosting Application
         * @param apiKey Api Key to authenticate the API requests
         * @param instanceId Allows to differentiate between different users
         * @param serviceUrl Api Gateway url
         */
        @JvmStatic
        @Synchronized
        fun getInstance(
            context: Context,
            apiKey: String,
            instanceId: String,
            serviceUrl: String
        ): NavigationSdk {
            // Checked before the cached instance is returned, so an empty id is rejected even
            // after the instance exists.
            if (instanceId.isEmpty()) throw IllegalArgumentException("Instance id cannot be null or empty")
            // Both overloads lock the same companion, so concurrent first calls still create only
            // one instance. The first caller's key and URL stay in use.
            return instance ?: AndroidNavigationSdk(context, apiKey, instanceId, serviceUrl).also { instance = it }
        }
    }

    /**
     * @param context Android Context of the hosting Application
     * @param apiKey Api Key to authenticate the API requests
     * @param instanceId Allows to differentiate between different users
     * @param serviceUrl Api Gateway url.
     */
    constructor(context: Context, apiKey: String, instanceId: String, serviceUrl: String)
        : this(
            InitializeHelper.createHttpClient(context, serviceUrl, Credentials.ApiKey(apiKey), instanceId),
            instanceId
        )

    /**
     * [HttpClient] allows to configure the underlying Http client.
     *
     * @param httpClient configurable http client.
     * @param instanceId Allows to differentiate between different users
     */
    constructor(httpClient: HttpClient, instanceId: String)
        : this(
            KtorSessionClient(httpClient),
            InitializeHelper.createKtorRouteProvider(httpClient, BaseNavigationSdk.timeProvider, instanceId)
        )

    /**
     * Wraps the raw coordinate in a routable with a formatted label before handing it to the base
     * implementation.
     */
    override fun startNavigation(latLng: LatLng, vehicleConfig: VehicleConfig, routeOptions: RouteOptions) {
        super.startNavigation(RoutableFactory.createWithFormattedLabel(latLng), vehicleConfig, routeOptions)
    }

    private object InitializeHelper {
        fun createHttpClient(context: Context, serviceUrl: String, credentials: Credentials, instanceId: String): HttpClient {
            // Every request made by the Ktor client goes through the preconfigured OkHttp client
            // and its AppInfoHeaderInterceptor.
            val okHttpClient = io.ktor.client.engine.okhttp.OkHttp.create {
                preconfigured = OkHttpClient()
                    .newBuilder()
                    .addInterceptor(AppInfoHeaderInterceptor(AppInfoProvider(context, instanceId)))
                    .build()
            }
            return HttpClientFactory.create(serviceUrl, okHttpClient, credentials)
        }

        fun createKtorRouteProvider(httpClient: HttpClient, timeProvider: TimeProvider, instanceId: String): KtorRouteProvider {
            // Uses the time provider shared through BaseNavigationSdk.
            val converter = MergingRouteDtoConverter(timeProvider)
            return KtorRouteProvider(httpClient, instanceId, converter, emptyList())
        }
    }
}
