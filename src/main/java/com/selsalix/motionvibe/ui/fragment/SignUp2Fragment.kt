/*
 * Collects an email, first name and last name for a keytag passed in through the fragment
 * arguments, then calls User.signup through the app's login service when the button is pressed. A
 * successful response opens SignUp3Fragment as a dialog with the returned user ID, the current
 * field values and the same keytag. A failure is logged, shown as a toast and reported to
 * Crashlytics. The subscription is added to the inherited disposable container.
 */
package com.selsalix.motionvibe.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selsalix.motionvibe.App
import com.selsalix.motionvibe.BaseFragment
import com.selsalix.motionvibe.R
import com.selsalix.motionvibe.api.LoginService
import com.selsalix.motionvibe.api.model.User
import com.selsalix.motionvibe.firebase.Analytics
import com.selsalix.motionvibe.ui.ProgressInterface
import com.selsalix.motionvibe.utils.NavigationSettings
import com.selsalix.motionvibe.utils.attachProgressInterface
import com.selsalix.motionvibe.utils.logError
import com.selsalix.motionvibe.utils.showDialogFragment

import io.reactivex.rxkotlin.addTo

import kotlinx.android.synthetic.main.fragment_sign_up.*

class SignUp2Fragment : BaseFragment() {

    override val layoutId = R.layout.fragment_sign_up

    override fun trackAnalytics() {
        analytics.trackEvent(Analytics.AnalyticsEvent(Analytics.ScreenName.SIGNUP_BARCODE, Analytics.ScreenClass.LA))
    }

    override var navigationSettings: NavigationSettings? = null

    private lateinit var keytag: String

    // Lazy, so the application cast happens only on first use, after the fragment is attached.
    private val loginService: LoginService by lazy { (requireActivity().application as App).loginService }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Both non-null assertions throw if the fragment was not created through getInstance.
        keytag = arguments!!.getString(KEY_KEYTAG)!!

        signUpBack.setOnClickListener {
            requireActivity().onBackPressed()
        }

        signUpButton.setOnClickListener {
            val email = signupEmail.text
            val lastName = signupLastName.text
            val firstName = signupFirstName.text

            // Whitespace-only input counts as missing. For example, a first name of "  " shows the
            // toast, and no request is sent.
            if (email.isNullOrBlank() || lastName.isNullOrBlank() || firstName.isNullOrBlank()) {
                Toast.makeText(context, R.string.signup_allFieldsRequired, Toast.LENGTH_SHORT).show()
            } else {
                // The host activity must implement ProgressInterface, or the cast throws before
                // subscribing.
                User.signup(
                    loginService = loginService,
                    email = email,
                    firstName = firstName,
                    barcode = keytag,
                    lastName = lastName
                )
                    .attachProgressInterface(activity as ProgressInterface)
                    .subscribe({
                        showChangePassword(it.ID)
                    }, {
                        logError(it)
                        Toast.makeText(context, R.string.unknown_error, Toast.LENGTH_SHORT).show()
                        FirebaseCrashlytics.getInstance().recordException(it)
                    }).addTo(disposable)
            }
        }
    }

    // The fields are read again when the response arrives, so any edits made while the request was
    // running are what the next step receives.
    private fun showChangePassword(userId: String) {
        val email = signupEmail.text
        val lastName = signupLastName.text
        val firstName = signupFirstName.text

        showDialogFragment(SignUp3Fragment.getInstance(userId, email, lastName, firstName, keytag))
    }

    companion object {
        private const val KEY_KEYTAG = "keytag"

        /**
         * The keytag stored here is the value onViewCreated requires under KEY_KEYTAG.
         */
        fun getInstance(keytag: String): SignUp2Fragment {
            val fragment = SignUp2Fragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_KEYTAG, keytag)
            }

            return fragment
        }
    }
}
