package app.core

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Every request passing this interceptor gets a JSON Content-Type header, whatever body it
 * carries.
 */
class JsonHeaderInterceptor : Interceptor {
    // intercept получает цепочку, меняет запрос и передаёт его дальше.
    override fun intercept(chain: Interceptor.Chain): Response {
        // request() возвращает текущий запрос, newBuilder() - его редактируемую копию (builder).
        val httpRequestBuilder = chain.request().newBuilder()
        // Добавляем в заголовок "Content-Type" - значение application/json. Это будет отправлено в самом запросе.
        httpRequestBuilder.addHeader("Content-Type", "application/json")
        // отправляем изменённый запрос дальше по цепочке методом proceed
        return chain.proceed(httpRequestBuilder.build())
    }
}
