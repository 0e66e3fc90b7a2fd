/*
 * Retrofit call adapter that wraps each call in RetrofitCallWrapper before passing it to a
 * delegate adapter. It reports the delegate's response type unchanged and returns whatever the
 * delegate produces.
 */
package app.core

import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

internal class ResponseWrapperAdapter<T : Any, W : Any>(
    private val retrofit: Retrofit,
    private val wrapped: CallAdapter<T, Any>,
) : CallAdapter<T, Any> {
    override fun adapt(call: Call<T>): Any {
        @Suppress("UNCHECKED_CAST")
        val wrappedCall = RetrofitCallWrapper(retrofit, call as Call<Any?>) as Call<T>
        return wrapped.adapt(wrappedCall)
    }

    override fun responseType(): Type {
        return wrapped.responseType()
    }
}
