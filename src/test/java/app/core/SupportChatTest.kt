package app.core

import androidx.test.core.app.ApplicationProvider
import com.core.team.renins.app.App
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import stub.device.DeviceSettings
import stub.keystore.AndroidKeyStoreStandIn
import stub.server.BackendStub
import stub.server.SupportQueue
import stub.server.chat
import stub.server.supportChat
import stub.server.supportTask

/**
 * The support chat's routing, over the app's support task client (SupportTaskRepositoryImpl on the
 * app's ClientConfig): the survey asked in the user's support chat puts the chat in the chosen
 * operators' queue; an answer the survey doesn't offer is refused and the survey stays.
 */
@RunWith(RobolectricTestRunner::class)
class SupportChatTest {

    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val pins get() = app.dependencies[PinDependencies::class.java] as PinDependencies
    // Made after pointAt: the client keeps the base URL it was made with (Koin's single outlives a test).
    private val tasks by lazy { SupportTaskClient(createAuthClient(GlobalContext.get().get(), GlobalContext.get().get())) }
    private val routing by lazy { SupportTaskRepositoryImpl(tasks) }

    @Before
    fun pointAtTheStandIn() {
        DeviceSettings.pointAt(stub.baseUrl)
        AndroidKeyStoreStandIn.install()
        listOf(SupportQueue("medical", "Medical help"), SupportQueue("policy", "Policy questions"))
            .forEach { stub.state.supportTask.queues[it.id] = it }
    }

    @After
    fun close() = stub.close()

    /** Signs in with an SMS code; returns the id of the user's support chat. */
    private fun supportChatOfASignedInUser(): String = runBlocking {
        val userId = stub.signInBySms(pins.authInteractor)
        stub.state.supportChat.supportChat(stub.state.chat, userId).chatId
    }

    @Test
    fun theRoutingSurveyPutsTheChatInTheChosenQueue() = runBlocking {
        val chatId = supportChatOfASignedInUser()
        assertFalse(tasks.hasActiveTasks())

        val survey = routing.getSurvey(chatId)!!
        assertEquals(listOf("Medical help", "Policy questions"), survey.options!!.map { it.label })
        routing.answerSurvey(survey.eventId, survey.options!!.single { it.label == "Policy questions" }.value)

        assertTrue(tasks.hasActiveTasks())
        val place = tasks.getQueuePosition("policy")
        assertEquals(1, place.position)
        assertEquals(1, place.totalCount)
        // Answered once: the chat is not asked again.
        assertTrue(runCatching { routing.getSurvey(chatId) }.isFailure)
    }

    @Test
    fun anAnswerTheSurveyDoesNotOfferIsRefusedAndTheSurveyStays() = runBlocking {
        val chatId = supportChatOfASignedInUser()
        val survey = routing.getSurvey(chatId)!!

        try {
            routing.answerSurvey(survey.eventId, "cardiology")
            fail("an option the survey doesn't offer was taken")
        } catch (expected: Exception) {
        }

        assertFalse(tasks.hasActiveTasks())
        assertEquals(survey.eventId, routing.getSurvey(chatId)!!.eventId)
    }
}
