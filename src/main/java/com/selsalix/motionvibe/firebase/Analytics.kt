/*
 * Reports each screen shown to Firebase Analytics as a screen_view event whose screen name and
 * class are the enum constants' names, for example SIGNUP_BARCODE. BaseFragment creates one lazily
 * for its subclasses.
 */
package com.selsalix.motionvibe.firebase

import android.content.Context
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics

class Analytics(context: Context) {

    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    enum class ScreenName { ABOUT_US, SIGNUP_BARCODE, SIGNUP_PASSWORD_SETUP, SIGNUP_SELECT_CLUB }

    enum class ScreenClass { MA, LA }

    class AnalyticsEvent(val screenName: ScreenName, val screenClass: ScreenClass)

    fun trackEvent(event: AnalyticsEvent) = firebaseAnalytics.logEvent(
        FirebaseAnalytics.Event.SCREEN_VIEW,
        bundleOf(FirebaseAnalytics.Param.SCREEN_NAME to event.screenName.name, FirebaseAnalytics.Param.SCREEN_CLASS to event.screenClass.name)
    )
}
