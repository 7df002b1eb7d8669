/*
 * Hosts the screens in the container view: on a fresh start with no stored User it adds the
 * sign-up screen, and otherwise it shows the bottom navigation. The title bar follows the top
 * fragment's NavigationSettings after every back-stack change. showProgress keeps the progress
 * view up while any call runs.
 */
package com.selsalix.motionvibe

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.selsalix.motionvibe.api.model.User
import com.selsalix.motionvibe.ui.ProgressInterface
import com.selsalix.motionvibe.ui.fragment.AboutUsFragment
import com.selsalix.motionvibe.ui.fragment.SignUpFragment
import com.selsalix.motionvibe.utils.NavigationSettings

class MainActivity : FragmentActivity(), ProgressInterface {

    /** Calls overlap: a login starts as the sign-up ends. */
    private var callsRunning = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val signedIn = User.get(this) != null
        showBottomNavigation(signedIn)
        setNavigationSettings(null)
        findViewById<View>(R.id.navAbout).setOnClickListener {
            showBottomNavigation(false)
            supportFragmentManager.beginTransaction().add(R.id.container, AboutUsFragment()).addToBackStack(null).commit()
        }
        // Without a BaseFragment on top, for example once the last one is popped, the cast gives
        // null and the title bar is hidden.
        supportFragmentManager.addOnBackStackChangedListener {
            setNavigationSettings((supportFragmentManager.findFragmentById(R.id.container) as? BaseFragment)?.navigationSettings)
        }
        // After recreation the fragment manager restores the screens itself, so adding here again
        // would stack a second sign-up screen.
        if (!signedIn && savedInstanceState == null)
            supportFragmentManager.beginTransaction().add(R.id.container, SignUpFragment.getInstance()).commit()
    }

    fun showBottomNavigation(show: Boolean) {
        findViewById<View>(R.id.bottomNavigation).isVisible = show
    }

    override fun showProgress(show: Boolean) {
        // Two overlapping calls raise the count to 2; when the first ends it is 1 and the view
        // stays, and only the second end hides it.
        callsRunning += if (show) 1 else -1
        findViewById<View>(R.id.progress).isVisible = callsRunning > 0
    }

    fun setNavigationSettings(settings: NavigationSettings?) {
        val bar = actionBar ?: return
        if (settings == null) return bar.hide()
        bar.setTitle(settings.title)
        bar.setHomeAsUpIndicator(settings.icon)
        bar.setDisplayHomeAsUpEnabled(true)
        bar.setBackgroundDrawable(ColorDrawable(getColor(settings.color)))
        bar.show()
    }

    override fun onOptionsItemSelected(item: MenuItem) =
        if (item.itemId == android.R.id.home) true.also { onBackPressed() } else super.onOptionsItemSelected(item)
}
