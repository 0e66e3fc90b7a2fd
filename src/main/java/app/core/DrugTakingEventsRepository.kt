package app.core

import com.core.team.pills.api.model.IntakeEvent

class DrugTakingEventsRepository(
    private val changeTakingEventsStatusDao: ChangeDrugTakingEventStatusDao,
    private val drugTakingEventsDao: DrugEventsDao,
    private val takingEventStatusCacheMapperChange: StatusCacheMapper
) {

    suspend fun saveStatus(intakeEvent: IntakeEvent) {
        val cacheModel = takingEventStatusCacheMapperChange.mapToCache(intakeEvent)
        changeTakingEventsStatusDao.save(cacheModel)
    }

    suspend fun loadAllStatuses(): List<IntakeEvent> {
        val cacheModels = changeTakingEventsStatusDao.fetchAll()
        return cacheModels.map { takingEventStatusCacheMapperChange.mapFromCache(it) }
    }

    suspend fun fetchDrugNames(): List<String> {
        val entities = drugTakingEventsDao.getAll()
        return entities.map { it.name }
    }

    /**
     * Drops the status kept for this event (the backend took it, or no longer has the event), so
     * the sync doesn't send it again. Returns false when no drug event has this id. Otherwise it
     * returns true only if no status is cached for that id.
     */
    suspend fun deleteStatus(takingEventId: String): Boolean {
        changeTakingEventsStatusDao.delete(takingEventId)
        val entity = drugTakingEventsDao.findById(takingEventId) ?: return false
        val cacheModel = changeTakingEventsStatusDao.fetchByKey(takingEventId)
        return cacheModel == null
    }

    suspend fun saveStatuses(statuses: List<IntakeEvent>) {
        changeTakingEventsStatusDao.saveAll(statuses.map { takingEventStatusCacheMapperChange.mapToCache(it) })
    }

    suspend fun insertDrugEvents(drugNames: List<String>) {
        // One entity is built per name in input order. Duplicate names are passed through
        // unchanged.
        val entities = drugNames.map { name -> DrugNameEntity(name) }
        drugTakingEventsDao.insertAll(entities)
    }
}
