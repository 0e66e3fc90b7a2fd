// The device's services, for ./run and the tests: Robolectric only records a service that the app
// starts or binds. As Android does, this runs the services the manifest declares: each is created
// once, a binding gets the service's own binder with its component name, and each started intent
// reaches the service's onStartCommand.
package stub.device

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

object DeviceServices {
    private val running = HashMap<String, Service>()
    private var startId = 0

    /** Creates the declared services, as a first bind would, and makes each bindable. */
    fun install() {
        running.clear()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SERVICES).services.orEmpty()
        for (info in declared) {
            val type = Class.forName(info.name).asSubclass(Service::class.java)
            val intent = Intent(app, type)
            val service = Robolectric.buildService(type, intent).create().get()
            running[info.name] = service
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, type), service.onBind(intent))
        }
    }

    /**
     * The notifications the services have posted: Robolectric keeps each context's own, while the
     * device shows them all.
     */
    fun notifications(): List<Notification> = running.values
        .filter { it.application === ApplicationProvider.getApplicationContext<Application>() }
        .flatMap { shadowOf(it.getSystemService(NotificationManager::class.java)).allNotifications }
        .distinct()

    /** Hands each intent started since the last call to its service. */
    fun deliver() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // Services installed for an earlier test's application are not this device's.
        if (running.values.firstOrNull()?.application !== context) return
        val app = shadowOf(context)
        while (true) {
            val intent = app.nextStartedService ?: return
            running[intent.component?.className]?.onStartCommand(intent, 0, ++startId)
        }
    }
}
