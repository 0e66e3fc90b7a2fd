/*
 * Supplies a ChangeDrugTakingEventStatusDao by taking a RenhealthRoomDatabase from the given
 * provider and passing it to the DatabaseModule's provideDataSource. Each get call asks the
 * provider again, so whether the database or DAO is shared depends on that provider and module.
 */
package app.core;

import com.core.team.renins.db.RenhealthRoomDatabase;

public final class DaoProviderFactory implements Factory {
  public final DatabaseModule module;

  public final Provider databaseProvider;

  public DaoProviderFactory(DatabaseModule module,
      Provider databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ChangeDrugTakingEventStatusDao get() {
    // The provider is raw, so its result is cast to the database type here.
    return provideDao(module, (RenhealthRoomDatabase) databaseProvider.get());
  }

  public static DaoProviderFactory create(DatabaseModule module,
      Provider databaseProvider) {
    return new DaoProviderFactory(module, databaseProvider);
  }

  public static ChangeDrugTakingEventStatusDao provideDao(DatabaseModule instance,
      RenhealthRoomDatabase database) {
    return (ChangeDrugTakingEventStatusDao) Preconditions3.checkNotNull(instance.provideDataSource(database));
  }
}
