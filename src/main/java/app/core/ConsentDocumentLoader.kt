/*
 * Fetches consent documents through FilesRepository and saves each under a local file name: a
 * fixed prefix plus the agreement name, or the item's own fileName.
 */
package app.core

class ConsentDocumentLoader(
    private val filesRepository: FilesRepository
) : AgreementsInteractor {
    override suspend fun requestConsentDocument(agreementName: String, url: String): Result<File> {
        return filesRepository.downloadAndSaveFileToLocalDir(url, "Согласие на $agreementName")
    }

    override suspend fun requestConsentByItem(item: ConsentItem): Result<File> {
        return filesRepository.downloadAndSaveFileToLocalDir(item.url, item.fileName)

    }
}
