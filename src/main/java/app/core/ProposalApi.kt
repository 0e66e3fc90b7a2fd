/*
 * Retrofit interface with a GET that lists proposals and a PATCH on one proposal by its path id,
 * sending no body.
 */
package app.core

import com.core.team.proposal.impl.data.api.model.ProposalRemoteModel
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path

 interface ProposalApi {
    @GET("proposals/v1/Proposal")
    suspend fun getProposals(): List<ProposalRemoteModel>
    @PATCH("proposals/v1/Proposal/{proposalId}")
    suspend fun updateProposal(@Path("proposalId") proposalId: String)
}
