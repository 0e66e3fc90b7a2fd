package app.core

import android.net.Uri

/**
 * Opens agreement documents: [getAgreementUri] fetches the document named [name] from [link] and
 * answers where it can be opened, or null.
 */
interface AgreementsInteractor {
    suspend fun getAgreementUri(name: String, link: String): Uri?

    suspend fun resolveLinkUri(name: String, link: String): Uri? = getAgreementUri(name, link)
    suspend fun getAgreementLink(name: String, link: String): Uri? = getAgreementUri(name, link)
}
