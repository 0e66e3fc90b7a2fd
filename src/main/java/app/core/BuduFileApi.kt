package app.core

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Streaming
import ru.dranenix.sdk.budu_sdk.impl.api.budu_files.objects.FileInfoBuduFileApiObject

/** The SDK's file service (renfiles), as the SDK's chat uploads and downloads its files ([ChatFileRepository]). */
interface BuduFileApi {
    /** Stores [file] with who may read and write it; what the service stored. */
    @Multipart
    @POST("v1/file")
    suspend fun upload(
        @Part("readAccessMode") readAccessMode: RequestBody,
        @Part("writeAccessMode") writeAccessMode: RequestBody,
        @Part file: MultipartBody.Part
    ): FileInfoBuduFileApiObject

    /** The stored file [id]'s body, streamed. */
    @Streaming
    @GET("v1/file/{id}")
    suspend fun download(@Path("id") id: String): ResponseBody
}
