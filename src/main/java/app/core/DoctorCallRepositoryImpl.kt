/*
 * Serves doctor-call data by calling the chat service on the IO dispatcher and turning each
 * response into a domain model through one of the injected mappers. Each method is one suspend
 * round trip, and no state is kept between calls.
 */
package app.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DoctorCallRepositoryImpl(
  private val doctorCallService: ChatService,
  private val doctorCallInfoKmpModelMapper: DoctorCallInfoMapper,
  private val doctorCallKmpModelMapper: DoctorCallMapper,
  private val doctorCallDataKmpModelMapper: DoctorCallDataResponseMapper,
  private val newDoctorCallKmpModelMapper: DoctorCallRequestMapper
) : DoctorCallRepository {

  companion object;

  override suspend fun fetchDoctorCallInfo(): DoctorCallInfo =
    withContext(Dispatchers.IO) {
      val doctorCallInfoDTO = doctorCallService.getDescription()
      doctorCallInfoKmpModelMapper.map(doctorCallInfoDTO)
    }

  override suspend fun fetchDoctorCallData(id: String): DoctorCallResult =
    withContext(Dispatchers.IO) {
      doctorCallDataKmpModelMapper.map(doctorCallService.getByActivityId(id))
    }

  override suspend fun hasDoctorCalls(): Boolean =
    withContext(Dispatchers.IO) {
      // True only when the mapped list fetched with the "Active" filter has at least one entry; an
      // empty list gives false.
      doctorCallKmpModelMapper.mapDoctorCalls(doctorCallService.getUserDoctorCalls("Active")).data.count() > 0
    }

  override suspend fun cancelDoctorCall(id: String) {
    withContext(Dispatchers.IO) {
      // The call is closed by moving it to the client-cancelled state
      doctorCallService.updateDoctorCall(id, DoctorCallStateRequest("CanceledByClient"))
    }
  }

  /**
   * The request is mapped to its DTO first. The service's reply then goes through the same mapper
   * as fetchDoctorCallData, so both return DoctorCallResult.
   */
  override suspend fun createDoctorCall(request: CreateRequest): DoctorCallResult =
    withContext(Dispatchers.IO) {
      val requestDTO: NewDoctorCallRequest = newDoctorCallKmpModelMapper.map(request)
      doctorCallDataKmpModelMapper.map(doctorCallService.createDoctorCall(requestDTO))
    }
}
