/*
 * Prints the start screen, then each step from the ';'-separated steps system property with the
 * screen it leaves; nothing is asserted.
 */
package com.selsalix.motionvibe

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Launch {

    @Test
    fun start() {
        val person = Person()
        print(person.screen())
        for (step in System.getProperty("steps").orEmpty().split(';').filter { it.isNotBlank() }) {
            person.does(step)
            print("=== $step\n" + person.screen())
        }
    }
}
