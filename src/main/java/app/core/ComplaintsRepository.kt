/*
 * Loads complaints by passing CoroutineLauncher.runOn a block that calls the service and maps each
 * returned DTO through the mapper, keeping list order.
 */
package app.core

class ComplaintsRepository(
    val complaintsService: ComplaintsService,
    val complaintMapper: ComplaintMapper
) : ComplaintsSource {
    override suspend fun fetchComplaints(): List<Complaint> =
        CoroutineLauncher.runOn(CoroutineDispatchers.io()) {
            complaintsService.getComplaints().map { complaintDto ->
                complaintMapper.map(complaintDto)
            }
        }
}
