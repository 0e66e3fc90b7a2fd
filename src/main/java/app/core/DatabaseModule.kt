package app.core

import android.content.Context
import com.core.team.renins.db.RenhealthRoomDatabase

/**
 * Provides the app's database and its DAOs. The database comes from getDatabase, so every
 * provision shares the one instance.
 */
class DatabaseModule {

    fun createDatabase(context: Context): RenhealthRoomDatabase =
        RenhealthRoomDatabase.getDatabase(context)

    fun provideDataSource(database: RenhealthRoomDatabase): ChangeDrugTakingEventStatusDao =
        database.policyDao()
}
