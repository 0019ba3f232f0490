/*
 * Shows replace values as "value → replacement" rows and reports row clicks and delete taps to an
 * OnItemClick listener. Both items and the listener must be set before the first bind. The nested
 * touch callback lets rows be dragged up or down. It reports each step of the move, and then the
 * release, through ItemMoveCallback.
 */
package com.dortarix.scanner.room

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.dortarix.scanner.room.entities.ReplaceValue
import com.nordalp.scanner.R

class ReplaceValueAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var items: MutableList<ReplaceValue>
    lateinit var onItemClickListener: OnItemClick

    interface OnItemClick {
        fun onDeleted(index: Int, view: View)

        fun onItemClicked(index: Int)
    }

    interface ItemMoveCallback {
        fun onItemMove(fromPosition: Int, toPosition: Int): Boolean

        fun onItemReleased()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_replace_value, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // For example, a value a with replacement b shows "a → b".
        holder.itemView.requireViewById<TextView>(R.id.text).text = "${item.value} \u2192 ${item.replacement}"
        // Listeners read the holder's position at click time, so a row that has moved reports its
        // current index.
        holder.itemView.setOnClickListener { onItemClickListener.onItemClicked(holder.adapterPosition) }
        holder.itemView.requireViewById<View>(R.id.delete).setOnClickListener { onItemClickListener.onDeleted(holder.adapterPosition, it) }
    }

    override fun getItemCount() = items.size

    class SimpleItemTouchHelperCallback(private val callback: ItemMoveCallback) :
        ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) =
            callback.onItemMove(viewHolder.adapterPosition, target.adapterPosition)

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        /**
         * Runs when the user lets go of a dragged row.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            callback.onItemReleased()
        }
    }
}
