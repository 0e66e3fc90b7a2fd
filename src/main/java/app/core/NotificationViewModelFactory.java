/*
 * Creates a NotificationViewModel for the given AddNoteArgs by handing them to the
 * NotificationProvider's get. The static create wraps a new factory through ProviderWrapper.wrap
 * and returns it as a Provider.
 */
package app.core;

public final class NotificationViewModelFactory implements NotificationViewModel.Factory2 {
    public final NotificationProvider delegateFactory;

    @Override
    public NotificationViewModel create(AddNoteArgs addNoteArgs) {
        return this.delegateFactory.get(addNoteArgs);
    }

    public NotificationViewModelFactory(NotificationProvider notificationProvider) {
        this.delegateFactory = notificationProvider;
    }

    public static Provider create(NotificationProvider notificationProvider) {
        return ProviderWrapper.wrap(new NotificationViewModelFactory(notificationProvider));
    }
}
