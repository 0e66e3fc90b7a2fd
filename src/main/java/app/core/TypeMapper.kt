package app.core

class TypeMapper {

    /**
     * ChatFileData has no sender, contentType or selectedService. They become null, "" and null.
     */
    fun toModel(type: ChatFileData): DataDomainModel =

        DataDomainModel(
            clientId = type.clientId,
            creationDate = type.creationDate,
            documentId = type.documentId,
            externalId = type.externalId,
            fileId = type.fileId,
            fileName = type.fileName,
            route = type.route,
            sender = null,
            title = type.title,
            uploadDate = type.uploadDate,
            contentType = "",
            size = type.size,
            selectedService = null

        )

    /**
     * sender, contentType and selectedService are dropped, so a round trip through toModel does
     * not keep them.
     */
    fun toTransfer(type: DataDomainModel): ChatFileData =

        ChatFileData(
            clientId = type.clientId,
            creationDate = type.creationDate,
            documentId = type.documentId,
            externalId = type.externalId,
            fileId = type.fileId,
            fileName = type.fileName,
            route = type.route,
            title = type.title,
            uploadDate = type.uploadDate,
            size = type.size,
        )
}
