/*
 * Injects a presenter factory by writing the fragment's viewModelFactory field.
 */
package app.core;

public abstract class ListenerBinder {
    public static void bind(AuthSmsFragment instance, SmsConfirmPresenter.PresenterFactory factory) {
        instance.viewModelFactory = factory;
    }
}
