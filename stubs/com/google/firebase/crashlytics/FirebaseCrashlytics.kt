// Stand-in for Firebase Crashlytics (not served here): writes each exception to the log.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics {

    fun recordException(throwable: Throwable) = Log.w("FirebaseCrashlytics", throwable)

    companion object {
        fun getInstance() = FirebaseCrashlytics()
    }
}
