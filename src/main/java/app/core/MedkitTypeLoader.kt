/*
 * Fetches medkit types from the service and maps each response into a MedkitType, keeping the
 * service's order.
 */
package app.core

class MedkitTypeLoader(
    private val medkitService: MedkitTypeService,
    private val medkitTypeResponseMapper: MedkitTypeMapper
){

    suspend fun loadTypes() : List<MedkitType> {
        val medkitTypeModels = medkitService.getMedkitTypes()
        return medkitTypeModels.map { medkitType -> medkitTypeResponseMapper.map(medkitType) }
    }
}
