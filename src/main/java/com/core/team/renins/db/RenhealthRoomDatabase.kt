/*
 * Declares the app's Room database, hands out one shared instance of it, and holds the SQL steps
 * that upgrade an older database file to the current schema. Callers reach data through the
 * abstract DAO getters, which Room implements. getDatabase builds the database lazily on its first
 * call and returns the same object afterwards, while setInstance closes that object and replaces
 * it. The first time an older file is accessed, Room chains the single-step migrations in the
 * migrations array from the stored version up to the declared version. It then checks the tables
 * of the listed entities against their classes. clearAllData runs four DAO calls in a fixed order.
 */
package com.core.team.renins.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.core.CacheDao
import app.core.ChangeDrugTakingEventStatus
import app.core.DrugEventsDao
import app.core.DrugNameEntity
import app.core.ChangeDrugTakingEventStatusDao
import app.core.UndeliveredMessageTable
import app.core.UserDao
import app.core.UserEmotionsTable
import app.core.VisitEntity

/**
 * Room generates the implementation from this annotation. version is what Room compares with the
 * number stored in the file. A file already at 27 opens unchanged, while a file at 20 runs seven
 * steps, 20→21 through 26→27. Raising version needs a matching Migration added to migrations
 * below, because the builder sets no destructive fallback and Room otherwise fails to open an
 * older file. exportSchema makes Room write each version's schema as JSON when the annotation
 * processor is given a schema location.
 */
@Database(
    entities = [
        VisitEntity::class,
        DrugNameEntity::class,
        ChangeDrugTakingEventStatus::class,
        UndeliveredMessageTable::class,
        UserEmotionsTable::class,
    ],
    version = 27,
    exportSchema = true
)
/**
 * Abstract so that Room can generate the subclass. Obtain it through getDatabase instead of
 * constructing it, so every caller shares one instance.
 */
abstract class RenhealthRoomDatabase : RoomDatabase() {
    /**
     * Room implements each getter, and every DAO it returns runs against this same database.
     */
    abstract fun clinicDao(): DrugEventsDao
    abstract fun policyDao(): ChangeDrugTakingEventStatusDao
    abstract fun userDao(): UserDao
    abstract fun cacheDao(): CacheDao

    /**
     * This method suspends, so it must be called from a coroutine. The four calls run one after
     * another, each on its own and not inside a shared transaction. If one throws, the calls
     * before it have already taken effect and the rest are skipped. userDao is not called here.
     */
    suspend fun clearAllData() {
        policyDao().clear()
        clinicDao().deleteAllEvents()
        clinicDao().deleteAllDrugs()
        cacheDao().deleteAll()
    }

    companion object {

        @Volatile
        private var INSTANCE: RenhealthRoomDatabase? = null

        /**
         * Each Migration names its start and end version, and Room picks it by these numbers, not
         * by its place in the migrations array. Every step in this file moves exactly one version.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // ADD COLUMN keeps the existing rows and gives them NULL in the new nullable
                // column. UserTable must already exist at version 1, because this step does not
                // create it.
                database.execSQL("ALTER TABLE UserTable ADD COLUMN sexType TEXT")
                // Favorites get a surrogate autoincrement id, so the same requisiteId can be
                // stored more than once. The 6→7 step relies on this when it copies them with
                // DISTINCT.
                database.execSQL("CREATE TABLE IF NOT EXISTS `FavoriteTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `requisiteId` TEXT NOT NULL)")
            }
        }

        /**
         * Adds three policy tables and leaves earlier data untouched.
         */
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // PolicyTable is keyed by the policy number. The vzr-prefixed columns are all
                // nullable and hold a second group of fields in the same row.
                database.execSQL("CREATE TABLE IF NOT EXISTS `PolicyTable` (`number` TEXT NOT NULL, `startDate` INTEGER, `endDate` INTEGER, `status` TEXT NOT NULL, `bindingStatus` TEXT NOT NULL, `insurantinn` TEXT, `insurantname` TEXT, `insuranttype` TEXT, `insuredname` TEXT, `insuredsecondName` TEXT, `insuredsurname` TEXT, `insuredisMale` INTEGER, `insuredphoneNumber` TEXT, `insuredbirthDate` INTEGER, `vzrpolicyNumber` TEXT, `vzrinsuredName` TEXT, `vzrinsuredSurname` TEXT, `vzrinsuredSecondName` TEXT, `vzrpolicyStartData` INTEGER, `vzrpolicyEndData` INTEGER, `vzrcurrency` TEXT, `vzrinsuranceAmount` REAL, `policyProgramname` TEXT, PRIMARY KEY(`number`))")
                // At this version services are keyed by code alone, so one code can belong to only
                // one policy; 4→5 widens the key. The foreign key declares that deleting a policy
                // cascades to its services.
                database.execSQL("CREATE TABLE IF NOT EXISTS `PolicyServiceTable` (`code` TEXT NOT NULL, `policyNumber` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `conditions` TEXT NOT NULL, PRIMARY KEY(`code`), FOREIGN KEY(`policyNumber`) REFERENCES `PolicyTable`(`number`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                database.execSQL("CREATE TABLE IF NOT EXISTS `PoliceVzrDetailsTable` (`policyNumber` TEXT NOT NULL, `beginDate` TEXT NOT NULL, `birthday` TEXT NOT NULL, `cancelDate` TEXT NOT NULL, `countries` TEXT NOT NULL, `currencyId` TEXT NOT NULL, `endDate` TEXT NOT NULL, `firstName` TEXT NOT NULL, `franchizeCurrencyId` TEXT NOT NULL, `franchizeCurrencyIdHB` TEXT NOT NULL, `franchizeType` TEXT NOT NULL, `franchizeTypeHB` TEXT NOT NULL, `franchizeValue` INTEGER, `franchizeValueHB` INTEGER, `insCompany` TEXT NOT NULL, `insDays` INTEGER, `insSum` INTEGER, `insTerms` TEXT NOT NULL, `insVid` TEXT NOT NULL, `lastName` TEXT NOT NULL, `passportNumber` TEXT NOT NULL, `passportSeria` TEXT NOT NULL, `phone` TEXT NOT NULL, `policyId` TEXT NOT NULL, `policyProgramName` TEXT NOT NULL, `policyStatus` TEXT NOT NULL, `saleDate` TEXT NOT NULL, `statADD` TEXT NOT NULL, `vzrFileId` TEXT, PRIMARY KEY(`policyNumber`))")
            }
        }

        /**
         * Sets up the clinic cache. DoctorSpecialityCacheTable and ClinicCacheTable are created
         * before the link tables whose foreign keys point at them. The old clinic tables are
         * dropped, so their rows are not carried over.
         */
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL("CREATE TABLE IF NOT EXISTS `DoctorSpecialityCacheTable` (`id` TEXT NOT NULL, `reninsCode` TEXT, `info` TEXT, `doctorRyadomCode` TEXT, `specialityName` TEXT, `consultAvailable` INTEGER, `askForPainScale` INTEGER, PRIMARY KEY(`id`))")

                database.execSQL("DROP TABLE IF EXISTS ClinicTable")
                database.execSQL("CREATE TABLE IF NOT EXISTS `ClinicCacheTable` (`clinicId` TEXT NOT NULL, `servicesCode` TEXT NOT NULL, `name` TEXT NOT NULL, `address` TEXT NOT NULL, `metro` TEXT NOT NULL, `metroLine` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `schedule` TEXT NOT NULL, `contingent` TEXT NOT NULL, `isRecommended` INTEGER, `distance` INTEGER, PRIMARY KEY(`clinicId`))")

                // ClinicRequisitesTable is dropped with no replacement.
                database.execSQL("DROP TABLE IF EXISTS ClinicRequisitesTable")

                // Dropping before creating replaces any ClinicEmailTable left from an earlier
                // schema. With only CREATE IF NOT EXISTS, an old table of a different shape would
                // stay in place and the new foreign key would be missing. The same applies to
                // ClinicPhoneTable below.
                database.execSQL("DROP TABLE IF EXISTS ClinicEmailTable")
                database.execSQL("CREATE TABLE IF NOT EXISTS `ClinicEmailTable` (`emailId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `requisiteId` TEXT NOT NULL, `email` TEXT NOT NULL, FOREIGN KEY(`requisiteId`) REFERENCES `ClinicCacheTable`(`clinicId`) ON UPDATE NO ACTION ON DELETE CASCADE )")

                database.execSQL("DROP TABLE IF EXISTS ClinicPhoneTable")
                database.execSQL("CREATE TABLE IF NOT EXISTS `ClinicPhoneTable` (`phoneId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `requisiteId` TEXT NOT NULL, `phoneNumber` TEXT NOT NULL, FOREIGN KEY(`requisiteId`) REFERENCES `ClinicCacheTable`(`clinicId`) ON UPDATE NO ACTION ON DELETE CASCADE )")

                // The two-column primary key stores each clinic–speciality pair once. Deleting
                // either the clinic or the speciality cascades to the link row.
                database.execSQL("CREATE TABLE IF NOT EXISTS `ClinicToDoctorSpecialityCacheTable` (`clinicId` TEXT NOT NULL, `doctorSpecialityId` TEXT NOT NULL, PRIMARY KEY(`clinicId`, `doctorSpecialityId`), FOREIGN KEY(`clinicId`) REFERENCES `ClinicCacheTable`(`clinicId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`doctorSpecialityId`) REFERENCES `DoctorSpecialityCacheTable`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")

                database.execSQL("CREATE TABLE IF NOT EXISTS `ClinicToPolicyCacheTable` (`clinicId` TEXT NOT NULL, `policyNumber` TEXT NOT NULL, PRIMARY KEY(`clinicId`, `policyNumber`), FOREIGN KEY(`clinicId`) REFERENCES `ClinicCacheTable`(`clinicId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            }
        }

        /**
         * Rebuilds PolicyTable, PolicyServiceTable and ClinicCacheTable by drop and create, which
         * discards their rows, and adds two drug-event tables.
         */
        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL("ALTER TABLE ClinicCacheTable ADD COLUMN 'lpuId' TEXT")

                // PolicyTable gains an id column but stays keyed by number.
                database.execSQL("DROP TABLE PolicyTable")
                database.execSQL("CREATE TABLE IF NOT EXISTS `PolicyTable` (`id` TEXT NOT NULL, `number` TEXT NOT NULL, `startDate` INTEGER, `endDate` INTEGER, `status` TEXT NOT NULL, `bindingStatus` TEXT NOT NULL, `insurantinn` TEXT, `insurantname` TEXT, `insuranttype` TEXT, `insuredname` TEXT, `insuredsecondName` TEXT, `insuredsurname` TEXT, `insuredisMale` INTEGER, `insuredphoneNumber` TEXT, `insuredbirthDate` INTEGER, `vzrpolicyNumber` TEXT, `vzrinsuredName` TEXT, `vzrinsuredSurname` TEXT, `vzrinsuredSecondName` TEXT, `vzrpolicyStartData` INTEGER, `vzrpolicyEndData` INTEGER, `vzrcurrency` TEXT, `vzrinsuranceAmount` REAL, `policyProgramname` TEXT, PRIMARY KEY(`number`))")

                database.execSQL("DROP TABLE PolicyServiceTable")
                // The key is now (code, policyNumber), so one service code can appear under
                // several policies. For example, code S1 under policies A and B becomes two rows.
                database.execSQL("CREATE TABLE IF NOT EXISTS `PolicyServiceTable` (`code` TEXT NOT NULL, `policyNumber` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `conditions` TEXT NOT NULL, PRIMARY KEY(`code`, `policyNumber`), FOREIGN KEY(`policyNumber`) REFERENCES `PolicyTable`(`number`) ON UPDATE NO ACTION ON DELETE CASCADE )")

                // Both drug-event tables are keyed by takingEventId, so each event has at most one
                // row in each table.
                database.execSQL("CREATE TABLE IF NOT EXISTS `DrugTakingEventsTable` (`takingEventId` TEXT NOT NULL, PRIMARY KEY(`takingEventId`))")
                database.execSQL("CREATE TABLE IF NOT EXISTS `ChangeDrugTakingEventStatusTable` (`takingEventId` TEXT NOT NULL, `newStatus` TEXT NOT NULL, PRIMARY KEY(`takingEventId`))")

                database.execSQL("DROP TABLE ClinicCacheTable")
                // The new clinic columns franchiseType and franchisePercent are nullable, so
                // existing code paths can leave them empty.
                database.execSQL("CREATE TABLE IF NOT EXISTS `ClinicCacheTable` (`clinicId` TEXT NOT NULL, `lpuId` TEXT, `servicesCode` TEXT NOT NULL, `name` TEXT NOT NULL, `address` TEXT NOT NULL, `metro` TEXT NOT NULL, `metroLine` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `schedule` TEXT NOT NULL, `contingent` TEXT NOT NULL, `isRecommended` INTEGER, `distance` INTEGER, `franchiseType` INTEGER, `franchisePercent` REAL, PRIMARY KEY(`clinicId`))")
            }
        }

        /**
         * Adds UndeliveredMessageTable, where each row gets an autoincrement id. The
         * chatFileData-prefixed columns hold one file's fields in the same row. All columns are
         * nullable, so a row without a file leaves those columns NULL.
         */
        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL("CREATE TABLE IF NOT EXISTS `UndeliveredMessageTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chatId` TEXT, `traceId` TEXT, `message` TEXT, `type` TEXT, `chatFileDataclientId` TEXT, `chatFileDatacreationDate` TEXT, `chatFileDatadocumentId` TEXT, `chatFileDataexternalId` TEXT, `chatFileDatafileId` TEXT, `chatFileDatafileName` TEXT, `chatFileDataroute` TEXT, `chatFileDatatitle` TEXT, `chatFileDatauploadDate` TEXT)")

            }
        }

        /**
         * Re-keys the clinic cache by (clinicId, servicesCode), so one clinic is stored once per
         * services code. Every table that referred to the clinic cache is rebuilt to match.
         */
        private val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL("DROP TABLE IF EXISTS ClinicToServicesTable")

                database.execSQL("DROP TABLE IF EXISTS ClinicCacheTable")
                database.execSQL("CREATE TABLE IF NOT EXISTS `ClinicCacheTable` (`clinicId` TEXT NOT NULL, `lpuId` TEXT, `servicesCode` TEXT NOT NULL, `name` TEXT NOT NULL, `address` TEXT NOT NULL, `metro` TEXT NOT NULL, `metroLine` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `schedule` TEXT NOT NULL, `contingent` TEXT NOT NULL, `isRecommended` INTEGER, `distance` INTEGER, `franchiseType` INTEGER, `franchisePercent` REAL, PRIMARY KEY(`clinicId`, `servicesCode`))")

                database.execSQL("DROP TABLE IF EXISTS ClinicEmailTable")
                // Email and phone rows lose their foreign key here, so they are no longer deleted
                // along with their clinic.
                database.execSQL("CREATE TABLE IF NOT EXISTS `ClinicEmailTable` (`emailId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `requisiteId` TEXT NOT NULL, `email` TEXT NOT NULL)")

                database.execSQL("DROP TABLE IF EXISTS ClinicPhoneTable")
                database.execSQL("CREATE TABLE IF NOT EXISTS `ClinicPhoneTable` (`phoneId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `requisiteId` TEXT NOT NULL, `phoneNumber` TEXT NOT NULL)")

                database.execSQL("DROP TABLE IF EXISTS ClinicToDoctorSpecialityCacheTable")
                // The link now refers to a clinic through both columns of ClinicCacheTable's new
                // primary key. SQLite requires a foreign key's parent columns to form a primary
                // key or a unique index, so referencing clinicId alone would no longer satisfy it.
                database.execSQL("CREATE TABLE IF NOT EXISTS `ClinicToDoctorSpecialityCacheTable` (`clinicId` TEXT NOT NULL, `servicesCode` TEXT NOT NULL, `doctorSpecialityId` TEXT NOT NULL, PRIMARY KEY(`clinicId`, `doctorSpecialityId`), FOREIGN KEY(`clinicId`, `servicesCode`) REFERENCES `ClinicCacheTable`(`clinicId`, `servicesCode`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`doctorSpecialityId`) REFERENCES `DoctorSpecialityCacheTable`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")

                database.execSQL("DROP TABLE IF EXISTS ClinicToPolicyCacheTable")
                database.execSQL("CREATE TABLE IF NOT EXISTS `ClinicToPolicyCacheTable` (`clinicId` TEXT NOT NULL, `servicesCode` TEXT NOT NULL, `policyNumber` TEXT NOT NULL, PRIMARY KEY(`clinicId`, `policyNumber`), FOREIGN KEY(`clinicId`, `servicesCode`) REFERENCES `ClinicCacheTable`(`clinicId`, `servicesCode`) ON UPDATE NO ACTION ON DELETE CASCADE )")

                // Favorites move to a table keyed by requisiteId alone.
                database.execSQL("CREATE TABLE IF NOT EXISTS `FavoriteClinicCacheTable` (`requisiteId` TEXT NOT NULL, PRIMARY KEY(`requisiteId`))")
                // The new primary key requires DISTINCT. FavoriteTable rows (1, a), (2, a), (3, b)
                // become two rows, a and b. Copying all three would break the key and abort the
                // migration.
                database.execSQL("INSERT INTO `FavoriteClinicCacheTable` (requisiteId) SELECT DISTINCT requisiteId FROM `FavoriteTable`")
                // The old table is dropped only after the copy, so favorites survive the move.
                database.execSQL("DROP TABLE IF EXISTS FavoriteTable")

            }
        }

        /**
         * Adds PolicyInfoTable alongside PolicyTable. The policeVzrDataModel- and insured-prefixed
         * columns are nullable groups of fields flattened into one row under those prefixes.
         */
        private val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL("CREATE TABLE IF NOT EXISTS `PolicyInfoTable` (`policyId` TEXT NOT NULL, `number` TEXT NOT NULL, `policeType` TEXT NOT NULL, `clientId` TEXT NOT NULL, `policyNumber` TEXT NOT NULL, `startDate` INTEGER, `endDate` INTEGER, `policeStatus` TEXT NOT NULL, `policyBindingStatus` TEXT NOT NULL, `policeVzrId` TEXT NOT NULL, `serviceTypesCodes` TEXT NOT NULL, `franchiseState` TEXT NOT NULL, `policeVzrDataModelpolicyNumber` TEXT, `policeVzrDataModelbeginDate` TEXT, `policeVzrDataModelbirthday` TEXT, `policeVzrDataModelcancelDate` TEXT, `policeVzrDataModelcountries` TEXT, `policeVzrDataModelcurrencyId` TEXT, `policeVzrDataModelendDate` TEXT, `policeVzrDataModelfirstName` TEXT, `policeVzrDataModelfranchizeCurrencyId` TEXT, `policeVzrDataModelfranchizeCurrencyIdHB` TEXT, `policeVzrDataModelfranchizeType` TEXT, `policeVzrDataModelfranchizeTypeHB` TEXT, `policeVzrDataModelfranchizeValue` INTEGER, `policeVzrDataModelfranchizeValueHB` INTEGER, `policeVzrDataModelinsCompany` TEXT, `policeVzrDataModelinsDays` INTEGER, `policeVzrDataModelinsSum` INTEGER, `policeVzrDataModelinsTerms` TEXT, `policeVzrDataModelinsVid` TEXT, `policeVzrDataModellastName` TEXT, `policeVzrDataModelpassportNumber` TEXT, `policeVzrDataModelpassportSeria` TEXT, `policeVzrDataModelphone` TEXT, `policeVzrDataModelpolicyId` TEXT, `policeVzrDataModelpolicyProgramName` TEXT, `policeVzrDataModelpolicyStatus` TEXT, `policeVzrDataModelsaleDate` TEXT, `policeVzrDataModelstatADD` TEXT, `policeVzrDataModelvzrFileId` TEXT, `insuredname` TEXT, `insuredsecondName` TEXT, `insuredsurname` TEXT, `insuredisMale` INTEGER, `insuredphoneNumber` TEXT, `insuredbirthDate` INTEGER, PRIMARY KEY(`policyId`))")

            }
        }

        /**
         * Adds isUrgently and urgentActivity to DoctorSpecialityCacheTable by drop and create, so
         * cached specialities are discarded.
         */
        private val MIGRATION_8_9 = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL("DROP TABLE IF EXISTS DoctorSpecialityCacheTable")
                database.execSQL("CREATE TABLE IF NOT EXISTS `DoctorSpecialityCacheTable` (`id` TEXT NOT NULL, `reninsCode` TEXT, `info` TEXT, `doctorRyadomCode` TEXT, `specialityName` TEXT, `consultAvailable` INTEGER, `isUrgently` INTEGER, `urgentActivity` INTEGER, `askForPainScale` INTEGER, PRIMARY KEY(`id`))")

            }
        }

        /**
         * Replaces urgentActivity with isUrgentActivity and adds isDirectly and isDirectActivity.
         * As in 8→9, the table is emptied.
         */
        private val MIGRATION_9_10 = object : Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL("DROP TABLE IF EXISTS DoctorSpecialityCacheTable")
                database.execSQL("CREATE TABLE IF NOT EXISTS `DoctorSpecialityCacheTable` (`id` TEXT NOT NULL, `reninsCode` TEXT, `info` TEXT, `doctorRyadomCode` TEXT, `specialityName` TEXT, `consultAvailable` INTEGER, `isUrgently` INTEGER, `isUrgentActivity` INTEGER, `isDirectly` INTEGER, `isDirectActivity` INTEGER, `askForPainScale` INTEGER, PRIMARY KEY(`id`))")

            }
        }

        /**
         * Empties the clinic cache and re-creates it with availableDirectAppointment and the
         * lpuTypeService columns. isRecommended becomes NOT NULL.
         */
        private val MIGRATION_10_11 = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL("DROP TABLE IF EXISTS ClinicCacheTable")
                // The leading spaces and the \n breaks inside this string are plain whitespace to
                // SQLite and do not change the statement. The NOT NULL columns need no default
                // value because the table is new and empty.
                database.execSQL("                        CREATE TABLE IF NOT EXISTS `ClinicCacheTable` \n                        (`clinicId` TEXT NOT NULL, `lpuId` TEXT, `servicesCode` TEXT NOT NULL, `name` TEXT NOT NULL,\n                        `address` TEXT NOT NULL, `metro` TEXT NOT NULL, `metroLine` TEXT NOT NULL, \n                        `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `schedule` TEXT NOT NULL,\n                        `contingent` TEXT NOT NULL, `isRecommended` INTEGER NOT NULL,`distance` INTEGER,\n                        `franchiseType` INTEGER, `franchisePercent` REAL, `availableDirectAppointment` INTEGER NOT NULL,\n                        `lpuTypeService` INTEGER,`lpuTypeServiceName` TEXT,\n                        PRIMARY KEY(`clinicId`, `servicesCode`))")
            }
        }

        /**
         * Removes doctorRyadomCode from DoctorSpecialityCacheTable by drop and create.
         */
        private val MIGRATION_11_12 = object : Migration(11, 12) {
            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL("DROP TABLE IF EXISTS DoctorSpecialityCacheTable")
                database.execSQL("CREATE TABLE IF NOT EXISTS `DoctorSpecialityCacheTable` (`id` TEXT NOT NULL, `reninsCode` TEXT, `info` TEXT, `specialityName` TEXT, `consultAvailable` INTEGER, `isUrgently` INTEGER, `isUrgentActivity` INTEGER, `isDirectly` INTEGER, `isDirectActivity` INTEGER, `askForPainScale` INTEGER, PRIMARY KEY(`id`))")

            }
        }

        /**
         * Re-creates PolicyInfoTable with two seriesCode columns added, so stored policy info is
         * discarded.
         */
        private val MIGRATION_12_13 = object : Migration(12, 13) {
            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL("DROP TABLE IF EXISTS PolicyInfoTable")
                database.execSQL("CREATE TABLE IF NOT EXISTS `PolicyInfoTable` (`policyId` TEXT NOT NULL, `number` TEXT NOT NULL, `policeType` TEXT NOT NULL, `clientId` TEXT NOT NULL, `policyNumber` TEXT NOT NULL, `startDate` INTEGER, `endDate` INTEGER, `policeStatus` TEXT NOT NULL, `policyBindingStatus` TEXT NOT NULL, `policeVzrId` TEXT NOT NULL, `serviceTypesCodes` TEXT NOT NULL, `franchiseState` TEXT NOT NULL, `policeVzrDataModelpolicyNumber` TEXT, `policeVzrDataModelbeginDate` TEXT, `policeVzrDataModelbirthday` TEXT, `policeVzrDataModelcancelDate` TEXT, `policeVzrDataModelcountries` TEXT, `policeVzrDataModelcurrencyId` TEXT, `policeVzrDataModelendDate` TEXT, `policeVzrDataModelfirstName` TEXT, `policeVzrDataModelfranchizeCurrencyId` TEXT, `policeVzrDataModelfranchizeCurrencyIdHB` TEXT, `policeVzrDataModelfranchizeType` TEXT, `policeVzrDataModelfranchizeTypeHB` TEXT, `policeVzrDataModelfranchizeValue` INTEGER, `policeVzrDataModelfranchizeValueHB` INTEGER, `policeVzrDataModelinsCompany` TEXT, `policeVzrDataModelinsDays` INTEGER, `policeVzrDataModelinsSum` INTEGER, `policeVzrDataModelinsTerms` TEXT, `policeVzrDataModelinsVid` TEXT, `policeVzrDataModellastName` TEXT, `policeVzrDataModelpassportNumber` TEXT, `policeVzrDataModelpassportSeria` TEXT, `policeVzrDataModelphone` TEXT, `policeVzrDataModelpolicyId` TEXT, `policeVzrDataModelpolicyProgramName` TEXT, `policeVzrDataModelpolicyStatus` TEXT, `policeVzrDataModelsaleDate` TEXT, `policeVzrDataModelstatADD` TEXT, `policeVzrDataModelvzrFileId` TEXT, `insuredname` TEXT, `insuredsecondName` TEXT, `insuredsurname` TEXT, `insuredisMale` INTEGER, `insuredphoneNumber` TEXT, `insuredbirthDate` INTEGER, `seriesCodeclientPersonalDoctor` INTEGER, `seriesCodelegalPersonalDoctor` INTEGER, PRIMARY KEY(`policyId`))")

            }
        }

        /**
         * PolicyTable gains franchiseState TEXT NOT NULL. In SQLite a plain ADD COLUMN with NOT
         * NULL needs a non-null default, while drop and create does not, at the cost of the stored
         * rows.
         */
        private val MIGRATION_13_14 = object : Migration(13, 14) {
            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL("DROP TABLE IF EXISTS PolicyTable")
                database.execSQL("CREATE TABLE IF NOT EXISTS `PolicyTable` (`id` TEXT NOT NULL, `number` TEXT NOT NULL, `startDate` INTEGER, `endDate` INTEGER, `status` TEXT NOT NULL, `bindingStatus` TEXT NOT NULL, `franchiseState` TEXT NOT NULL, `insurantinn` TEXT, `insurantname` TEXT, `insuranttype` TEXT, `insuredname` TEXT, `insuredsecondName` TEXT, `insuredsurname` TEXT, `insuredisMale` INTEGER, `insuredphoneNumber` TEXT, `insuredbirthDate` INTEGER, `vzrpolicyNumber` TEXT, `vzrinsuredName` TEXT, `vzrinsuredSurname` TEXT, `vzrinsuredSecondName` TEXT, `vzrpolicyStartData` INTEGER, `vzrpolicyEndData` INTEGER, `vzrcurrency` TEXT, `vzrinsuranceAmount` REAL, `policyProgramname` TEXT, PRIMARY KEY(`number`))")

            }
        }

        /**
         * Adds seriesCodedoctorQuestion to PolicyInfoTable, again discarding its rows.
         */
        private val MIGRATION_14_15 = object : Migration(14, 15) {
            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL("DROP TABLE IF EXISTS PolicyInfoTable")
                database.execSQL("CREATE TABLE IF NOT EXISTS `PolicyInfoTable` (`policyId` TEXT NOT NULL, `number` TEXT NOT NULL, `policeType` TEXT NOT NULL, `clientId` TEXT NOT NULL, `policyNumber` TEXT NOT NULL, `startDate` INTEGER, `endDate` INTEGER, `policeStatus` TEXT NOT NULL, `policyBindingStatus` TEXT NOT NULL, `policeVzrId` TEXT NOT NULL, `serviceTypesCodes` TEXT NOT NULL, `franchiseState` TEXT NOT NULL, `policeVzrDataModelpolicyNumber` TEXT, `policeVzrDataModelbeginDate` TEXT, `policeVzrDataModelbirthday` TEXT, `policeVzrDataModelcancelDate` TEXT, `policeVzrDataModelcountries` TEXT, `policeVzrDataModelcurrencyId` TEXT, `policeVzrDataModelendDate` TEXT, `policeVzrDataModelfirstName` TEXT, `policeVzrDataModelfranchizeCurrencyId` TEXT, `policeVzrDataModelfranchizeCurrencyIdHB` TEXT, `policeVzrDataModelfranchizeType` TEXT, `policeVzrDataModelfranchizeTypeHB` TEXT, `policeVzrDataModelfranchizeValue` INTEGER, `policeVzrDataModelfranchizeValueHB` INTEGER, `policeVzrDataModelinsCompany` TEXT, `policeVzrDataModelinsDays` INTEGER, `policeVzrDataModelinsSum` INTEGER, `policeVzrDataModelinsTerms` TEXT, `policeVzrDataModelinsVid` TEXT, `policeVzrDataModellastName` TEXT, `policeVzrDataModelpassportNumber` TEXT, `policeVzrDataModelpassportSeria` TEXT, `policeVzrDataModelphone` TEXT, `policeVzrDataModelpolicyId` TEXT, `policeVzrDataModelpolicyProgramName` TEXT, `policeVzrDataModelpolicyStatus` TEXT, `policeVzrDataModelsaleDate` TEXT, `policeVzrDataModelstatADD` TEXT, `policeVzrDataModelvzrFileId` TEXT, `insuredname` TEXT, `insuredsecondName` TEXT, `insuredsurname` TEXT, `insuredisMale` INTEGER, `insuredphoneNumber` TEXT, `insuredbirthDate` INTEGER, `seriesCodeclientPersonalDoctor` INTEGER, `seriesCodelegalPersonalDoctor` INTEGER, `seriesCodedoctorQuestion` INTEGER, PRIMARY KEY(`policyId`))")

            }
        }

        /**
         * Re-creates UserTable with isNew, avatarFullUrl and other NOT NULL columns, so existing
         * user rows are discarded.
         */
        private val MIGRATION_15_16 = object : Migration(15, 16) {
            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL("DROP TABLE IF EXISTS UserTable")
                database.execSQL("CREATE TABLE IF NOT EXISTS `UserTable` (`userId` TEXT NOT NULL, `isNew` INTEGER NOT NULL, `firstName` TEXT NOT NULL, `middleName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `isMale` INTEGER NOT NULL, `birthDate` INTEGER NOT NULL, `avatarId` TEXT NOT NULL, `avatarFullUrl` TEXT NOT NULL, `sexType` TEXT, PRIMARY KEY(`userId`))")

            }
        }

        /**
         * Makes avatarId nullable and removes avatarFullUrl.
         */
        private val MIGRATION_16_17 = object : Migration(16, 17) {
            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL("DROP TABLE IF EXISTS UserTable")
                database.execSQL("CREATE TABLE IF NOT EXISTS `UserTable` (`userId` TEXT NOT NULL, `isNew` INTEGER NOT NULL, `firstName` TEXT NOT NULL, `middleName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `isMale` INTEGER NOT NULL, `birthDate` INTEGER NOT NULL, `avatarId` TEXT, `sexType` TEXT, PRIMARY KEY(`userId`))")

            }
        }

        /**
         * DoctorSpecialityCacheTable goes back to six columns, without the urgency and direct
         * flags added in 8→9 and 9→10.
         */
        private val MIGRATION_17_18 = object : Migration(17, 18) {
            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL("DROP TABLE IF EXISTS DoctorSpecialityCacheTable")
                database.execSQL("CREATE TABLE IF NOT EXISTS `DoctorSpecialityCacheTable` (`id` TEXT NOT NULL, `reninsCode` TEXT, `info` TEXT, `specialityName` TEXT, `consultAvailable` INTEGER, `askForPainScale` INTEGER, PRIMARY KEY(`id`))")

            }
        }

        /**
         * Adds daysToStart to PolicyInfoTable.
         */
        private val MIGRATION_18_19 = object : Migration(18, 19) {
            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL("DROP TABLE IF EXISTS PolicyInfoTable")
                database.execSQL("CREATE TABLE IF NOT EXISTS `PolicyInfoTable` (`policyId` TEXT NOT NULL, `number` TEXT NOT NULL, `policeType` TEXT NOT NULL, `clientId` TEXT NOT NULL, `policyNumber` TEXT NOT NULL, `startDate` INTEGER, `endDate` INTEGER, `policeStatus` TEXT NOT NULL, `policyBindingStatus` TEXT NOT NULL, `policeVzrId` TEXT NOT NULL, `serviceTypesCodes` TEXT NOT NULL, `franchiseState` TEXT NOT NULL, `policeVzrDataModelpolicyNumber` TEXT, `policeVzrDataModelbeginDate` TEXT, `policeVzrDataModelbirthday` TEXT, `policeVzrDataModelcancelDate` TEXT, `policeVzrDataModelcountries` TEXT, `policeVzrDataModelcurrencyId` TEXT, `policeVzrDataModelendDate` TEXT, `policeVzrDataModelfirstName` TEXT, `policeVzrDataModelfranchizeCurrencyId` TEXT, `policeVzrDataModelfranchizeCurrencyIdHB` TEXT, `policeVzrDataModelfranchizeType` TEXT, `policeVzrDataModelfranchizeTypeHB` TEXT, `policeVzrDataModelfranchizeValue` INTEGER, `policeVzrDataModelfranchizeValueHB` INTEGER, `policeVzrDataModelinsCompany` TEXT, `policeVzrDataModelinsDays` INTEGER, `policeVzrDataModelinsSum` INTEGER, `policeVzrDataModelinsTerms` TEXT, `policeVzrDataModelinsVid` TEXT, `policeVzrDataModellastName` TEXT, `policeVzrDataModelpassportNumber` TEXT, `policeVzrDataModelpassportSeria` TEXT, `policeVzrDataModelphone` TEXT, `policeVzrDataModelpolicyId` TEXT, `policeVzrDataModelpolicyProgramName` TEXT, `policeVzrDataModelpolicyStatus` TEXT, `policeVzrDataModelsaleDate` TEXT, `policeVzrDataModelstatADD` TEXT, `policeVzrDataModelvzrFileId` TEXT, `insuredname` TEXT, `insuredsecondName` TEXT, `insuredsurname` TEXT, `insuredisMale` INTEGER, `insuredphoneNumber` TEXT, `insuredbirthDate` INTEGER, `seriesCodeclientPersonalDoctor` INTEGER, `seriesCodelegalPersonalDoctor` INTEGER, `seriesCodedoctorQuestion` INTEGER, `daysToStart` INTEGER, PRIMARY KEY(`policyId`))")

            }
        }

        /**
         * Creates VisitedQuestionTable with one row per questionId and a required creationDate;
         * 24→25 drops it again.
         */
        private val MIGRATION_19_20 = object : Migration(19, 20) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `VisitedQuestionTable` (`questionId` TEXT NOT NULL, `creationDate` INTEGER NOT NULL, PRIMARY KEY(`questionId`))")
            }
        }

        /**
         * No step in this file creates EmailTable or PhoneTable, so IF EXISTS keeps these drops
         * from failing on a file that lacks them. UserTable is then reduced to seven columns,
         * including agreementAccepted.
         */
        private val MIGRATION_20_21 = object : Migration(20, 21) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE IF EXISTS EmailTable")
                database.execSQL("DROP TABLE IF EXISTS PhoneTable")
                database.execSQL("DROP TABLE IF EXISTS UserTable")
                database.execSQL("CREATE TABLE IF NOT EXISTS `UserTable` (`userId` TEXT NOT NULL, `firstName` TEXT NOT NULL, `middleName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `birthDate` INTEGER NOT NULL, `avatarId` TEXT, `agreementAccepted` INTEGER NOT NULL, PRIMARY KEY(`userId`))")
            }
        }

        /**
         * Removes all four policy tables with no replacement. By version 22, none of the policy
         * tables built in earlier steps remain.
         */
        private val MIGRATION_21_22 = object : Migration(21, 22) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE IF EXISTS PolicyTable")
                database.execSQL("DROP TABLE IF EXISTS PolicyInfoTable")
                database.execSQL("DROP TABLE IF EXISTS PolicyServiceTable")
                database.execSQL("DROP TABLE IF EXISTS PoliceVzrDetailsTable")
            }
        }

        /**
         * Drops UserCacheTable, with IF EXISTS covering files that do not have it.
         */
        private val MIGRATION_22_23 = object : Migration(22, 23) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE IF EXISTS UserCacheTable")
            }
        }

        /**
         * Adds the nullable chatFileDatasize column by re-creating the table, which discards any
         * rows stored in it. UndeliveredMessageTable is a listed entity, so this CREATE must match
         * that class exactly. After migrating, Room compares columns, types, nullability and keys,
         * and refuses to open the database on a mismatch.
         */
        private val MIGRATION_23_24 = object : Migration(23, 24) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE IF EXISTS UndeliveredMessageTable")
                database.execSQL("CREATE TABLE IF NOT EXISTS `UndeliveredMessageTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chatId` TEXT, `traceId` TEXT, `message` TEXT, `type` TEXT, `chatFileDataclientId` TEXT, `chatFileDatacreationDate` TEXT, `chatFileDatadocumentId` TEXT, `chatFileDataexternalId` TEXT, `chatFileDatafileId` TEXT, `chatFileDatafileName` TEXT, `chatFileDataroute` TEXT, `chatFileDatatitle` TEXT, `chatFileDatauploadDate` TEXT, `chatFileDatasize` INTEGER)")
            }
        }

        /**
         * Removes VisitedQuestionTable, added in 19→20.
         */
        private val MIGRATION_24_25 = object : Migration(24, 25) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE IF EXISTS VisitedQuestionTable")
            }
        }

        /**
         * Clears out the whole family of clinic cache tables, link tables included.
         * RequisitesToServicesTable is dropped as well, and IF EXISTS covers files where any of
         * these tables is absent.
         */
        private val MIGRATION_25_26 = object : Migration(25, 26) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE IF EXISTS ClinicCacheTable")
                database.execSQL("DROP TABLE IF EXISTS ClinicEmailTable")
                database.execSQL("DROP TABLE IF EXISTS ClinicPhoneTable")
                database.execSQL("DROP TABLE IF EXISTS ClinicToDoctorSpecialityCacheTable")
                database.execSQL("DROP TABLE IF EXISTS ClinicToPolicyCacheTable")
                database.execSQL("DROP TABLE IF EXISTS FavoriteClinicCacheTable")
                database.execSQL("DROP TABLE IF EXISTS RequisitesToServicesTable")
            }
        }

        /**
         * Final step, up to version 27. UserEmotionsTable is a listed entity, so the columns and
         * primary key here must stay identical to what Room derives from that class.
         */
        private val MIGRATION_26_27 = object : Migration(26, 27) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `UserEmotionsTable` (`id` TEXT PRIMARY KEY NOT NULL, `userId` TEXT, `emotionId` INTEGER, `intensityId` INTEGER, `note` TEXT, `createDate` TEXT)")
            }
        }

        /**
         * Hands every step to the builder. Room looks migrations up by their version numbers, so
         * their order in this array does not matter, but the chain must have no gap. With steps
         * 1→2 through 26→27, a file at any version from 1 to 26 can reach 27. Android's open
         * helper runs the upgrade inside one transaction, so an exception in any step rolls back
         * the whole upgrade.
         */
        private val migrations = arrayOf(
            MIGRATION_1_2,
            MIGRATION_2_3,
            MIGRATION_3_4,
            MIGRATION_4_5,
            MIGRATION_5_6,
            MIGRATION_6_7,
            MIGRATION_7_8,
            MIGRATION_8_9,
            MIGRATION_9_10,
            MIGRATION_10_11,
            MIGRATION_11_12,
            MIGRATION_12_13,
            MIGRATION_13_14,
            MIGRATION_14_15,
            MIGRATION_15_16,
            MIGRATION_16_17,
            MIGRATION_17_18,
            MIGRATION_18_19,
            MIGRATION_19_20,
            MIGRATION_20_21,
            MIGRATION_21_22,
            MIGRATION_22_23,
            MIGRATION_23_24,
            MIGRATION_24_25,
            MIGRATION_25_26,
            MIGRATION_26_27,
        )

        /**
         * Uses double-checked locking. The unlocked read serves the common case. When INSTANCE is
         * null, the lock is taken and INSTANCE is read again, so two threads arriving together
         * build only one database. The return inside synchronized returns from getDatabase itself,
         * which the inline synchronized allows. The context is only used for the first build, and
         * later calls ignore it.
         */
        fun getDatabase(context: Context): RenhealthRoomDatabase {
            return INSTANCE ?: synchronized(this) {
                return INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }

        /**
         * Builds the database for this context and makes it the one getDatabase returns; an
         * instance stored before is closed.
         */
        fun setInstance(context: Context) {
            // Locks on the same companion object as getDatabase, so no caller can build a second
            // instance while this swap is in progress.
            synchronized(this) {
                // After this point, any DAO or reference obtained from the old instance refers to
                // a closed database.
                INSTANCE?.close()
                INSTANCE = buildDatabase(context)
            }
        }

        /**
         * This is the only place that constructs the database, so getDatabase and setInstance
         * produce identically configured instances.
         */
        private fun buildDatabase(context: Context): RenhealthRoomDatabase {
            // applicationContext keeps the database from holding on to an Activity or another
            // short-lived context. Every build uses the file name ReninsDbStorage, so a rebuilt
            // instance opens the same file and the same migrations apply.
            return Room.databaseBuilder(
                context.applicationContext,
                RenhealthRoomDatabase::class.java,
                "ReninsDbStorage"
            )
                .addMigrations(*migrations)
                .build()
        }
    }

}
