/*
 * Applies the app's background and spinner colors to SwipeRefreshLayout's refresh indicator at
 * construction, leaving all other refresh behaviour to the superclass.
 */
package com.garvetor.dmarketwallet.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garvetor.dmarketwallet.R

class RefreshLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {

    init {
        setProgressBackgroundColorSchemeResource(R.color.swipe_refresh_background)
        setColorSchemeResources(R.color.swipe_refresh_progress)
    }
}
