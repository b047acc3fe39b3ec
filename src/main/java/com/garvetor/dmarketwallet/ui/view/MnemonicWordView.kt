/*
 * Shows one mnemonic word next to its index in a read-only row, inflated from view_mnemonic_word
 * in the constructor. Both setters find their text view through findCachedView, which caches each
 * findViewById result by id.
 */
package com.garvetor.dmarketwallet.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.ViewIds
import java.util.HashMap

/**
 * Field for display mnemonic block with word.
 */
class MnemonicWordView(context: Context) : LinearLayout(context) {
    private var cachedViews = HashMap<Int, View?>()

    init {
        init()
    }

    private fun init() {
        val layout = LayoutInflater.from(context)
        layout.inflate(R.layout.view_mnemonic_word, this, true)
    }

    fun findCachedView(id: Int): View? {
        // A null cached entry falls through to a fresh findViewById, so only views that were found
        // skip the repeat search.
        return cachedViews[id] ?: findViewById<View>(id).also { cachedViews[id] = it }
    }

    fun setIndex(index: String?) {
        (findCachedView(ViewIds.viewIndex) as AppCompatTextView).text = index
    }

    fun setWord(word: String?) {
        (findCachedView(ViewIds.viewWord) as AppCompatTextView).text = word
    }
}
