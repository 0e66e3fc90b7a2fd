/*
 * Maps one proposal from the API's JSON, read by Gson through the serialized names, into the app's
 * ProposalItem; toProposalItem() is the only conversion and keeps id and title as they came.
 */
package com.core.team.proposal.impl.data.api.model

import android.net.Uri
import app.core.DeepLink
import app.core.ProposalItem

import com.google.gson.annotations.SerializedName

/** A proposal as the proposals API sends it. */
class ProposalRemoteModel(
    @SerializedName("id") val id: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("actionType") val actionType: String?,
    @SerializedName("deeplink") val deeplink: String?,
    @SerializedName("permission") val permission: String?,
) {
    /**
     * A null or empty deeplink gives no DeepLink at all, so no empty Uri is parsed; actionType and
     * permission strings go through each type's of() lookup.
     */
    fun toProposalItem() = ProposalItem(
        id = id,
        title = title,
        actionType = ProposalItem.Type.of(actionType),
        deeplink = deeplink?.takeIf { it.isNotEmpty() }?.let { DeepLink(Uri.parse(it)) },
        permission = ProposalItem.Permission.of(permission),
    )
}
