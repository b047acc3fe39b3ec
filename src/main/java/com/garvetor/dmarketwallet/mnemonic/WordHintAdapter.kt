/*
 * RecyclerView adapter that shows a list of strings, one text view per item. setWordHints replaces
 * the list and uses DiffUtil to issue fine-grained change notifications, and clearWordHints
 * empties it. A click reports the item's current position and text to every registered lambda.
 */
package com.garvetor.dmarketwallet.mnemonic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvetor.dmarketwallet.R

class WordHintAdapter : RecyclerView.Adapter<WordHintAdapter.WordHintViewHolder>() {

    interface OnWordClickListener {
        fun onWordClicked(position: Int, wordHint: String)
    }

    class WordHintViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindText(wordHint: String) {
            // the item layout's root view is the text view itself
            (itemView as AppCompatTextView).text = wordHint
        }
    }

    /**
     * Item identity and contents both use string equality; for old [a, b] and new [b, c], a is
     * reported removed and c inserted, while b stays.
     */
    private class WordHintDiffCallback(
        private val oldList: List<String>,
        private val newList: List<String>
    ) : DiffUtil.Callback() {
        override fun getOldListSize() = oldList.size
        override fun getNewListSize() = newList.size
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int)
                = oldList[oldItemPosition] == newList[newItemPosition]
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int)
                = oldList[oldItemPosition] == newList[newItemPosition]
    }

    /**
     * Wraps a lambda as an OnWordClickListener so the listener list holds one type.
     */
    private class ListenerAdapter(
        private val function: (Int, String) -> Unit
    ) : OnWordClickListener {
        override fun onWordClicked(position: Int, wordHint: String) {
            function(position, wordHint)
        }
    }

    private val wordHints = mutableListOf<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WordHintViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.view_item_mnemonic_word_hint, parent, false)
        return WordHintViewHolder(view)
    }

    override fun onBindViewHolder(holder: WordHintViewHolder, position: Int) {
        val wordHint = wordHints[position]
        holder.bindText(wordHint)
        // The listener is replaced on every bind and reads adapterPosition when clicked, so the
        // reported index follows later moves. NO_POSITION, reported while a change is pending, is
        // ignored.
        holder.itemView.setOnClickListener {
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                notifyListeners(currentPosition, wordHints[currentPosition])
            }
        }
    }

    override fun getItemCount() = wordHints.size

    private val listeners: MutableList<OnWordClickListener> = mutableListOf()

    private fun notifyListeners(position: Int, wordHint: String) {
        listeners.forEach {
            it.onWordClicked(position, wordHint)
        }
    }

    /**
     * Each call adds a listener, so registering the same lambda twice makes it fire twice;
     * clearListeners is the only removal.
     */
    fun addOnWordClickListener(listener: (Int, String) -> Unit) {
        listeners.add(ListenerAdapter(listener))
    }

    fun clearListeners() {
        listeners.clear()
    }

    fun setWordHints(wordHintList: List<String>) {
        // The callback holds the live wordHints list, so the diff must be calculated before that
        // list is cleared below. The true flag turns on move detection.
        val diffUtilCallback = WordHintDiffCallback(wordHints, wordHintList)
        val diffUtilResult = DiffUtil.calculateDiff(diffUtilCallback, true)

        wordHints.clear()
        wordHints.addAll(wordHintList)

        // Dispatched after the list is replaced, so rebinds read the new strings.
        diffUtilResult.dispatchUpdatesTo(this)
    }

    fun clearWordHints() {
        // An already empty list triggers no notification or rebind.
        if (wordHints.isNotEmpty()) {
            wordHints.clear()
            notifyDataSetChanged()
        }
    }
}
