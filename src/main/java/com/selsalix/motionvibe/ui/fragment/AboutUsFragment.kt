/*
 * Shows the about screen: it tints the status bar black, picks one text color for the app name,
 * version and brand labels, and then fills in the app name and a version string. The color is
 * fixed for three flavors; every other flavor derives it from the splash image's vibrant swatch,
 * using the luminance check at the bottom.
 */
package com.selsalix.motionvibe.ui.fragment

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.palette.graphics.Palette

import com.selsalix.motionvibe.BaseFragment
import com.selsalix.motionvibe.Flavor
import com.selsalix.motionvibe.MainActivity
import com.selsalix.motionvibe.R
import com.selsalix.motionvibe.firebase.Analytics
import com.selsalix.motionvibe.utils.NavigationSettings
import com.selsalix.motionvibe.utils.setStatusBar

import kotlinx.android.synthetic.main.fragment_about_us.*

class AboutUsFragment : BaseFragment() {

    override val navigationSettings =
        NavigationSettings(R.string.about, R.drawable.ic_up_arrow, R.color.colorPrimary)

    override val layoutId = R.layout.fragment_about_us

    override fun trackAnalytics() {
        analytics.trackEvent(Analytics.AnalyticsEvent(Analytics.ScreenName.ABOUT_US, Analytics.ScreenClass.MA))
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().window.setStatusBar(requireContext(), R.color.nativeBlack)

        // The text color is chosen once per view creation and applied to all three labels below.
        val textColor = when (Flavor.flavor) {
            Flavor.mossa -> Color.WHITE
            Flavor.transformationsfitness -> Color.BLACK
            Flavor.balancegym -> Color.WHITE
            else -> {
                // Pick a text color that contrasts with the splash background
                val bitmap = BitmapFactory.decodeResource(requireContext().resources, R.drawable.bg_splash)
                // Palette generation runs synchronously, so the splash bitmap is decoded and
                // analysed on the calling thread each time this view is created.
                val swatch = Palette.Builder(bitmap).generate().vibrantSwatch
                // With no vibrant swatch the text stays white; black is chosen only when the
                // swatch's title text color is dark.
                if (swatch != null && isColorDark(swatch.titleTextColor)) Color.BLACK else Color.WHITE
            }
        }

        aboutAppName.setTextColor(textColor)
        aboutVersion.setTextColor(textColor)
        aboutMotionVibe.setTextColor(textColor)

        aboutAppName.text = getString(R.string.app_name)
        aboutVersion.text = getString(R.string.login_appVersion, "4.10.14")
    }

    // Leaving this screen turns the main activity's bottom navigation back on; the cast throws if
    // the host activity is not MainActivity.
    override fun onDestroyView() {
        super.onDestroyView()
        (requireActivity() as MainActivity).showBottomNavigation(true)
    }

    // Darkness from perceived luminance; 0.5 or more counts as dark
    private fun isColorDark(color: Int): Boolean {
        // Worked example: white (255,255,255) gives a luminance of 1 and a darkness of 0, so it is
        // not dark. Pure red (255,0,0) gives 0.299, so its darkness is 0.701 and it counts as
        // dark.
        return 1 - (Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114) / 255 >= 0.5
    }
}
