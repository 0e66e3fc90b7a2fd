/*
 * Sets up the app at startup: analytics starts in every process, while the component,
 * initializers, lifecycle hooks, reporter, Koin, the SDK and the Rx error handler start only in
 * the main process. The companion holds the app-wide router that dispatchEvent forwards events to,
 * and clearAll wipes preferences, the user data store and the database in that order. onCreate
 * reads the lateinit fields, so each must be assigned before onCreate reaches it, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.core.team.renins.app

import android.app.Application
import app.core.ActivityCallbacks
import app.core.AmbulanceSubscriptionHandler
import app.core.AppComponents
import app.core.AppEventHandler
import app.core.AppInitializer
import app.core.AppLifecycleHooks
import app.core.AppModules
import app.core.AppRouter
import app.core.ArgsFragmentFactory
import app.core.AuthFlow
import app.core.BuildFlags
import app.core.ComponentsProvider
import app.core.DependencyHolder
import app.core.DeviceIdentity
import app.core.DoctorCallNavigator
import app.core.HealthIndexOfferHandler
import app.core.HostManager
import app.core.SdkLauncher
import app.core.InstanceRegistry2
import app.core.LocaleProvider
import app.core.Logger2
import app.core.PaymentSuccessRoute
import app.core.PlatformNames
import app.core.PreferencesProvider
import app.core.ReporterService
import app.core.SelectSubscriptionTelemedDoctorNavigator
import app.core.ServiceLocator
import app.core.SubscriptionContract
import app.core.SubscriptionSelectionListener
import app.core.SuccessScreen
import app.core.TelemedDoctorsNavigator
import app.core.TelemedPaymentFailRoute
import com.core.team.renins.db.RenhealthRoomDatabase
import com.google.android.gms.common.util.ProcessUtils
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.dsl.koinApplication

class App : Application(), AppEventHandler, DependencyHolder, InstanceRegistry2 {

    override lateinit var dependencies: Map<*, *>

    val appVersion = "2.102.1"
    val appName = "Budu"

    val reporter = ReporterService

    lateinit var activityCallbacks: ActivityCallbacks
    lateinit var localeProvider: LocaleProvider
    lateinit var database: RenhealthRoomDatabase
    lateinit var preferencesProvider: PreferencesProvider
    lateinit var deviceInfo: DeviceIdentity
    lateinit var hostManager: HostManager
    lateinit var componentsProvider: ComponentsProvider
    lateinit var initializers: List<AppInitializer>

    companion object {
        // Null until onCreate runs in the main process, and it stays null in any other process.
        // Only this class can assign it.
        var appComponent: AppRouter? = null
            private set

        // Only UndeliverableException is logged; any other throwable reaching the global Rx
        // handler goes to the current thread's uncaught exception handler.
        fun handleRxError(e: Throwable) {
            if (e is UndeliverableException) {
                Logger2.e(e)
            } else {
                Thread.currentThread().uncaughtExceptionHandler?.uncaughtException(Thread.currentThread(), e)
            }
        }
    }

    override fun dispatchEvent(event: Any) {
        // The first matching branch wins, so an event that implements several of these types
        // reaches only the earliest one. An unmatched type, or a null appComponent, makes the call
        // do nothing.
        when (event) {
            is SuccessScreen.SuccessNavigation -> appComponent?.onSuccessNavigation(event)
            is AuthFlow.NeedAuthRoute -> appComponent?.onNeedAuth(event)
            is AuthFlow.ReturnHomeHandler -> appComponent?.onReturnHome(event)
            is DoctorCallNavigator -> appComponent?.onDoctorCall(event)
            is SubscriptionSelectionListener -> appComponent?.onSubscriptionSelection(event)
            is SelectSubscriptionTelemedDoctorNavigator -> appComponent?.onSelectSubscription(event)
            is TelemedDoctorsNavigator -> appComponent?.onTelemedDoctors(event)
            is HealthIndexOfferHandler -> appComponent?.onHealthIndexOffer(event)
            is TelemedPaymentFailRoute -> appComponent?.onPaymentFail(event)
            is PaymentSuccessRoute -> appComponent?.onPaymentSuccess(event)
            is SubscriptionContract -> appComponent?.onSubscriptionContract(event)
            is AmbulanceSubscriptionHandler -> appComponent?.onAmbulanceSubscription(event)
            is ArgsFragmentFactory -> appComponent?.onArgsFragment(event)
        }
    }

    override suspend fun clearAll() {
        clearDatabase()
    }

    override fun onCreate() {
        super.onCreate()
        // Runs before the process check, so analytics is activated in every process of the app,
        // not only the main one.
        initAppMetrica()
        // Secondary processes stop here, so appComponent stays null and the lateinit fields are
        // never read.
        if (!isMainProcess()) return
        appComponent = AppComponents.createFactory().create(this, this)
        appComponent?.attachApp(this)
        ServiceLocator.init(this)
        // Initializers run in list order, after the component and the service locator exist and
        // before the lifecycle hooks and the reporter read the remaining fields.
        initializers.forEach { it.initialize(this) }

        AppLifecycleHooks.initApplication(this, localeProvider)
        registerActivityLifecycleCallbacks(activityCallbacks)
        // The device id is read once here and stored in the header map, so a later change is not
        // seen by this map.
        reporter.setHeaders(mapOf("x-app-version" to appVersion, "x-app-name" to appName, "x-app-platform" to PlatformNames.getAndroidPlatform(), "x-device-id" to deviceInfo.getDeviceId()))
        reporter.setBaseUrl(hostManager.getBaseUrl())
        reporter.setDevUrl(hostManager.getDevUrl())
        initKoin()
        initSdk()

        // This is set last, so Rx errors raised earlier in onCreate do not pass through
        // handleRxError.
        RxJavaPlugins.setErrorHandler { e -> handleRxError(e) }
    }

    fun initAppMetrica() {
        val config =
            AppMetricaConfig.newConfigBuilder(if (BuildFlags.isDebug()) "YOUR_APPMETRICA_DEBUG_API_KEY" else "YOUR_APPMETRICA_API_KEY").build()
        AppMetrica.activate(applicationContext, config)
        AppMetrica.enableActivityAutoTracking(this)
    }

    fun initKoin() {
        // startKoin throws if a global Koin context already exists, so the check picks the loading
        // path instead.
        if (GlobalContext.getOrNull() == null) {
            startKoin {
                androidContext(this@App)
                modules(AppModules.modules())
            }
        } else {
            // Koin is already running: load the app modules into the existing context
            koinApplication {
                androidContext(this@App)
                loadKoinModules(AppModules.modules())
            }
        }
    }

    /** The booking SDK, on the SDK hosts the app is set to (production's unless set otherwise). */
    fun initSdk() {
        val webViewStand = hostManager.getWebViewSdkUrl()
        // For a stand S, the gateway becomes "S/api/webviewapigateway". A trailing slash on S
        // would give a double slash.
        SdkLauncher.initialize(this, SdkLauncher.CustomProfile(webViewStand, "$webViewStand/api/webviewapigateway", hostManager.getProdSdkHost()))
    }

    fun isMainProcess(): Boolean {
        // A secondary process has a name longer than the package name, so it compares unequal. A
        // null process name also gives false.
        return packageName == ProcessUtils.getMyProcessName()
    }

    suspend fun clearDatabase() {
        // Preferences and the user data store are reset outside the try. A failure there goes to
        // clearAll's caller and skips the database step, while a database failure is only logged.
        preferencesProvider.clearPreferences()
        componentsProvider.getUserDataStore().reset()
        try {
            database.clearAllData()
            Logger2.info("Database cleared")
        } catch (e: Throwable) {
            Logger2.e(e)
        }
    }

}
