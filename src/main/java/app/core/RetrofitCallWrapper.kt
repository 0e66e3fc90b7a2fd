/*
 * Wraps a Retrofit call so asynchronous results pass through ErrorMappingCallback, built from the
 * retrofit instance and the original call, before reaching the caller's callback. Every other
 * operation goes straight to the delegate, so synchronous execute returns the delegate's response
 * without that mapping.
 */
package app.core

import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

internal class RetrofitCallWrapper(
    private val retrofit: Retrofit,
    private val delegate: Call<Any?>
) : Call<Any?> {

    override fun clone(): Call<Any?> {
        // The delegate is cloned too, so the copy can run again and keeps the same error mapping.
        return RetrofitCallWrapper(retrofit, delegate.clone())
    }

    override fun cancel() {
        delegate.cancel()
    }

    override fun enqueue(callback: Callback<Any?>) {
        return delegate.enqueue(ErrorMappingCallback(retrofit, delegate, callback))
    }

    override fun execute(): Response<Any?> {
        return delegate.execute()
    }

    override fun isCanceled(): Boolean {
        return delegate.isCanceled
    }

    override fun isExecuted(): Boolean {
        return delegate.isExecuted
    }

    override fun request(): Request {
        return delegate.request()
    }

    override fun timeout(): Timeout {
        return delegate.timeout()
    }

}
