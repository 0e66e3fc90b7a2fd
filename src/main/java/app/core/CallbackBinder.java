/*
 * Stores the given factory in the fragment's public launcherFactory field.
 */
package app.core;

public abstract class CallbackBinder {

    public static void bindListener(
            FeedItemDependency fragment,
            TelemedConsultationLauncher.TelemedConsultationLauncherFactory factory) {
        fragment.launcherFactory = factory;
    }
}
