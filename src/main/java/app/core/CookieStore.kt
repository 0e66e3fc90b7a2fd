package app.core

import okhttp3.HttpUrl

/**
 * Хранилище Cookie сессии.
 */
interface CookieStore {
    /**
     * Получение установленных в хранилище Cookie сессии для конкретного URL запроса.
     *
     * @param url URL запроса, для которого ищется Cookie сессии
     * @return список значений Cookie
     */
    fun loadForRequest(url: HttpUrl): List<Any>

    /**
     * Сохранение значения Cookie в хранилище.
     *
     * @param url URL запроса
     * @param cookies список значений Cookie
     */
    fun saveFromResponse(url: HttpUrl, cookies: List<Any>): Unit

    /**
     * One shared stateless instance, so reuse it instead of creating new ones.
     */
    companion object {
        /**
         * Заглушка для случаев, когда хранилище не требутеся
         *
         * Всегда возвращает пустой список Cookie для [loadForRequest]
         *
         * При вызове [saveFromResponse] в хранилище ничего не сохранится
         */
        val Empty: CookieStore = NoOpCookieStore()

        /**
         * Заглушка для случаев, когда хранилище не требутеся
         *
         * Всегда возвращает пустой список Cookie для [loadForRequest]
         *
         * При вызове [saveFromResponse] в хранилище ничего не сохранится
         */
        class NoOpCookieStore : CookieStore {
            // Gives the same empty result for any url, so requests never carry cookies.
            override fun loadForRequest(url: HttpUrl): List<Any> {
                return emptyList()
            }
            // Cookies are discarded, so nothing saved here is ever returned by loadForRequest.
            override fun saveFromResponse(url: HttpUrl, cookies: List<Any>): Unit {
            }
        }
    }
}
