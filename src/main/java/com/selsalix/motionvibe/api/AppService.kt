/*
 * Fetches the club list with GET organizations, emitted once as a Single.
 */
package com.selsalix.motionvibe.api

import com.selsalix.motionvibe.api.model.Organization
import io.reactivex.Single
import retrofit2.http.GET

interface AppService {

    @GET("organizations")
    fun getOrganizations(): Single<List<Organization>>
}
