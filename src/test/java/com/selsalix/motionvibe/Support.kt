/*
 * Drives MainActivity as a user would: Person starts ClubServer and the activity, runs text steps,
 * and renders the current screen as text. After each step, settle waits until the progress view is
 * gone, and a step that starts an activity replaces the one Person holds.
 */
package com.selsalix.motionvibe

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import clubserver.ClubServer
import com.selsalix.motionvibe.views.FloatingLabelEditText
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast

val app get() = RuntimeEnvironment.getApplication() as App

class Person {

    var activity = start(null)

    val top get() = activity.supportFragmentManager.findFragmentById(R.id.container)

    private fun start(intent: Intent?): MainActivity {
        ClubServer.start(app.getString(R.string.api_url))
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { settle(it) }
    }

    /**
     * Calls finish on background threads, so this idles the main looper until progress is GONE,
     * for at most 500 rounds of 20 ms, about 10 seconds.
     */
    private fun settle(activity: MainActivity) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.findViewById<View>(R.id.progress).visibility == View.GONE) return
            Thread.sleep(20)
        }
        error("a call did not end")
    }

    private fun view(name: String): View =
        (top?.view ?: activity.window.decorView).findViewById(activity.resources.getIdentifier(name, "id", activity.packageName))

    /** Steps split by ';': "click ID", "type ID TEXT", "check ROW" (a club), "up" (the title bar's arrow). */
    fun does(steps: String) = steps.split(';').forEach { step ->
        val (action, target, text) = step.trim().split(' ', limit = 3) + "" + ""
        // The step is padded to three parts: "up" gives empty target and text, and "type
        // signupFirstName Ann Lee" keeps "Ann Lee" as the text. For check, the row is the
        // RecyclerView's child index.
        when (action) {
            "click" -> view(target).performClick()
            "type" -> ((view(target) as ViewGroup).getChildAt(1) as EditText).setText(text)
            "check" -> (view("signUpRecycler") as RecyclerView).getChildAt(target.toInt()).performClick()
            "up" -> activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        }
        settle(activity)
        // nextStartedActivity hands out each started intent once, and the new activity takes over.
        shadowOf(activity).nextStartedActivity?.let { activity = start(it) }
    }

    /**
     * A toast shows in one render only, since reset clears it.
     */
    fun screen() = buildString {
        activity.actionBar?.takeIf { it.isShowing }?.let { append("title bar: ${it.title}\n") }
        print(top?.view ?: activity.findViewById(R.id.bottomNavigation))
        ShadowToast.getTextOfLatestToast()?.let { append("toast: $it\n") }
        ShadowToast.reset()
    }

    /**
     * Renders visible views only, one line each; text colours keep RGB only, so opaque black
     * prints as #000000.
     */
    private fun StringBuilder.print(view: View) {
        if (!view.isShown) return
        // Order matters: a CheckBox is also a Button, and FloatingLabelEditText is a ViewGroup, so
        // the narrower types come first.
        when (view) {
            is FloatingLabelEditText -> (view.getChildAt(1) as EditText).let {
                append("${(view.getChildAt(0) as TextView).text}: '${it.text}'${it.error?.let { error -> " error: $error" } ?: ""}\n")
            }
            is CompoundButton -> append("[${if (view.isChecked) "x" else " "}] ${view.text}\n")
            is Button -> append("[${view.text}]${if (view.isEnabled) "" else " disabled"}\n")
            is TextView -> append("${view.text} #%06X\n".format(view.currentTextColor and 0xFFFFFF))
            is ViewGroup -> (0 until view.childCount).forEach { print(view.getChildAt(it)) }
        }
    }
}
