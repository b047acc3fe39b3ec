/*
 * Extends the barcode scanner's capture screen with a back button that is added to the scanner
 * view's parent layout and closes the screen through the normal back handling.
 */
package com.garvetor.dmarketwallet.ui.activity.capture

import android.view.View
import android.view.ViewGroup
import com.garvetor.dmarketwallet.R
import com.journeyapps.barcodescanner.DecoratedBarcodeView

class CaptureActivity : com.journeyapps.barcodescanner.CaptureActivity() {

    override fun initializeContent(): DecoratedBarcodeView {
        val view: DecoratedBarcodeView = super.initializeContent()

        (view.parent as? ViewGroup)?.let {

            val backButton: View = layoutInflater.inflate(R.layout.view_capture_back_button, it, false)
            val backSize: Int = resources.getDimensionPixelSize(R.dimen.capture_back_size)
            val params: ViewGroup.LayoutParams = ViewGroup.LayoutParams(backSize, backSize)

            it.addView(backButton, params)

            backButton.setOnClickListener { onBackPressed() }

        }

        return view
    }

}
