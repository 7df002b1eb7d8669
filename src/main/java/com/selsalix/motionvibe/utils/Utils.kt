/*
 * Small helpers shared by the app's screens.
 */
package com.selsalix.motionvibe.utils

import android.content.Context
import android.util.Log
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.selsalix.motionvibe.R
import com.selsalix.motionvibe.ui.ProgressInterface
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Resource ids: a string for the title, a drawable for the up arrow, and a colour, as MainActivity
 * uses them.
 */
data class NavigationSettings(val title: Int, val icon: Int, val color: Int)

fun Window.setStatusBar(context: Context, colorRes: Int) {
    statusBarColor = ContextCompat.getColor(context, colorRes)
}

/**
 * The call runs on an io thread and delivers on the main thread; doFinally fires on success, error
 * or disposal, so each subscription raises and lowers MainActivity's counter once.
 */
fun <T> Single<T>.attachProgressInterface(progress: ProgressInterface): Single<T> =
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { progress.showProgress(true) }
        .doFinally { progress.showProgress(false) }

fun logError(throwable: Throwable) {
    Log.e("App", throwable.message, throwable)
}

fun Fragment.showDialogFragment(fragment: Fragment) {
    parentFragmentManager.beginTransaction().add(R.id.container, fragment).addToBackStack(null).commit()
}
