package app.core

import retrofit2.Retrofit
import retrofit2.create

internal interface ProposalApiFactory {

    companion object {
        /**
         * JvmStatic lets Java call createService directly on ProposalApiFactory.
         */
        @JvmStatic
        fun createService(retrofit: Retrofit): ProposalApi = retrofit.create<ProposalApi>()
    }
}
