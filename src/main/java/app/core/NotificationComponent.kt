/*
 * Declares a component that injects into the Firebase messaging service; the companion's create
 * builds it from NotificationDependencies through NotificationComponentBuilder.
 */
package app.core

import com.core.team.notification.impl.RenHealthFirebaseMessagingService

interface NotificationComponent {

    fun inject(service: RenHealthFirebaseMessagingService)

    companion object {

        fun create(notificationDependencies: NotificationDependencies): NotificationComponent {
            return NotificationComponentBuilder.builder()
                .notificationDependencies(notificationDependencies)
                .build()
        }
    }
}
