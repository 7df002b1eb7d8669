/*
 * ID and nullable Value, named as the JSON keys Gson fills them from.
 */
package com.selsalix.motionvibe.api.model

data class IdValueResponse(val ID: String, val Value: String?)
