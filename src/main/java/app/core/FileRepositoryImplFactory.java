/*
 * Creates FileRepositoryImpl objects from seven providers. get reads each provider once per call
 * and casts the values to Context, FileApi, FileCache, FileMigrator, DispatcherProvider,
 * HostManager and OkHttpClient. It passes them to newInstance, which calls the repository
 * constructor in that same order. of is a static form of the constructor.
 */
package app.core;

import android.content.Context;

public final class FileRepositoryImplFactory implements Factory2 {
    /**
     * The providers are raw, so a wrong pairing is not caught by the type system and only fails as
     * a ClassCastException inside get.
     */
    public final Provider contextProvider;
    public final Provider fileApiProvider;
    public final Provider fileCacheProvider;
    public final Provider fileMigratorProvider;
    public final Provider dispatcherProvider;
    public final Provider hostManagerProvider;
    public final Provider httpClientProvider;

    /**
     * No provider is null-checked here, so a null one fails with NullPointerException the first
     * time get runs.
     */
    public FileRepositoryImplFactory(
            Provider contextProvider,
            Provider fileApiProvider,
            Provider fileCacheProvider,
            Provider fileMigratorProvider,
            Provider dispatcherProvider,
            Provider hostManagerProvider,
            Provider httpClientProvider
    ) {
        this.contextProvider = contextProvider;
        this.fileApiProvider = fileApiProvider;
        this.fileCacheProvider = fileCacheProvider;
        this.fileMigratorProvider = fileMigratorProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.hostManagerProvider = hostManagerProvider;
        this.httpClientProvider = httpClientProvider;
    }

    @Override
    public FileRepositoryImpl get() {
        return newInstance(
                (Context) contextProvider.get(),
                (FileApi) fileApiProvider.get(),
                (FileCache) fileCacheProvider.get(),
                (FileMigrator) fileMigratorProvider.get(),
                (DispatcherProvider) dispatcherProvider.get(),
                (HostManager) hostManagerProvider.get(),
                (okhttp3.OkHttpClient) httpClientProvider.get()
        );
    }

    public static FileRepositoryImplFactory of(
            Provider contextProvider,
            Provider fileApiProvider,
            Provider fileCacheProvider,
            Provider fileMigratorProvider,
            Provider dispatcherProvider,
            Provider hostManagerProvider,
            Provider httpClientProvider
    ) {
        return new FileRepositoryImplFactory(
                contextProvider,
                fileApiProvider,
                fileCacheProvider,
                fileMigratorProvider,
                dispatcherProvider,
                hostManagerProvider,
                httpClientProvider
        );
    }

    public static FileRepositoryImpl newInstance(
            Context context,
            FileApi fileApi,
            FileCache fileCache,
            FileMigrator fileMigrator,
            DispatcherProvider dispatcher,
            HostManager hostManager,
            okhttp3.OkHttpClient httpClient
    ) {
        return new FileRepositoryImpl(
                context,
                fileApi,
                fileCache,
                fileMigrator,
                dispatcher,
                hostManager,
                httpClient
        );
    }
}
