/*
 * Supplies the Room database by calling DatabaseModule.createDatabase with a Context read from the
 * provider, then passes the result through Checks.requireFromModule.
 */
package app.core;

import android.content.Context;

import com.core.team.renins.db.RenhealthRoomDatabase;

public final class RoomDatabaseProvider implements InjectionFactory {
    public final ValueProvider contextProvider;
    public final DatabaseModule module;

    public RoomDatabaseProvider(DatabaseModule databaseModule, ValueProvider provider) {
        this.module = databaseModule;
        this.contextProvider = provider;
    }

    public static RoomDatabaseProvider create(DatabaseModule databaseModule, ValueProvider provider) {
        return new RoomDatabaseProvider(databaseModule, provider);
    }

    public static RenhealthRoomDatabase provideDatabase(DatabaseModule databaseModule, Context context) {
        return (RenhealthRoomDatabase) Checks.requireFromModule(databaseModule.createDatabase(context));
    }

    @Override
    public RenhealthRoomDatabase get() {
        // Each get calls createDatabase again and keeps no copy, so any single-instance rule has
        // to come from the module or from a wrapper around this factory.
        return provideDatabase(this.module, (Context) this.contextProvider.get());
    }
}
