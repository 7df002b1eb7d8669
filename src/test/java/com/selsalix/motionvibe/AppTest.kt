/*
 * Robolectric tests that drive the app through Person against ClubServer and compare the text
 * Person.screen renders. They cover the whole sign-up, each sign-up step's checks, and the About
 * screen per flavour.
 */
package com.selsalix.motionvibe

import com.selsalix.motionvibe.ui.fragment.SignUp2Fragment
import com.selsalix.motionvibe.ui.fragment.SignUp3Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppTest {

    /**
     * The first sign-up screen as rendered: an empty keytag, two unchecked clubs and the Next
     * button; tests append " disabled" or swap parts of it.
     */
    private val clubStep = "Keytag: ''\n[ ] North Side Fitness\n[ ] Harbour Swim Club\n[Next]"

    /**
     * Picks club row 0 and fills the three sign-up screens in turn, pressing signUpButton after
     * each.
     */
    private val signUp = "check 0; type signupNumber 1002; click signUpButton; type signupFirstName Ann; type signupLastName Lee; " +
        "type signupEmail ann@example.org; click signUpButton; type signupUsername ann; type signupPassword pw; " +
        "type signupPasswordRepeat pw; click signUpButton"

    private fun toast(id: Int) = "toast: ${app.getString(id)}\n"

    /**
     * commitNow builds the fragment's view at once, so a test can start at a later sign-up step.
     */
    private fun Person.opens(fragment: BaseFragment) =
        activity.supportFragmentManager.beginTransaction().add(R.id.container, fragment).commitNow()

    /**
     * The logged parameters are sorted, so the last value is the screen name: a message ending
     * "screen_name=ABOUT_US" gives ABOUT_US.
     */
    private fun screenViews() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg.substringAfterLast('=') }

    @Test
    fun signUpFromStartToHome() {
        val person = Person()
        assertEquals("$clubStep disabled\n", person.screen())
        person.does(signUp)
        assertEquals("[About]\n", person.screen())
        // A new activity opens home too, because the user stayed in preferences.
        assertEquals("[About]\n", Person().screen())
        assertEquals(listOf("SIGNUP_SELECT_CLUB", "SIGNUP_BARCODE", "SIGNUP_PASSWORD_SETUP"), screenViews())
    }

    @Test
    fun clubStepKeepsOneClubCheckedAndTheKeytagMustBeThatClubs() {
        val person = Person()
        // Checking row 1 and then row 0 leaves only the first club checked; the keytag is refused
        // for it, and the club step stays.
        person.does("check 1; check 0; type signupNumber 2001; click signUpButton")
        val screen = clubStep.replace("''", "'2001'").replaceFirst("[ ]", "[x]")
        assertEquals("$screen\n" + toast(R.string.signup_error_invalidKeytag), person.screen())
    }

    @Test
    fun namesStepNeedsEveryFieldAndReportsARefusedKeytag() {
        val person = Person()
        // Starts at the names step with keytag 9999, skipping the club step.
        person.opens(SignUp2Fragment.getInstance("9999"))
        person.does("type signupFirstName Ann; type signupEmail ann@example.org; click signUpButton")
        assertTrue(person.screen().endsWith(toast(R.string.signup_allFieldsRequired)))
        person.does("type signupLastName Lee; click signUpButton")
        assertTrue(person.screen().endsWith(toast(R.string.unknown_error)))
    }

    @Test
    fun passwordStepNeedsMatchingPasswordsAndReportsARefusedSignUp() {
        val person = Person()
        person.opens(SignUp3Fragment.getInstance("999", "ann@example.org", "Lee", "Ann", "1001"))
        val error = "Password: '' error: ${app.getString(R.string.signup_passwordsDontMatch)}"
        person.does("click signUpButton")
        assertTrue(error in person.screen())
        person.does("type signupPassword pw; type signupPasswordRepeat pW; click signUpButton")
        assertTrue(error.replace("''", "'pw'") in person.screen())
        // Matching passwords get past the check, and the refused sign-up shows as the
        // error_failedToVerifyUser toast.
        person.does("type signupPasswordRepeat pw; click signUpButton")
        assertTrue(person.screen().endsWith(toast(R.string.error_failedToVerifyUser)))
    }

    @Test
    fun aboutShowsTheAppInTheFlavorsColourAndBackGoesHome() {
        val person = Person().apply { does(signUp) }
        val about = "title bar: About\nClub Member #000000\nVersion 4.10.14 #000000\nYour club, in your pocket. #000000\n"
        person.does("click navAbout")
        assertEquals(about, person.screen())
        person.does("up")
        assertEquals("[About]\n", person.screen())
        // Set only around the click that opens About and cleared right after, so later screens and
        // tests run as the standard flavour.
        System.setProperty("flavor", "mossa")
        person.does("click navAbout")
        System.clearProperty("flavor")
        assertEquals(about.replace("#000000", "#FFFFFF"), person.screen())
        assertEquals(listOf("ABOUT_US", "ABOUT_US"), screenViews().takeLast(2))
    }
}
