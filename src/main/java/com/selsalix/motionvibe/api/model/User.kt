/*
 * Keeps the signed-in user as JSON in a private preferences file. login stores the server's User
 * once the call succeeds, and get reads it back, giving null when nothing was stored, which
 * MainActivity takes as signed out. signup only builds the request map.
 */
package com.selsalix.motionvibe.api.model

import android.content.Context
import com.google.gson.Gson
import com.selsalix.motionvibe.api.LoginService
import io.reactivex.Single

data class User(val appUserId: Int?) {

    companion object {
        private const val KEY_USER = "user"

        fun signup(
            loginService: LoginService,
            email: String,
            firstName: String,
            barcode: String,
            lastName: String,
            newAppUserId: Int? = null,
            newPassword: String? = null,
            newUserName: String? = null
        ): Single<IdValueResponse> = loginService.signup(
            mapOf(
                "email" to email, "firstName" to firstName, "barcode" to barcode, "lastName" to lastName,
                "newAppUserId" to newAppUserId, "newPassword" to newPassword, "newUserName" to newUserName
            )
        )

        /**
         * Saving in doOnSuccess happens before the subscriber gets the User, so get already sees
         * it; a failed login stores nothing.
         */
        fun login(loginService: LoginService, context: Context, username: String, password: String): Single<User> =
            loginService.login(mapOf("username" to username, "password" to password))
                .doOnSuccess { preferences(context).edit().putString(KEY_USER, Gson().toJson(it)).apply() }

        fun get(context: Context): User? =
            preferences(context).getString(KEY_USER, null)?.let { Gson().fromJson(it, User::class.java) }

        private fun preferences(context: Context) = context.getSharedPreferences(KEY_USER, Context.MODE_PRIVATE)
    }
}
