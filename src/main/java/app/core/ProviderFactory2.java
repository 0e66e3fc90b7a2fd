package app.core;

public final class ProviderFactory2 implements NotificationViewModel.Factory2 {
    public final NotificationProvider delegateFactory;

    @Override
    public NotificationViewModel create(AddNoteArgs addNoteArgs) {
        return this.delegateFactory.get(addNoteArgs);
    }

    public ProviderFactory2(NotificationProvider notificationProvider) {
        this.delegateFactory = notificationProvider;
    }

    /**
     * Returns a Provider around a new factory; each create call delegates to the
     * NotificationProvider.
     */
    public static Provider create(NotificationProvider notificationProvider) {
        return ProviderWrapper.wrap(new ProviderFactory2(notificationProvider));
    }
}
