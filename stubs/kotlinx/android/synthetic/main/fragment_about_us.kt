// Stand-in for the Kotlin Android Extensions' view properties of layout fragment_about_us.
package kotlinx.android.synthetic.main.fragment_about_us

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.selsalix.motionvibe.R

val Fragment.aboutAppName: TextView get() = requireView().findViewById(R.id.aboutAppName)
val Fragment.aboutVersion: TextView get() = requireView().findViewById(R.id.aboutVersion)
val Fragment.aboutMotionVibe: TextView get() = requireView().findViewById(R.id.aboutMotionVibe)
