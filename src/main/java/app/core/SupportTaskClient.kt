/*
 * Implements OrderService with one HTTP call per method, all sent through a single RequestExecutor
 * built from the injected ClientConfig. Each method sets a verb parsed from a string and an
 * absolute URL made by appending a fixed path to baseUrl. It passes the expected reply type as
 * TypeData so the executor knows the target type. The trailing !! turns a null result into a
 * NullPointerException, so callers get either a value or an exception.
 */
package app.core

import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import io.ktor.http.encodeURLPath
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

class SupportTaskClient(private val ktorfit: ClientConfig) : OrderService {
    private val requestHandler = RequestExecutor(ktorfit)

    override suspend fun getShowDuty(): ShowDutyResponse =
        requestHandler.execute<ShowDutyResponse>(TypeData.create(typeInfo = typeInfo<ShowDutyResponse>())) {
            method = HttpMethod.parse("GET")
            url {
                // Plain string concatenation, so baseUrl must end with a slash or the path joins
                // onto its last segment.
                takeFrom("${ktorfit.baseUrl}api/supporttask/v3/Issue/show-duty")
            }
        }!!

    override suspend fun getChatRouting(queueId: String): SurveyDataResponse =
        requestHandler.execute<SurveyDataResponse>(TypeData.create(typeInfo = typeInfo<SurveyDataResponse>())) {
            method = HttpMethod.parse("GET")
            url {
                // queueId is path-encoded before insertion so reserved characters cannot alter the
                // URL.
                takeFrom("${ktorfit.baseUrl}api/MobileApiGateway/v1/UserChat/Routing/${"$queueId".encodeURLPath()}")
            }
        }!!

    override suspend fun hasActiveTasks(): Boolean =
        requestHandler.execute<Boolean>(TypeData.create(typeInfo = typeInfo<Boolean>())) {
            method = HttpMethod.parse("GET")
            url {
                takeFrom("${ktorfit.baseUrl}api/supporttask/v3/Issue/client/has-active-tasks")
            }
        }!!

    override suspend fun postChatRouting(body: SurveyDataBody?): Unit =
        requestHandler.execute<Unit>(TypeData.create(typeInfo = typeInfo<Unit>())) {
            method = HttpMethod.parse("POST")
            url {
                takeFrom("${ktorfit.baseUrl}api/MobileApiGateway/v1/UserChat/Routing")
            }
            // This is the only request that sends a body, and the expected reply type is Unit.
            setBody(body)
        }!!

    override suspend fun getQueuePosition(queueId: String): QueueModelResponse =
        requestHandler.execute<QueueModelResponse>(TypeData.create(typeInfo = typeInfo<QueueModelResponse>())) {
            method = HttpMethod.parse("GET")
            url {
                takeFrom("${ktorfit.baseUrl}api/supporttask/v1/Queue/${"$queueId".encodeURLPath()}/position/me")
            }
        }!!

}
