/*
 * Base for the app's screens: a subclass gives its layout, which onCreateView inflates unattached,
 * and its title-bar settings, which onViewCreated hands to MainActivity right after trackAnalytics
 * runs. Rx subscriptions a subclass adds to disposable are cut in onDestroy.
 */
package com.selsalix.motionvibe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.selsalix.motionvibe.firebase.Analytics
import com.selsalix.motionvibe.utils.NavigationSettings
import io.reactivex.disposables.CompositeDisposable

abstract class BaseFragment : Fragment() {

    abstract val layoutId: Int

    abstract val navigationSettings: NavigationSettings?

    abstract fun trackAnalytics()

    protected val analytics by lazy { Analytics(requireContext()) }

    protected val disposable = CompositeDisposable()

    /**
     * First use needs an attached fragment and App as the application class, or requireActivity or
     * the cast throws.
     */
    protected val appService by lazy { (requireActivity().application as App).appService }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackAnalytics()
        (activity as? MainActivity)?.setNavigationSettings(navigationSettings)
    }

    override fun onDestroy() {
        disposable.dispose()
        super.onDestroy()
    }
}
