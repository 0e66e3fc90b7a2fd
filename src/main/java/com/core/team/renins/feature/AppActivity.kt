package com.core.team.renins.feature

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentContainerView
import app.core.AuthNavigator
import app.core.BookingRequest
import app.core.ButtonItem
import app.core.CallActions
import app.core.CallRequestData
import app.core.ChatHandlerActivityProvider
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import app.core.ChatInitParams
import app.core.ChatType
import app.core.ComponentBuilderHolder
import app.core.DeepLinkScreens
import app.core.Deeplink
import app.core.DependencyLocator
import app.core.EngineDependencies
import app.core.FeedDetailsDependencies
import app.core.IncomingCall
import app.core.IncomingCallFragment
import app.core.IncomingCallIntentFactory
import app.core.IncomingCallReceived
import app.core.LaunchDependencies
import app.core.MainScreenDependencies
import app.core.NavigationTarget
import app.core.R
import app.core.toDestination
import app.core.ReconnectableActivity
import app.core.Refreshable2

/**
 * The launcher activity: it hosts the screens in [R.id.container], runs the router's commands
 * through its navigator while resumed, and opens the launch screen on a fresh start. The app's
 * dependencies map gives it [EngineDependencies] and [LaunchDependencies]. A sign-in flow it hosts
 * runs the commands through its own navigator until it closes; [refresh] then takes them back.
 * Started by a doctor's call ([IncomingCallIntentFactory]) it opens the incoming call screen, or,
 * the call accepted, the consultation's chat; the screen's answer comes through [actionEvents], and
 * the chat takes the accepted call ([actionEvents()]) to show it.
 */
class AppActivity : AppCompatActivity(), Refreshable2, ReconnectableActivity, ChatHandlerActivityProvider {

    override val actionEvents = CallActions(::onCallAnswered)

    private val acceptedCalls = Channel<CallRequestData>(Channel.BUFFERED)
    private val hungUpCalls = MutableSharedFlow<CallRequestData>(extraBufferCapacity = 1)

    override fun actionEvents(): Flow<CallRequestData> = acceptedCalls.receiveAsFlow()

    override fun chatHandlerEvents(): Flow<CallRequestData> = hungUpCalls

    private lateinit var navigator: AuthNavigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FragmentContainerView(this).apply { id = R.id.container })
        val dependencies = DependencyLocator.from(this)
        navigator = ComponentBuilderHolder.newBuilder()
            .setAppComponent(dependencies[EngineDependencies::class.java] as EngineDependencies)
            .build()
            .engine
            .createHelper(this)
        // A recreated activity keeps its back stack; only a fresh start opens the launch screen.
        if (savedInstanceState == null) {
            // A tapped push's page (a web push's url, a shop push's buduShopUrl) or the screen its
            // link names (a data push's) waits for the main screen.
            val pushTarget = intent.getStringExtra("url")?.let(NavigationTarget::OpenExternalUrl)
                ?: intent.getStringExtra("buduShopUrl")?.let(NavigationTarget::OpenUrl)
                ?: intent.data?.let { Deeplink(it.toString()).toDestination() }
                    ?.let { NavigationTarget.OpenScreen((dependencies[DeepLinkScreens::class.java] as DeepLinkScreens).screenFor(it)) }
            pushTarget?.let { (dependencies[MainScreenDependencies::class.java] as MainScreenDependencies).pushMessagesEventsRepository.setPendingTarget(it) }
            val launch = dependencies[LaunchDependencies::class.java] as LaunchDependencies
            when (val call = IncomingCallIntentFactory(this).parseIncomingCallIntent(intent)) {
                is IncomingCall -> launch.screenRouter.newRootWith(ButtonItem.create("IncomingCall") { IncomingCallFragment.newInstance(call.initParams) })
                is IncomingCallReceived -> launch.screenRouter.newRootWith(consultationChat(call.initParams.telemedRequest?.consultationId))
                else -> launch.screenRouter.newRootWith(launch.launchStarter.launchScreen())
            }
        }
    }

    override fun onChatConnected() = Unit

    /** Accepted (video or voice): the consultation's chat takes the call; hung up: the app as it starts. */
    private fun onCallAnswered(request: CallRequestData) {
        val launch = DependencyLocator.from(this)[LaunchDependencies::class.java] as LaunchDependencies
        when (request.bookingRequest) {
            BookingRequest.VIDEO, BookingRequest.ONLY_AUDIO -> {
                acceptedCalls.trySend(request)
                launch.screenRouter.replaceScreen(consultationChat(request.consultationId))
            }
            BookingRequest.HANGUP -> {
                hungUpCalls.tryEmit(request)
                launch.screenRouter.newRootWith(launch.launchStarter.launchScreen())
            }
            BookingRequest.NONE -> Unit
        }
    }

    private fun consultationChat(consultationId: String?) =
        (DependencyLocator.from(this)[FeedDetailsDependencies::class.java] as FeedDetailsDependencies).getDoctorChatStarter()
            .createController(ChatInitParams(ChatType.TELEMED, consultationId = consultationId.orEmpty()))

    override fun onResumeFragments() {
        super.onResumeFragments()
        navigator.attach()
    }

    override fun refresh() = navigator.attach()

    override fun onPause() {
        // Commands sent while paused wait in the router's buffer until the next attach.
        DependencyLocator.from(this).let { (it[EngineDependencies::class.java] as EngineDependencies).listener().reset() }
        super.onPause()
    }
}
