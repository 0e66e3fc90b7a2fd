// What Koin's annotation processor (KSP) writes for the booking SDK's annotated classes
// (@Singleton/@Factory), written by hand: this build runs no KSP.
package org.koin.ksp.generated

import app.core.AuthInterceptor
import app.core.SdkDependencies
import app.core.SignalRDependencies
import com.microsoft.signalr.BuduSdkHubConnectionFabric
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.dranenix.sdk.budu_sdk.impl.api.common.adapters.ZonedDateTimeBuduApiAdapter
import ru.dranenix.sdk.budu_sdk.impl.ws.adapters.ZonedDateTimeWsAdapter

val SignalRDependencies.module: Module
    get() = module {
        single { BuduSdkHubConnectionFabric(get(), get(), get()) }
        factory { ZonedDateTimeWsAdapter() }
    }

val SdkDependencies.module: Module
    get() = module {
        factory { ZonedDateTimeBuduApiAdapter() }
        single { AuthInterceptor(get()) }
    }
