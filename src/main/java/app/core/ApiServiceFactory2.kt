package app.core

import retrofit2.Retrofit
import retrofit2.create

internal interface ApiServiceFactory2 {

    companion object {
        /**
         * JvmStatic lets Java call createService directly on ApiServiceFactory2.
         */
        @JvmStatic
        fun createService(retrofit: Retrofit): ProposalApi = retrofit.create<ProposalApi>()
    }
}
