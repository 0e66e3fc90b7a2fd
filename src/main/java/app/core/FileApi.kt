package app.core

import com.core.team.renins.files.impl.api.FileInfoResponseRemoteModel
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Streaming
import retrofit2.http.Url

/** A stored file's description as the file's domain model. */
fun FileInfoResponseRemoteModel.toDomain() = toFileInfo()

/** The file service: uploads, a stored file's description, and downloads. */
interface FileApi {
    /** Stores [file] (of [type], for the chat [chatId]); what the service stored. */
    @Multipart
    @POST("renfiles/v1/file")
    suspend fun uploadFile(
        @Part("type") type: RequestBody,
        @Part("chatId") chatId: RequestBody,
        @Part file: MultipartBody.Part,
    ): FileInfoResponseRemoteModel

    /** The description of the stored file [urlPart]. */
    @GET("renfiles/v1/file/{urlPart}/info")
    suspend fun readFile(@Path("urlPart") urlPart: String): FileInfoResponseRemoteModel

    /** The body of the file at [url], streamed. */
    @Streaming
    @GET
    suspend fun downloadFileBody(@Url url: String): ResponseBody
}
