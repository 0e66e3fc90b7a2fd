/*
 * Builds the Retrofit implementation of MedkitTypeService; this companion factory is the class's
 * only member.
 */
package app.core

import retrofit2.Retrofit

abstract class MedkitTypeServiceFactory {

    companion object {

        fun createService(retrofit: Retrofit): MedkitTypeService {
            return retrofit.create(MedkitTypeService::class.java)
        }
    }
}
