/*
 * Turns each legal document response into a link, keeping order and size and replacing null names
 * or URLs with empty strings.
 */
package app.core

/** Маппер ссылок на правовые документы. */
class LegalDocumentMapper {
    fun mapLegalDocuments(legalDocuments: List<LegalDocumentResponse>): List<DocumentLink> {
        return legalDocuments.mapTo(
            ArrayList(
                legalDocuments.size
            )
        ) { v ->
            DocumentLink(
                documentName = v.documentName.orEmpty(),
                url = v.url.orEmpty(),
            )
        }
    }
}
