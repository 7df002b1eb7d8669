// Stand-in for Firebase Analytics (not served here): writes each event to the log.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics {

    object Event { const val SCREEN_VIEW = "screen_view" }

    object Param {
        const val SCREEN_NAME = "screen_name"
        const val SCREEN_CLASS = "screen_class"
    }

    fun logEvent(name: String, params: Bundle) =
        Log.i("FirebaseAnalytics", "$name " + params.keySet().sorted().joinToString { "$it=${params.get(it)}" })

    companion object {
        fun getInstance(context: Context) = FirebaseAnalytics()
    }
}
