// Stand-in for the Kotlin Android Extensions' view properties of layout fragment_sign_up_2.
package kotlinx.android.synthetic.main.fragment_sign_up_2

import androidx.fragment.app.Fragment
import com.selsalix.motionvibe.R
import com.selsalix.motionvibe.views.FloatingLabelEditText

/**
 * Throws without a view, unlike Kotlin's, which gives null.
 */
val Fragment.signupUsername: FloatingLabelEditText get() = requireView().findViewById(R.id.signupUsername)
val Fragment.signupPassword: FloatingLabelEditText get() = requireView().findViewById(R.id.signupPassword)
val Fragment.signupPasswordRepeat: FloatingLabelEditText get() = requireView().findViewById(R.id.signupPasswordRepeat)
