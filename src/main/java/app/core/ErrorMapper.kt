/*
 * Turns API failures into ErrorModel values and sends the user back to the launch screen on
 * authorization failures. map returns null for anything that is neither ApiException nor
 * BuduApiException. For ApiException it prefers the parsed server error body and falls back on the
 * exception kind. For BuduApiException it uses the exception's description when one is present.
 */
package app.core

import com.core.team.renins.domain.core.ApiException
import com.core.team.renins.domain.core.parseErrorBody
import com.core.team.renins.domain.core.model.ErrorModel
import com.core.team.renins.domain.core.model.ErrorResponse
import common.exceptions.BuduApiException
import common.exceptions.UnauthorizedException
import java.net.HttpURLConnection

class ErrorMapper(
    private val router: Router,
    private val launchStarter: LaunchStarter,
    private val defaultErrorModel: ErrorModel
) : ErrorHandler {
    private fun logError(it: Throwable) {
        Logger2.LoggerInstance.e(it)
    }

    override fun map(throwable: Throwable): ErrorModel? {
        if (throwable !is ApiException && throwable !is BuduApiException) {
            return null
        }
        val asApiException = if (throwable is ApiException) {
            throwable
        } else {
            null
        }
        val errorCode = asApiException?.response?.code()
        // A 401 status or an UnauthorizedException resets navigation to the launch screen, but
        // mapping still continues and a model is still returned.
        if (errorCode == HttpURLConnection.HTTP_UNAUTHORIZED || throwable is UnauthorizedException) {
            router.newRootWith(
                launchStarter.launchScreen()
            )
        }
        return if (asApiException != null) {
            asApiException.parseErrorBody(ErrorResponse::class.java, ::logError)?.errorModel
                ?: mapApiException(asApiException)
        } else {
            (throwable as? BuduApiException)?.let { apiException ->
                apiException.errorDescription?.let {
                    ErrorModel(
                        code = apiException.errorCode,
                        description = it,
                        arguments = null
                    )
                }
            }
                ?: ErrorModel.factory.create()
        }
    }

    private fun mapApiException(asApiException: ApiException): ErrorModel {
        return when (asApiException.kind) {
            // Network failures get the injected default model; every other kind gets a freshly
            // created generic model.
            ApiException.Type.NETWORK -> defaultErrorModel
            else -> ErrorModel.factory.create()
        }
    }
}
