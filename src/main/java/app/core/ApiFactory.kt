/*
 * The companion builds a DrugCourseApi implementation from the supplied Retrofit instance by
 * calling create.
 */
package app.core

import retrofit2.Retrofit

interface ApiFactory {


    companion object Factory2 {
        fun createApi(retrofit: Retrofit): DrugCourseApi {
            return retrofit.create(DrugCourseApi::class.java)
        }
    }
}
