/*
 * Builds one Retrofit client on first access to either service and creates both API interfaces
 * from it. They share the base URL from the api_url string, Gson for JSON bodies, and the RxJava 2
 * adapter that lets their methods return Single.
 */
package com.selsalix.motionvibe

import android.app.Application
import com.selsalix.motionvibe.api.AppService
import com.selsalix.motionvibe.api.LoginService
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class App : Application() {

    private val retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(getString(R.string.api_url))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    val loginService: LoginService by lazy { retrofit.create(LoginService::class.java) }

    val appService: AppService by lazy { retrofit.create(AppService::class.java) }
}
