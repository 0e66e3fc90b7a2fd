package app.core;

/** The More component as built by {@link FullComponentBuilderHolder}: injects its two fragments. */
public interface FullComponentApi {
    void injectMoreFragment(MoreFragment fragment);

    void injectLoginSettings(LoginSettingsFragment fragment);
}
