/*
 * Supplies the list that ReminderSyncersModule.INSTANCE.provide builds from four dependencies. The
 * constructor and create only store the providers. Each get pulls a fresh value from every
 * provider, casts it, and calls provideList. provideList rejects a null module result through
 * Checks.checkNotNullFromProvides.
 */
package app.core;

import java.util.List;

public final class ListProvider implements BindingFactory {

    public final Provider trackerBoardProvider;

    public final Provider syncStatusBoardProvider;

    public final Provider reminderIdGeneratorProvider;

    public final Provider nowProviderProvider;

    public ListProvider(
            Provider trackerBoardProvider,
            Provider syncStatusBoardProvider,
            Provider reminderIdGeneratorProvider,
            Provider nowProviderProvider
    ) {
        this.trackerBoardProvider = trackerBoardProvider;
        this.syncStatusBoardProvider = syncStatusBoardProvider;
        this.reminderIdGeneratorProvider = reminderIdGeneratorProvider;
        this.nowProviderProvider = nowProviderProvider;
    }

    public static ListProvider create(
            Provider trackerBoardProvider,
            Provider syncStatusBoardProvider,
            Provider reminderIdGeneratorProvider,
            Provider nowProviderProvider
    ) {
        return new ListProvider(trackerBoardProvider, syncStatusBoardProvider, reminderIdGeneratorProvider, nowProviderProvider);
    }

    /**
     * Usable without providers when all four dependencies are at hand; the checked module result
     * is cast to List.
     */
    public static List provideList(
            TrackerBoard trackerBoard,
            SyncStatusBoard syncStatusBoard,
            ReminderIdGenerator reminderIdGenerator,
            NowProvider nowProvider
    ) {
        return (List) Checks.checkNotNullFromProvides(
                ReminderSyncersModule.INSTANCE.provide(trackerBoard, syncStatusBoard, reminderIdGenerator, nowProvider)
        );
    }

    @Override
    public List get() {
        // A provider returning the wrong type throws ClassCastException here, before the module
        // runs; the module is called again on every get, with nothing cached.
        return provideList(
                (TrackerBoard) trackerBoardProvider.get(),
                (SyncStatusBoard) syncStatusBoardProvider.get(),
                (ReminderIdGenerator) reminderIdGeneratorProvider.get(),
                (NowProvider) nowProviderProvider.get()
        );
    }
}
