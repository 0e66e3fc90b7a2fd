package app.core

import okhttp3.Response

object ChainInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Открывает обмен для текущего вызова и передаёт запрос дальше по копии цепочки
        val clientNext = (chain as InterceptorChain).copy(exchange = chain.call().startExchange(chain))

        // Passes the original request on unchanged; only the exchange is added to the chain copy.
        return clientNext.proceed(chain.request())
    }
}
