/*
 * Koin module that declares the file data source and the data-domain repository as singletons;
 * get() resolves each dependency when the repository is first created.
 */
package app.core

import org.koin.dsl.module

val appModule2 = module {

    single<DataDomainRepository> {
        DataDomainRepositoryImpl(get<ChatRepository>(), get<FileDataSource>())
    }

    single<FileDataSource> {
        FileDataSource()
    }
}
