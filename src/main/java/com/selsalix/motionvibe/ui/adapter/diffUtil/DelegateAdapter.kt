/*
 * A RecyclerView adapter whose items choose their own layout and bind their own view. The layout
 * id doubles as view type, so onCreateViewHolder simply inflates it, and rows of one layout share
 * recycled views.
 */
package com.selsalix.motionvibe.ui.adapter.diffUtil

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

interface DisplayableItem {
    val layoutId: Int
    fun bind(view: View)
}

class DelegateAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Iterable<DisplayableItem> {

    private val items = mutableListOf<DisplayableItem>()

    fun isEmpty() = items.isEmpty()

    /**
     * Replaces the whole list and redraws every row; there is no diffing.
     */
    fun updateItems(newItems: List<DisplayableItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun iterator() = items.iterator()

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].layoutId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = items[position].bind(holder.itemView)
}
