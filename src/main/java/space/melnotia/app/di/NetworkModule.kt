/*
 * Registers the network layer in Koin: two HTTP services, each built with a base URL and a 60 *
 * 1000L (60000) timeout, a remote config service, and gateways that wrap them. Gateways get their
 * service by type through get().
 */
package space.melnotia.app.di

import org.koin.dsl.module
import space.melnotia.app.data.network.ApiGateway
import space.melnotia.app.data.network.AuthTokenProvider
import space.melnotia.app.data.network.analytics.AnalyticsApiGateway
import space.melnotia.app.data.network.analytics.StockAnalyticsApiGateway
import space.melnotia.app.data.network.api_services.AnalyticsApiService
import space.melnotia.app.data.network.api_services.ApiService
import space.melnotia.app.data.network.api_services.FirebaseRemoteConfigService
import space.melnotia.app.data.network.NetworkManager
import space.melnotia.app.data.network.remote_config.FirebaseRemoteConfigGateway
import space.melnotia.app.mvp.models.auth.AuthModelProd

val networkModule = module {
    // Each service gets its own NetworkManager, and Koin keeps only the returned service as the
    // singleton.
    single<ApiService> {
        NetworkManager(
            "https://api.app.example/",
            60 * 1000L,
        )
            .createApiService()
    }
    single<AnalyticsApiService> {
        NetworkManager(
            "https://analytics.app.example/",
            60 * 1000L,
        )
            .createAnalyticsApiService()
    }
    single<FirebaseRemoteConfigService> { FirebaseRemoteConfigService() }
    single<ApiGateway> { ApiGateway(get()) }
    single<AnalyticsApiGateway> { StockAnalyticsApiGateway(get()) }
    single<FirebaseRemoteConfigGateway> { FirebaseRemoteConfigGateway(get()) }
    // Factory rather than single, so each lookup resolves AuthModelProd again; AuthModelProd must
    // be registered in a loaded module or this lookup fails.
    factory<AuthTokenProvider> { get<AuthModelProd>() }
}
