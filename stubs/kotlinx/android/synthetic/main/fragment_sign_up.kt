// Stand-in for the Kotlin Android Extensions' view properties of layout fragment_sign_up.
package kotlinx.android.synthetic.main.fragment_sign_up

import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.selsalix.motionvibe.R
import com.selsalix.motionvibe.views.FloatingLabelEditText

/**
 * Without a view this throws; Kotlin's property would be null.
 */
val Fragment.signUpBack: ImageView get() = requireView().findViewById(R.id.signUpBack)
val Fragment.signupFirstName: FloatingLabelEditText get() = requireView().findViewById(R.id.signupFirstName)
val Fragment.signupLastName: FloatingLabelEditText get() = requireView().findViewById(R.id.signupLastName)
val Fragment.signupEmail: FloatingLabelEditText get() = requireView().findViewById(R.id.signupEmail)
val Fragment.signUpButton: Button get() = requireView().findViewById(R.id.signUpButton)
