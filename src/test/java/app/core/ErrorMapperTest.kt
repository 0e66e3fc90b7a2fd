/*
 * Tests ErrorMapper, which turns a failure into the ErrorModel a screen shows, or null when the
 * failure isn't an ApiException. Navigation goes through a real Cicerone whose holder records the
 * keys of replaced screens. The tests idle the main looper before looking, since commands are
 * delivered there. HTTP failures are built as ApiException with Retrofit error responses, and the
 * shown description comes from the body's error object.
 */
package app.core

import android.os.Looper
import com.core.team.renins.domain.core.ApiException
import com.core.team.renins.domain.core.model.ErrorModel
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

/** A failed call becomes the error a screen shows; a 401 also sends the user back to the launch screen. */
@RunWith(RobolectricTestRunner::class)
class ErrorMapperTest {

    private val shown = mutableListOf<String>()
    /**
     * Only ReplaceScreenCommand keys are kept, so the list shows exactly which screen a failure
     * replaced the current one with.
     */
    private val router = (AppCicerone.create().also { cicerone ->
        cicerone.navigatorHolder.onEvent(CommandHandler { commands ->
            commands.forEach { if (it is ReplaceScreenCommand) shown += it.screen.screenKey }
        })
    }.router as ScreenRouter)
    /**
     * Retrofit is there for its Gson converter to read the error body. No request is sent to this
     * base URL in these tests.
     */
    private val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1/")
        .addConverterFactory(GsonConverterFactory.create()).build()
    /**
     * The third argument is the default error used for network failures.
     */
    private val mapper = ErrorMapper(router, WelcomeScreenProvider(), ErrorModel("network", "Нет сети", null))

    private fun httpFailure(status: Int, body: String) = ApiException(
        "failed", "http://127.0.0.1/api", Response.error<Any>(status, body.toResponseBody("application/json".toMediaType())),
        ApiException.Type.HTTP, null, retrofit,
    )

    @Test
    fun theBackendsDescriptionIsShownAndOnlyAn401ReturnsToTheLaunchScreen() {
        val conflict = mapper.map(httpFailure(409, """{"error":{"code":"409","description":"Неверный код"}}"""))
        assertEquals("Неверный код", conflict?.description)
        // Idling delivers any queued navigation, so an empty list means the 409 really navigated
        // nowhere.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), shown)

        mapper.map(httpFailure(401, """{"error":{"code":"401","description":"Unauthorized"}}"""))
        shadowOf(Looper.getMainLooper()).idle()
        // A 401 replaces the current screen with the one keyed "Launch".
        assertEquals(listOf("Launch"), shown)
    }

    @Test
    fun aNetworkFailureGivesTheDefaultErrorAndOtherThrowablesAreLeftToOtherHandlers() {
        assertEquals("Нет сети", mapper.map(ApiException.networkError(IOException("down")))?.description)
        // A throwable that isn't an ApiException maps to null.
        assertNull(mapper.map(IllegalStateException("not a call")))
    }
}
