package com.core.team.proposal.impl.data.api.model

import app.core.ProposalItem

import com.google.gson.annotations.SerializedName

/** A proposal as the proposals API sends it. */
class ProposalRemoteModel(
    @SerializedName("id") val id: String?,
    @SerializedName("title") val title: String?,
) {
    fun toProposalItem() = ProposalItem(id = id, title = title)
}
