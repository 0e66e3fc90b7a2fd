/*
 * Carries a document name and a URL that Gson parses from the documentName and url keys. Both are
 * nullable and private, and equality covers the two of them.
 */
package com.core.team.renins.files.impl.api

import com.google.gson.annotations.SerializedName

/**
 * Реализует ответ с получением документа.
 *
 */
class LegalDocumentResponse(
    @SerializedName("documentName") private val documentName: String?,
    @SerializedName("url") private val url: String?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LegalDocumentResponse) return false

        // Equal only when both name and URL match, where a null matches only a null.
        if (documentName != other.documentName) return false
        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the two fields the same way equals compares them, with a null counting as 0.
        var result = documentName?.hashCode() ?: 0
        result = 31 * result + (url?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LegalDocumentResponse(documentName=$documentName, url=$url)"
    }
}
