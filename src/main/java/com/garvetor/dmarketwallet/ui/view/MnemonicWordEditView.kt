/*
 * Wraps an inflated mnemonic-word input layout and exposes its input field, index label and error
 * label through small setters instead of raw child views. Every member finds its child by id
 * through findCachedView, which keeps each lookup result in cachedViews so later calls skip
 * findViewById. The layout is inflated in the constructor, so all accessors work right after
 * construction. setError drives the error label's visibility, its text and the input's error state
 * from one string.
 */
package com.garvetor.dmarketwallet.ui.view

import android.content.Context
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.ViewIds
import com.garvetor.dmarketwallet.util.showErrorText
import com.garvetor.dmarketwallet.util.emptyString
import java.util.HashMap

/**
 * Special field for input mnemonic word.
 */
class MnemonicWordEditView(context: Context) : ConstraintLayout(context) {
    private var cachedViews = HashMap<Int, View?>()
    /**
     * Reads the input's current text on each access; nothing is stored here.
     */
    val word: String
        get() = (findCachedView(ViewIds.viewPinInput) as ErrorStateEditText).text.toString()
    /**
     * Reports the input's laid-out height, which is 0 until a layout pass has run.
     */
    val wordHeight: Int
        get() = (findCachedView(ViewIds.viewPinInput) as ErrorStateEditText).height

    init {
        init()
    }

    private fun init() {
        // Passing true as attachToRoot adds the inflated children directly to this view, which is
        // the tree findCachedView searches.
        LayoutInflater.from(context).inflate(R.layout.view_mnemonic_word_edit, this, true)
        resources.showErrorText(findCachedView(ViewIds.textError) as AppCompatTextView)
    }

    fun findCachedView(id: Int): View? {
        // A cached entry is returned only if it is non-null, so an id whose lookup found nothing
        // is searched again on the next call.
        return cachedViews[id] ?: findViewById<View>(id).also { cachedViews[id] = it }
    }

    fun addTextWatcher(watcher: TextWatcher) {
        (findCachedView(ViewIds.viewPinInput) as ErrorStateEditText).addTextChangedListener(watcher)
    }

    fun disableInput() {
        (findCachedView(ViewIds.viewPinInput) as ErrorStateEditText).isEnabled = false
    }

    fun enableInput() {
        (findCachedView(ViewIds.viewPinInput) as ErrorStateEditText).isEnabled = true
    }

    fun setError(error: String?) {
        // Null, empty or whitespace-only text such as "  " counts as no error. The label becomes
        // INVISIBLE, so it keeps its space in the layout, and the input leaves its error state.
        val showError = !error.isNullOrBlank()
        (findCachedView(ViewIds.textError) as AppCompatTextView).visibility = if (showError) VISIBLE else INVISIBLE
        (findCachedView(ViewIds.textError) as AppCompatTextView).text = error
        (findCachedView(ViewIds.viewPinInput) as ErrorStateEditText).setErrorState(showError)
    }

    fun setFocusListener(listener: OnFocusChangeListener?) {
        (findCachedView(ViewIds.viewPinInput) as ErrorStateEditText).onFocusChangeListener = listener
    }

    fun setHint(hint: String?) {
        (findCachedView(ViewIds.viewPinInput) as ErrorStateEditText).hint = hint
    }

    fun setImeOptions(options: Int) {
        (findCachedView(ViewIds.viewPinInput) as ErrorStateEditText).imeOptions = options
    }

    fun setIndex(index: String?) {
        (findCachedView(ViewIds.viewIndex) as AppCompatTextView).text = index
    }

    fun setOnEditorActionListener(listener: (v: View?, actionId: Int, event: KeyEvent?) -> Boolean) {
        (findCachedView(ViewIds.viewPinInput) as ErrorStateEditText).setOnEditorActionListener(
                EditorActionListenerAdapter(listener)
        )
    }

    /**
     * A null word is replaced with String.emptyString() before it reaches setText, and EDITABLE
     * keeps the text buffer editable.
     */
    fun setWord(word: String?) {
        (findCachedView(ViewIds.viewPinInput) as ErrorStateEditText).setText(
                word ?: String.emptyString(),
                TextView.BufferType.EDITABLE
        )
    }

    fun requestWordFocus() {
        (findCachedView(ViewIds.viewPinInput) as ErrorStateEditText).requestFocus()
    }

    /**
     * Forwards each editor action to the lambda, whose Boolean result tells the TextView whether
     * the action was consumed.
     */
    private class EditorActionListenerAdapter(
            private val function: (v: View?, actionId: Int, event: KeyEvent?) -> Boolean
    ) : TextView.OnEditorActionListener {
        override fun onEditorAction(
                v: TextView, actionId: Int, event: KeyEvent?
        ): Boolean =
                function(v, actionId, event)
    }
}
