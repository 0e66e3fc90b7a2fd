/*
 * Sends doctor-call HTTP requests through a RequestExecutor built from the shared Ktorfit
 * instance. Each method sets the verb and joins ktorfit.baseUrl with a fixed, versioned path. It
 * then adds a query parameter, fills a path placeholder, or attaches a typed request body. The
 * executor decodes the response to the type given in TypeData, and !! turns a null result into a
 * NullPointerException.
 */
package app.core

import io.ktor.client.request.parameter
import io.ktor.http.content.NullBody
import io.ktor.http.encodeURLPath
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo
import io.ktor.utils.io.InternalAPI

@OptIn(InternalAPI::class)
public class DoctorCallApi(private val ktorfit: Ktorfit) : ChatService {
  private val httpClient: RequestExecutor = RequestExecutor(ktorfit)

  /**
   * POSTs the new call as the body, and bodyType tells the client which type to serialize it as.
   */
  public override suspend fun createDoctorCall(request: NewDoctorCallRequest): DoctorCallDataResponse = httpClient.execute<DoctorCallDataResponse>(TypeData.create(typeInfo = typeInfo<DoctorCallDataResponse>())){
    method = io.ktor.http.HttpMethod.Companion.Post 
    url {
      takeFrom(ktorfit.baseUrl + "api/doctorcall/v3/doctorcall/createbyuser")
    }
    if(request != null) {
      body = request
      bodyType = typeInfo<NewDoctorCallRequest>()
    } else {
      body = NullBody
      bodyType = typeInfo<NewDoctorCallRequest>()
    }
  }!!


  public override suspend fun getUserDoctorCalls(status: String?): UserDoctorCallsResponse = httpClient.execute<UserDoctorCallsResponse>(TypeData.create(typeInfo = typeInfo<UserDoctorCallsResponse>())){
    method = io.ktor.http.HttpMethod.Companion.Get 
    url {
      takeFrom(ktorfit.baseUrl + "api/doctorcall/v2/doctorcall/user")
      // Status is optional, and when it is null the query string carries no status key at all.
      if(status != null) {
        parameter("status", status)
      }
    }
  }!!


  public override suspend fun getByActivityId(activityId: String): DoctorCallDataResponse = httpClient.execute<DoctorCallDataResponse>(TypeData.create(typeInfo = typeInfo<DoctorCallDataResponse>())){
    method = io.ktor.http.HttpMethod.Companion.Get 
    url {
      // The id is path-encoded before it replaces the {activityId} placeholder, so a value like "a
      // b" is sent as "a%20b".
      takeFrom(ktorfit.baseUrl + "api/doctorcall/v1/doctorcall/by-activityId/{activityId}"
      .replace("{activityId}", activityId.toString().encodeURLPath()))
    }
  }!!


  /**
   * Takes no input and reads a fixed descriptive resource.
   */
  public override suspend fun getDescription(): DoctorCallInfoResponse = httpClient.execute<DoctorCallInfoResponse>(TypeData.create(typeInfo = typeInfo<DoctorCallInfoResponse>())){
    method = io.ktor.http.HttpMethod.Companion.Get 
    url {
      takeFrom(ktorfit.baseUrl + "api/doctorcall/v2/doctorcall/description")
    }
  }!!


  /**
   * PATCHes the state change to the call's own path, and since the response is read as Unit,
   * nothing from its body reaches the caller.
   */
  public override suspend fun updateDoctorCall(activityId: String, request: DoctorCallStateRequest): Unit = httpClient.execute<Unit>(TypeData.create(typeInfo = typeInfo<Unit>())){
    method = io.ktor.http.HttpMethod.Companion.Patch 
    url {
      takeFrom(ktorfit.baseUrl + "api/doctorcall/v1/doctorcall/{activityId}"
      .replace("{activityId}", activityId.toString().encodeURLPath()))
    }
    if(request != null) {
      body = request
      bodyType = typeInfo<DoctorCallStateRequest>()
    } else {
      body = NullBody
      bodyType = typeInfo<DoctorCallStateRequest>()
    }
  }!!
}
