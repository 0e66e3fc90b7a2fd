/*
 * Builds AuthNavigator instances for an activity by passing the activity to a NavigatorFactory.
 * create wraps a new instance in ProviderWrapper.of so it can be handed out as a Provider.
 */
package app.core;

import androidx.fragment.app.FragmentActivity;

public final class LauncherProvider implements LauncherFactory {
    public final NavigatorFactory factory;

    public LauncherProvider(NavigatorFactory factory) {
        this.factory = factory;
    }

    public static Provider create(NavigatorFactory factory) {
        return ProviderWrapper.of(new LauncherProvider(factory));
    }

    @Override
    public AuthNavigator createHelper(FragmentActivity activity) {
        return factory.create(activity);
    }
}
