/*
 * Supplies the action bar's frame layout as a no-argument function, looking it up through
 * ActionBarView each time it is invoked.
 */
package com.garvetor.dmarketwallet.ui.view

import android.widget.FrameLayout
import com.garvetor.dmarketwallet.ViewIds
import kotlin.jvm.internal.Lambda

internal class ActionBarFrameLayoutProvider(private val actionBarView: ActionBarView) : Lambda<FrameLayout>(0), Function0<FrameLayout> {

    override fun invoke(): FrameLayout {
        // The cast throws if the looked-up view is missing or is not a FrameLayout.
        return actionBarView.findCachedView(ViewIds.frameLayout) as FrameLayout
    }
}
