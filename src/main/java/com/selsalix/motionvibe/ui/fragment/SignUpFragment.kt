/*
 * Shows the sign-up step where the user picks a club from a list and submits a typed number for
 * it. On start, organizations are fetched once into a checkable list. Checking one enables the
 * sign-up button, binds it to that club and unchecks the rest. Pressing the button sends the
 * number and club ID to the login service, then opens the next sign-up dialog or shows an error
 * toast. Subscriptions are added to the inherited disposable.
 */
package com.selsalix.motionvibe.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selsalix.motionvibe.App
import com.selsalix.motionvibe.BaseFragment
import com.selsalix.motionvibe.R
import com.selsalix.motionvibe.api.LoginService
import com.selsalix.motionvibe.api.model.IdValueResponse
import com.selsalix.motionvibe.api.model.Organization
import com.selsalix.motionvibe.firebase.Analytics
import com.selsalix.motionvibe.ui.ProgressInterface
import com.selsalix.motionvibe.ui.adapter.CheckableClubDisplayableItem
import com.selsalix.motionvibe.ui.adapter.diffUtil.DelegateAdapter
import com.selsalix.motionvibe.utils.attachProgressInterface
import com.selsalix.motionvibe.utils.showDialogFragment
import com.selsalix.motionvibe.utils.NavigationSettings
import com.selsalix.motionvibe.views.FloatingLabelEditText
import io.reactivex.rxkotlin.addTo

class SignUpFragment : BaseFragment() {

    override var navigationSettings: NavigationSettings? = null
    override fun trackAnalytics() {
        analytics.trackEvent(Analytics.AnalyticsEvent(Analytics.ScreenName.SIGNUP_SELECT_CLUB, Analytics.ScreenClass.LA))
    }

    override val layoutId = R.layout.fragment_sign_up_3
    /**
     * Lazy because requireActivity only works once the fragment is attached, so this must not be
     * read before then.
     */
    private val loginService: LoginService by lazy { (requireActivity().application as App).loginService }

    private val adapter = DelegateAdapter()

    companion object {
        const val PASSWORD_RESET = "passwordReset"
        // Stores the flag in the arguments bundle under PASSWORD_RESET; the default is false.
        fun getInstance(isPasswordReset: Boolean = false) = SignUpFragment().apply {
            arguments = bundleOf(PASSWORD_RESET to isPasswordReset)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.signUpBack).setOnClickListener { requireActivity().onBackPressed() }
        // The button stays disabled until onOrganizationChecked runs for the first time.
        requireView().findViewById<Button>(R.id.signUpButton).isEnabled = false
        requireView().findViewById<RecyclerView>(R.id.signUpRecycler).adapter = adapter
        // The item animator's change animations are turned off next, so the notifyItemChanged
        // calls in onOrganizationChecked redraw rows in place without a cross-fade.
        requireView().findViewById<RecyclerView>(R.id.signUpRecycler).layoutManager = LinearLayoutManager(context)
        (requireView().findViewById<RecyclerView>(R.id.signUpRecycler).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
    }

    override fun onStart() {
        super.onStart()
        // Fetching only when the list is empty keeps the loaded clubs and their check state when
        // the fragment restarts; a failed fetch leaves it empty, so the next onStart tries again.
        if (adapter.isEmpty())
            appService.getOrganizations().attachProgressInterface(activity as ProgressInterface)
                .subscribe({
                    // Each organization gets onOrganizationChecked as its check callback.
                    adapter.updateItems(it.map { CheckableClubDisplayableItem(it, clubCheckedChangeListener = ::onOrganizationChecked) })
                }, {
                    FirebaseCrashlytics.getInstance().recordException(it)
                }).addTo(disposable)
    }

    private fun onOrganizationChecked(organization: Organization) {
        requireView().findViewById<Button>(R.id.signUpButton).isEnabled = true
        // Each check replaces the previous listener, so the button always submits the most
        // recently checked club.
        requireView().findViewById<Button>(R.id.signUpButton).setOnClickListener {
            updateUser(organization)
        }
        // For rows A, B, C with B checked, checking C clears B and calls notifyItemChanged(1); A
        // was already unchecked and is not redrawn.
        adapter.map { it as CheckableClubDisplayableItem }.forEachIndexed { index, displayableItem ->
            if (displayableItem.organization != organization) {
                val checked = displayableItem.isItemChecked
                displayableItem.isItemChecked = false
                if (checked)
                    adapter.notifyItemChanged(index)
            }
        }
    }

    private fun updateUser(organization: Organization) {
        // The text typed in signupNumber is sent together with the chosen club's organizationID.
        loginService
            .loginBarcode(requireView().findViewById<FloatingLabelEditText>(R.id.signupNumber).text, organization.organizationID)
            .attachProgressInterface(activity as ProgressInterface)
            .subscribe({
                // Only the first element's Value decides the outcome: a value opens
                // SignUp2Fragment with it, and null means the number was rejected.
                when {
                    it.first().Value != null -> showDialogFragment(SignUp2Fragment.getInstance(it.first().Value
                        ?: ""))
                    it.first().Value == null -> Toast.makeText(context, getText(R.string.signup_error_invalidKeytag), Toast.LENGTH_SHORT).show()
                }
            }, {
                // Network or service failures show a generic error and are also reported to
                // Crashlytics.
                Toast.makeText(context, getText(R.string.error_failedToVerifyUser), Toast.LENGTH_SHORT).show()
                FirebaseCrashlytics.getInstance().recordException(it)
            }).addTo(disposable)
    }

    private fun showMessage(it: IdValueResponse) {
        Toast.makeText(context, getText(R.string.error_failedToVerifyUser), Toast.LENGTH_SHORT).show()
    }
}
