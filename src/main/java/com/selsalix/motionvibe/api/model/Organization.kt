/*
 * A club from the organizations call: its numeric ID and display name.
 */
package com.selsalix.motionvibe.api.model

data class Organization(val organizationID: Int, val name: String)
