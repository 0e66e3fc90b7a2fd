/*
 * Registers a singleton UrlProvider on the API base URL with one trailing slash removed.
 */
package app.core

import org.koin.dsl.module

object NetworkModule3 {
    val module = module {
        single<UrlProvider> {
            FileUrlProvider(baseUrl = ApiConfig.baseUrl.removeSuffix("/"))
        }
    }
}
