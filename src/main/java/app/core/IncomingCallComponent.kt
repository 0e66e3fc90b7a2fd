/*
 * Declares the incoming call feature's injector. create builds it from IncomingCallDependencies,
 * and its inject methods fill an IncomingCallFragment or an IncomingCallService.
 */
package app.core

import com.core.team.incomingcall.impl.ui.service.IncomingCallService

interface IncomingCallComponent {

    companion object IncomingCallComponentFactory {

        fun create(incomingCallDependencies: IncomingCallDependencies): IncomingCallComponent {
            return DaggerComponentFactory.builder()
                .setAppComponent(incomingCallDependencies)
                .build()
        }
    }

    fun inject(incomingCallFragment: IncomingCallFragment)

    fun inject(incomingCallService: IncomingCallService)
}
