/*
 * Holds a file-information record that Gson parses from the server's JSON keys and turns it into
 * the domain model. toFileInfo passes on only the id, name, content type, size and picture flag.
 * It replaces missing strings with empty ones and a missing flag with false, while size stays
 * nullable. The upload date, access modes and owner fields stay private here and appear only in
 * equals, hashCode and toString.
 */
package com.core.team.renins.files.impl.api

import com.google.gson.annotations.SerializedName
import app.core.FileInfoDomainModel

/**
 * Реализует удаленную модель результата загрузки файла.
 *
 */
class FileInfoResponseRemoteModel(
    @SerializedName("fileId") val id: String?,
    @SerializedName("fileName") private val fileName: String?,
    @SerializedName("contentType") private val contentType: String?,
    @SerializedName("uploadDate") private val uploadDate: String?,
    @SerializedName("readAccessMode") private val readAccessMode: String?,
    @SerializedName("writeAccessMode") private val writeAccessMode: String?,
    @SerializedName("ownerId") private val ownerId: String?,
    @SerializedName("ownerRole") private val ownerRole: String?,
    @SerializedName("isPicture") private val isPicture: Boolean?,
    @SerializedName("fileSize") private val fileSize: Int?
) {

    /**
     * Преобразует удаленную модель результата загрузки файла в модель домена.
     *
     * @return возвращает модель информации о загруженном файле.
     */
    fun toFileInfo() = FileInfoDomainModel(
        id.orEmpty(),
        fileName.orEmpty(),
        contentType.orEmpty(),
        fileSize,
        isPicture ?: false
    )

    /**
     * Сравнивает эту модель с другой.
     *
     * @param other другая модель для сравнения.
     * @return true, если модели равны.
     */
    override fun equals(other: Any?): Boolean {
        // The identity check is a shortcut; because the class is final, the type check admits only
        // this exact class.
        if (this === other) return true
        if (other !is FileInfoResponseRemoteModel) return false

        // All ten fields are compared, including those toFileInfo drops. Two responses that yield
        // equal domain models can therefore still be unequal, for example when only uploadDate
        // differs.
        if (id != other.id) return false
        if (fileName != other.fileName) return false
        if (contentType != other.contentType) return false
        if (uploadDate != other.uploadDate) return false
        if (readAccessMode != other.readAccessMode) return false
        if (writeAccessMode != other.writeAccessMode) return false
        if (ownerId != other.ownerId) return false
        if (ownerRole != other.ownerRole) return false
        if (isPicture != other.isPicture) return false
        if (fileSize != other.fileSize) return false

        return true
    }

    /**
     * Возвращает Int представление модели.
     *
     * @return Int представление модели.
     */
    override fun hashCode(): Int {
        // Fields are mixed in the same order as in equals, using 31 and adding 0 for a null, so
        // equal objects hash alike. For example, with id null and fileName "a", the result after
        // the second step is 31·0 + 97 = 97.
        var result = id?.hashCode() ?: 0
        result = 31 * result + (fileName?.hashCode() ?: 0)
        result = 31 * result + (contentType?.hashCode() ?: 0)
        result = 31 * result + (uploadDate?.hashCode() ?: 0)
        result = 31 * result + (readAccessMode?.hashCode() ?: 0)
        result = 31 * result + (writeAccessMode?.hashCode() ?: 0)
        result = 31 * result + (ownerId?.hashCode() ?: 0)
        result = 31 * result + (ownerRole?.hashCode() ?: 0)
        result = 31 * result + (isPicture?.hashCode() ?: 0)
        result = 31 * result + (fileSize?.hashCode() ?: 0)
        return result
    }

    /**
     * Возвращает String представление модели.
     *
     * @return String представление модели.
     */
    override fun toString(): String {
        // Every field is printed, with a null shown as the text null.
        return "FileInfoResponseRemoteModel(id=$id, fileName=$fileName, contentType=$contentType, " +
                "uploadDate=$uploadDate, readAccessMode=$readAccessMode, writeAccessMode=$writeAccessMode, " +
                "ownerId=$ownerId, ownerRole=$ownerRole, isPicture=$isPicture, fileSize=$fileSize)"
    }

}
