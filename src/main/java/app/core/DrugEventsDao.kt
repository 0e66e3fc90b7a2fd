package app.core

/**
 * DAO of the drug taking events (DrugNameEntity, DrugTakingEventsTable) and of the cached visits
 * (VisitEntity, DoctorSpecialityCacheTable). Inserting an id that is already stored replaces the
 * row, so repeated ids are kept once.
 */
interface DrugEventsDao {

    suspend fun getAll(): List<DrugNameEntity>

    suspend fun findById(takingEventId: String): DrugNameEntity?

    suspend fun insertAll(entities: List<DrugNameEntity>)

    /**
     * Empties DoctorSpecialityCacheTable, the VisitEntity rows.
     */
    suspend fun deleteAllEvents()

    /**
     * Empties DrugTakingEventsTable, the DrugNameEntity rows.
     */
    suspend fun deleteAllDrugs()
}
