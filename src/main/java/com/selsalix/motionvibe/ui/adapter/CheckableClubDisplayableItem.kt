/*
 * One club as a checkbox row whose checked state lives in the item, so a recycled row shows its
 * own club's state.
 */
package com.selsalix.motionvibe.ui.adapter

import android.view.View
import android.widget.CheckBox
import com.selsalix.motionvibe.R
import com.selsalix.motionvibe.api.model.Organization
import com.selsalix.motionvibe.ui.adapter.diffUtil.DisplayableItem

class CheckableClubDisplayableItem(val organization: Organization, private val clubCheckedChangeListener: (Organization) -> Unit) :
    DisplayableItem {

    var isItemChecked = false

    override val layoutId = R.layout.item_club

    override fun bind(view: View) = with(view as CheckBox) {
        // Cleared first so that setting isChecked for this club cannot fire the listener left by
        // the row the view showed before.
        setOnCheckedChangeListener(null)
        text = organization.name
        isChecked = isItemChecked
        setOnCheckedChangeListener { _, checked ->
            isItemChecked = checked
            if (checked) clubCheckedChangeListener(organization)
        }
    }
}
