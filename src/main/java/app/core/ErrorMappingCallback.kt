/*
 * Wraps a Retrofit callback and forwards every result against the original call: transport errors
 * pass through mapException, non-successful responses become an API exception built from the
 * request URL, and successful responses reach the original callback unchanged.
 */
package app.core

import com.core.team.renins.domain.core.ApiExceptionFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class ErrorMappingCallback(
    private val retrofit: Retrofit,
    private val originCall: Call<Any?>,
    private val originCallback: Callback<Any?>,
) : Callback<Any?> {

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        originCallback.onFailure(originCall, mapException(t, retrofit))
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        // isSuccessful covers codes 200–299, so a 404 response is delivered as onFailure.
        if (response.isSuccessful) {
            originCallback.onResponse(originCall, response)
        } else {
            originCallback.onFailure(
                originCall,
                ApiExceptionFactory.createApiException(
                    url = response.raw().request.url.toString(),
                    response = response,
                    retrofit = retrofit,
                ),
            )
        }
    }
}
