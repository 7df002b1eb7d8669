/*
 * Receives true as a call starts and false as it ends, from attachProgressInterface.
 */
package com.selsalix.motionvibe.ui

interface ProgressInterface {
    fun showProgress(show: Boolean)
}
