/*
 * Sign-in calls: a keytag check for one club through query parameters, a sign-up whose map is
 * posted as the JSON body, and a login that returns the User.
 */
package com.selsalix.motionvibe.api

import com.selsalix.motionvibe.api.model.IdValueResponse
import com.selsalix.motionvibe.api.model.User
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LoginService {

    @GET("loginBarcode")
    fun loginBarcode(@Query("keytag") keytag: String, @Query("organizationID") organizationID: Int): Single<List<IdValueResponse>>

    @POST("signup")
    fun signup(@Body body: @JvmSuppressWildcards Map<String, Any?>): Single<IdValueResponse>

    @POST("login")
    fun login(@Body body: Map<String, String>): Single<User>
}
