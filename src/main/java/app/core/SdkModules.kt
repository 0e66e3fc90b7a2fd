package app.core

import com.core.team.renins.app.App
import org.koin.android.ext.koin.androidApplication
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module
import org.koin.dsl.module
import ru.dranenix.sdk.budu_sdk.impl.interactors.init.InitSdkInteractor
import ru.dranenix.sdk.budu_sdk.impl.interactors.init.InitSdkInteractorImpl

/** The SDK's hub connection and its adapters (org.koin.ksp.generated). */
@Module
@ComponentScan("com.microsoft.signalr")
class SignalRDependencies

/** The SDK's API adapters (org.koin.ksp.generated). */
@Module
@ComponentScan("ru.dranenix.sdk.budu_sdk")
class SdkDependencies

/** The SDK's session, hosts, look, services and scenarios. */
val sdkModule = module {
    single<AuthInfoRepository> { TokenStorage() }
    single<ProfileInitializer> { StateHolder() }
    single<NamedSource> { get<ProfileInitializer>() }
    single<ConnectivityMonitorSettings> { ConfigHolder() }
    single<ApisProvider> { RetrofitApiFactory(get(), get()) }
    single<InitSdkInteractor> { InitSdkInteractorImpl(get(), get(), get()) }
    // The app's hosts: its pages (the booking form) live under them.
    single<StandConfig> { (androidApplication() as App).hostManager }
    single {
        val hosts = get<StandConfig>()
        ScenarioRouter(
            SdkComponents(get(), hosts, get()), AssistingConfig(get(), hosts, get()), TestScenarioLauncher(),
            ScenarioWebViewLoader(get(), get()), SupportChatScenarioLauncher(), AppointmentFormLoader(get(), hosts, get()),
            EmkConfig(get(), hosts, get()), TelemedServiceConfig(get(), hosts), DoctorChatScenarioLauncher(),
        )
    }
}

/** The SDK's network module (NetworkModule2.kt's `module`: its Gson and its HTTP client), by the name SdkLauncher loads. */
val commonModule get() = module
