package app.core;

/**
 * ModuleFactory's factory of the urgent doctors' waiting time (TelemedDurationProvider), read from
 * the remote config.
 */
public final class SessionHolder implements Factory<TelemedDurationProvider> {
    public final Provider remoteConfigReaderProvider;

    public SessionHolder(Provider remoteConfigReaderProvider) {
        this.remoteConfigReaderProvider = remoteConfigReaderProvider;
    }

    public static SessionHolder create(Provider remoteConfigReaderProvider) {
        return new SessionHolder(remoteConfigReaderProvider);
    }

    @Override
    public TelemedDurationProvider get() {
        return new TelemedDurationProvider((RemoteConfigReader) remoteConfigReaderProvider.get());
    }
}
