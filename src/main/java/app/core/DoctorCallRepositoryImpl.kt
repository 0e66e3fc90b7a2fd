package app.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every service call and mapping runs on Dispatchers.IO, so callers may suspend from any
 * dispatcher.
 */
class DoctorCallRepositoryImpl(
  private val doctorCallService: ChatService,
  private val doctorCallInfoKmpModelMapper: DoctorCallInfoMapper,
  private val doctorCallKmpModelMapper: DoctorCallMapper,
  private val doctorCallDataKmpModelMapper: DoctorCallResponseMapper,
  private val newDoctorCallKmpModelMapper: DoctorCallRequestMapper
) : DoctorCallRepository {

  companion object

  override suspend fun fetchDoctorCallInfo(): DoctorCallInfo =
    withContext(Dispatchers.IO) {
      val doctorCallInfoDTO = doctorCallService.getDoctorCallInfo()
      doctorCallInfoKmpModelMapper.map(doctorCallInfoDTO)
    }

  override suspend fun fetchDoctorCallData(id: String): DoctorCallData =
    withContext(Dispatchers.IO) {
      doctorCallDataKmpModelMapper.map(doctorCallService.getDoctorCallData(id))
    }

  override suspend fun hasDoctorCalls(): Boolean =
    withContext(Dispatchers.IO) {
      // True when the mapped list holds at least one call, and false when it is empty. The whole
      // list is fetched and mapped only to count it.
      doctorCallKmpModelMapper.mapDoctorCalls(doctorCallService.getDoctorCalls()).count() > 0
    }

  override suspend fun cancelDoctorCall(id: String) {
    withContext(Dispatchers.IO) {
      // The call is closed by moving it to the client-cancelled state
      doctorCallService.cancelDoctorCall(id, DoctorCallStateRequestDTO("CanceledByClient"))
    }
  }

  override suspend fun createDoctorCall(request: CreateRequest): DoctorCallData =
    withContext(Dispatchers.IO) {
      val requestDTO: NewDoctorCallRequestDTO = newDoctorCallKmpModelMapper.map(request)
      // The created call is mapped the same way as fetchDoctorCallData's result.
      doctorCallDataKmpModelMapper.map(doctorCallService.createDoctorCall(requestDTO))
    }
}
