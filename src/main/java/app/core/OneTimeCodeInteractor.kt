/*
 * Requests a one-time code by posting through OneTimeCodeApi and returns its nullable response
 * unchanged.
 */
package app.core

import com.core.team.webview.impl.data.OneTimeCodeResponse

class OneTimeCodeInteractor(private val oneTimeCodeService: OneTimeCodeApi) {

    suspend fun requestOneTimeCode(): OneTimeCodeResponse? {
        return oneTimeCodeService.postOneTimeCode()
    }
}
