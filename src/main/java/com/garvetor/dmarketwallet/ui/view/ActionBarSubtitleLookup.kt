/*
 * Each call returns the ActionBarView's subtitle text view, looked up through the view's cache and
 * cast to AppCompatTextView.
 */
package com.garvetor.dmarketwallet.ui.view

import androidx.appcompat.widget.AppCompatTextView
import com.garvetor.dmarketwallet.ViewIds

private class ActionBarSubtitleLookup(
        private val view: ActionBarView
) : (() -> AppCompatTextView) {
    override fun invoke(): AppCompatTextView =
            view.findCachedView(ViewIds.subtitleTextView) as AppCompatTextView
}
