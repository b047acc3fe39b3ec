package com.garvetor.dmarketwallet.sendcurrency

import android.view.MotionEvent
import android.view.View

// Consumes move events; all other touch events pass through.
internal object MoveTouchListener : View.OnTouchListener {

    /**
     * Returning true marks only ACTION_MOVE as handled.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return event.actionMasked == MotionEvent.ACTION_MOVE
    }
}
