/*
 * Hands the Application to RenhealthRoomDatabase.setInstance when the app initializer runs.
 */
package app.core

import android.app.Application
import com.core.team.renins.db.RenhealthRoomDatabase

internal class DatabaseInitializer : AppInitializer {
    override fun initialize(app: Application) {
        RenhealthRoomDatabase.setInstance(app)
    }
}
