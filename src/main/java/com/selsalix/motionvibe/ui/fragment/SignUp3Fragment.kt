/*
 * Final sign-up step: it takes a username and a password typed twice, registers the user with
 * details carried in the fragment arguments, then logs in with the same credentials and opens
 * MainActivity. getInstance writes five strings into the arguments Bundle, and onCreate reads them
 * back, so the fragment must be created through getInstance. Both network calls show progress
 * through the host activity cast to ProgressInterface, and both subscriptions go into disposable.
 */
package com.selsalix.motionvibe.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selsalix.motionvibe.App
import com.selsalix.motionvibe.BaseFragment
import com.selsalix.motionvibe.MainActivity
import com.selsalix.motionvibe.R
import com.selsalix.motionvibe.api.LoginService
import com.selsalix.motionvibe.api.model.User
import com.selsalix.motionvibe.firebase.Analytics
import com.selsalix.motionvibe.ui.ProgressInterface
import com.selsalix.motionvibe.utils.attachProgressInterface
import com.selsalix.motionvibe.utils.logError
import com.selsalix.motionvibe.utils.NavigationSettings
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.fragment_sign_up_2.*

class SignUp3Fragment : BaseFragment() {

    // Lazy, because the application object is only reachable once the fragment is attached to an
    // activity.
    private val loginService: LoginService by lazy {
        (requireActivity().application as App).loginService
    }

    // The synthetic views signupPassword, signupPasswordRepeat and signupUsername come from this
    // layout's import, so changing the layout means changing that import too.
    override val layoutId = R.layout.fragment_sign_up_2

    override val navigationSettings: NavigationSettings? = null

    private lateinit var userId: String

    private lateinit var email: String

    private lateinit var firstName: String

    private lateinit var lastName: String

    private lateinit var barcode: String

    override fun trackAnalytics() {
        analytics.trackEvent(
            Analytics.AnalyticsEvent(
                Analytics.ScreenName.SIGNUP_PASSWORD_SETUP,
                Analytics.ScreenClass.LA
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both arguments!! and each getString!! throw if the fragment was built without
        // getInstance or a key is missing.
        arguments!!.apply {
            userId = getString(KEY_USER_ID)!!
            email = getString(KEY_EMAIL)!!
            firstName = getString(KEY_FIRST_NAME)!!
            lastName = getString(KEY_LAST_NAME)!!
            barcode = getString(KEY_BARCODE)!!
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.signUpButton).setOnClickListener {
            // An empty password or a mismatch stops the request. For example, "abc" and "abd" put
            // the error on the first password field only, and nothing is sent.
            if (signupPassword.getText().isEmpty() ||
                signupPassword.getText() != signupPasswordRepeat.getText()
            ) {
                signupPassword.setError(getString(R.string.signup_passwordsDontMatch))
                return@setOnClickListener
            }
            // userId.toInt() throws inside the click listener, before any request, if the id is
            // not numeric; "42" becomes 42.
            User.signup(
                loginService = loginService,
                email = email,
                firstName = firstName,
                barcode = barcode,
                newAppUserId = userId.toInt(),
                newPassword = signupPassword.getText(),
                newUserName = signupUsername.getText(),
                lastName = lastName
            ).attachProgressInterface(activity as ProgressInterface)
                .subscribe({
                    // The credentials are read again from the fields at this moment, not captured
                    // when the button was clicked.
                    login(
                        signupUsername.getText(),
                        signupPassword.getText()
                    )
                }, {
                    // A sign-up failure is logged, shown as a toast and sent to Crashlytics, and
                    // the user stays on this screen.
                    logError(it)
                    Toast.makeText(
                        context,
                        R.string.error_failedToVerifyUser,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    FirebaseCrashlytics.getInstance().recordException(it)
                }).addTo(disposable)
        }
    }

    private fun login(username: String, password: String) {
        User.login(loginService, requireContext(), username, password)
            .attachProgressInterface(
                activity as ProgressInterface
            )
            .subscribe({
                // login was successful
                if (User.get(requireContext())?.appUserId == null) {
                    // Even after a successful login, a stored user without appUserId is treated as
                    // a failure and blocks navigation.
                    Toast.makeText(
                        context,
                        R.string.login_error,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // MainActivity is started without finishing the current activity.
                    startActivity(Intent(context, MainActivity::class.java))
                }
            }, {
                Toast.makeText(context, R.string.login_error, Toast.LENGTH_SHORT).show()
                FirebaseCrashlytics.getInstance().recordException(it)
            }).addTo(disposable)
    }

    companion object {

        fun getInstance(
            userId: String,
            email: String,
            lastName: String,
            firstName: String,
            barcode: String
        ) = SignUp3Fragment().apply {
            // The parameter order puts lastName before firstName, so callers must pass them in
            // that order. The order of the put calls has no effect.
            arguments = Bundle().apply {
                putString(KEY_USER_ID, userId)
                putString(KEY_EMAIL, email)
                putString(KEY_FIRST_NAME, firstName)
                putString(KEY_BARCODE, barcode)
                putString(KEY_LAST_NAME, lastName)
            }
        }

        /**
         * These keys are shared by getInstance and onCreate. Renaming one on only one side makes
         * onCreate's !! throw.
         */
        private const val KEY_USER_ID = "user"

        private const val KEY_EMAIL = "email"

        private const val KEY_FIRST_NAME = "firstName"

        private const val KEY_LAST_NAME = "lastName"

        private const val KEY_BARCODE = "barcode"
    }
}
