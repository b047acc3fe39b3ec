/*
 * Supplies the action bar's third image view lazily as a no-argument function, looking it up
 * through ActionBarView on each call and casting it to AppCompatImageView.
 */
package com.garvetor.dmarketwallet.ui.view

import androidx.appcompat.widget.AppCompatImageView
import com.garvetor.dmarketwallet.ViewIds
import kotlin.jvm.internal.Lambda

internal class ActionBarThirdImageViewProvider(private val actionBarView: ActionBarView) : Lambda<AppCompatImageView>(0), Function0<AppCompatImageView> {

    override fun invoke(): AppCompatImageView {
        // The cast throws if the looked-up view is missing or of another type.
        return actionBarView.findCachedView(ViewIds.thirdImageView) as AppCompatImageView
    }
}
