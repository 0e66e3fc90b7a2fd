/*
 * Koin module exposing file, chat and documents APIs as singletons taken from Api.
 */
package app.core

import org.koin.core.module.Module
import org.koin.dsl.module

val setProfileModule1: Module = module {
    single<FileApi> { get<Api>().fileApi() }
    single<ChatApi> { get<Api>().chatApi() }
    single<DocumentsApi> { get<Api>().documentsApi() }
}
