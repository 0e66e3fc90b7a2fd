package app.core;

/**
 * What the pill box's component (PillsInjector) takes from the app (the application's
 * dependencies map, under PillsDependencies.class). getItemDao is the app's one course repository:
 * the pill box screens, the medicines tab and the sync share its snapshots.
 */
public interface PillsDependencies {
    ItemDao getItemDao();

    ResourcesProvider getResourcesProvider();
}
