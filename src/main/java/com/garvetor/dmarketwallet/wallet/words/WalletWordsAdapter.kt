/*
 * Lists word-count choices as clickable rows, formatting each count through a string template and
 * reporting the tapped count to listener. Items are plain Ints, so the diff treats equal numbers
 * as the same row.
 */
package com.garvetor.dmarketwallet.wallet.words

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garvetor.dmarketwallet.R

class WalletWordsAdapter : ListAdapter<Int, WalletWordsAdapter.WordsCountViewHolder>(DIFF_CALLBACK) {

    /**
     * Read only when a row is tapped, so it may be set after rows are bound; while null, taps do
     * nothing.
     */
    var listener: WordsCountListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WordsCountViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_item_wallet_words_count, parent, false)

        return WordsCountViewHolder(view)
    }

    override fun onBindViewHolder(holder: WordsCountViewHolder, position: Int) {
        val count = getItem(position)

        holder.bind(count)
    }

    /**
     * Inner so bind can reach the adapter's listener.
     */
    inner class WordsCountViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        private val countTextView: TextView = item.findViewById(R.id.tvWordsCount)

        fun bind(count: Int) {
            countTextView.text =
                itemView.context.getString(R.string.wallet_words_count_template, count)

            // Each bind replaces the click listener, so a recycled row reports its newly bound
            // count.
            itemView.setOnClickListener {
                listener?.onWordsCountSelected(count)
            }
        }
    }

    interface WordsCountListener {
        fun onWordsCountSelected(count: Int)
    }

    companion object {
        /**
         * An Int is its own identity and content, so both checks compare values, and duplicate
         * counts in a list are treated as the same item.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Int>() {
            override fun areItemsTheSame(oldItem: Int, newItem: Int): Boolean =
                oldItem == newItem

            override fun areContentsTheSame(oldItem: Int, newItem: Int): Boolean =
                oldItem == newItem
        }
    }
}
