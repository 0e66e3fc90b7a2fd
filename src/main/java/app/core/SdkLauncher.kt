/*
 * Sets up the SDK's Koin dependency modules, applies display settings and a server profile, then
 * shows scenarios inside a host view after running SDK initialization off the main thread. Its
 * collaborators are resolved lazily from the default Koin context, so initialize must run before
 * launchScenario or refreshSession. Events passed to emitEvent are broadcast to anyone collecting
 * sdkState.
 */
package app.core

import android.content.Context
import android.view.ViewGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.dsl.koinApplication
import org.koin.ksp.generated.module
import org.koin.mp.KoinPlatformTools
import ru.dranenix.sdk.budu_sdk.impl.interactors.init.InitSdkInteractor

object SdkLauncher {
    val instance: SdkLauncher get() = this

    /**
     * Groups the three base addresses of one environment; initialize copies them into a
     * ProfileInitializer.Profile.
     */
    data class CustomProfile(
        val webViewStand: String,
        val webViewBaseUrl: String,
        val buduBaseUrl: String,
    ) {
        /**
         * Ready-made profiles that callers can pass to initialize.
         */
        companion object {
            // Production
            val production = CustomProfile(
                webViewStand = "https://webview.sdk.example",
                webViewBaseUrl = "https://webview.sdk.example/api/webviewapigateway",
                buduBaseUrl = "https://sdk.example/api",
            )

            // OldMaster
            val oldMasterStand = CustomProfile(
                webViewStand = "https://webviewplatform-oldmaster.stand.sdk.example",
                webViewBaseUrl = "https://stand.sdk.example/api/webviewapigateway",
                buduBaseUrl = "https://stand.sdk.example/api",
            )

            // Webview stand
            val webviewStand = CustomProfile(
                webViewStand = "https://webviewplatform-webview.stand.sdk.example",
                webViewBaseUrl = "https://webview.stand.sdk.example/api/webviewapigateway",
                buduBaseUrl = "https://webview.stand.sdk.example/api",
            )
        }
    }

    /**
     * The background colour is null unless the caller sets it; initialize hands this config to
     * ConnectivityMonitorSl.applyConfig.
     */
    data class SdkConfig(val backgroundColor: Int? = null)

    /**
     * Each lazy property looks up its dependency in the default Koin context on first access and
     * keeps it afterwards, so any access before Koin is started fails.
     */
    private val sessionStore: ScenarioRouter by lazy {
        KoinPlatformTools.defaultContext().get().get<ScenarioRouter>()
    }
    private val repository: AuthInfoRepository by lazy {
        KoinPlatformTools.defaultContext().get().get<AuthInfoRepository>()
    }
    private val initInteractor: InitSdkInteractor by lazy {
        KoinPlatformTools.defaultContext().get().get<InitSdkInteractor>()
    }
    private val configurer: ConnectivityMonitorSl by lazy {
        KoinPlatformTools.defaultContext().get().get<ConnectivityMonitorSl>()
    }

    /**
     * With no replay or buffer, emit suspends until current subscribers take the event, and an
     * event sent while no one collects sdkState is lost.
     */
    private val eventFlow = MutableSharedFlow<ConsultationDestination>()
    val sdkState: SharedFlow<ConsultationDestination> = eventFlow.asSharedFlow()

    /**
     * Each call starts its own coroutine so callers need not suspend, which means two quick calls
     * are not guaranteed to arrive in call order.
     */
    fun emitEvent(event: ConsultationDestination) {
        GlobalScope.launch {
            eventFlow.emit(event)
        }
    }

    fun initialize(appContext: Context, profile: CustomProfile, config: SdkConfig = SdkConfig()) {
        val isKoinStarted = GlobalContext.getOrNull() != null

        // If the host app already started Koin, loadKoinModules adds these modules to that running
        // instance rather than starting a second one.
        if (isKoinStarted) {
            koinApplication {
                androidContext(appContext)
                loadKoinModules(
                    listOf(
                        SignalRDependencies().module,
                        SdkDependencies().module,
                        sdkModule,
                        commonModule
                    )
                )
            }
        } else {
            startKoin {
                androidContext(appContext)
                modules(
                    SignalRDependencies().module,
                    SdkDependencies().module,
                    sdkModule,
                    commonModule
                )
            }
        }
        // The configurer is resolved here for the first time, so this call must come after the
        // Koin setup above.
        configurer.applyConfig(config)


        KoinPlatformTools.defaultContext().get().get<ProfileInitializer>().applyProfile(
            ProfileInitializer.Profile(profile.webViewStand, profile.webViewBaseUrl, profile.buduBaseUrl)
        )
    }

    fun launchScenario(container: ViewGroup, scenario: Destination2) {
        CrashlyticsLogger.logDebug("Launcher scenario: $scenario. In container: $container")
        // initSdk runs on the IO dispatcher; only showScenario switches to Main, because it
        // changes views inside the container.
        GlobalScope.launch(context = Dispatchers.IO) {

            try {
                with(initInteractor) {
                    initSdk()

                    withContext(Dispatchers.Main) {
                        sessionStore.showScenario(container, scenario)
                    }
                }
            } catch (e: Exception) {
                // A failed initialization is logged and the scenario is not shown
                CrashlyticsLogger.logDebug("Launcher scenario failed: $scenario. Error: $e")
            }
        }
    }

    /**
     * Stores the new token through AuthInfoRepository; this resolves the repository, so Koin must
     * already be started.
     */
    fun refreshSession(refreshToken: String) {
        repository.updateRefreshToken(refreshToken)
    }
}
