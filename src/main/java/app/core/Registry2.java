package app.core;

/**
 * Declares registering and unregistering ChatViewModelActions listeners and reading the current
 * NetworkType; addListener and removeListener only forward to register and unregister.
 */
public interface Registry2 {
    NetworkType getCurrent();

    void register(ChatViewModelActions chatViewModelActions);

    void unregister(ChatViewModelActions chatViewModelActions);

    default void addListener(ChatViewModelActions chatViewModelActions) {
        register(chatViewModelActions);
    }

    default void removeListener(ChatViewModelActions chatViewModelActions) {
        unregister(chatViewModelActions);
    }
}
