package app.core

import android.net.Uri

/**
 * Agreement documents as the file repository fetches them: the document at the link is saved to
 * Downloads under the agreement's name (the file type from the answer) and its Uri returned.
 */
class AgreementsInteractorImpl(
    private val fileStorage: FileStorage,
) : AgreementsInteractor {
    override suspend fun getAgreementUri(name: String, link: String): Uri? =
        fileStorage.moveFile(link, name) as Uri?
}
