/*
 * Lets subclasses start a scanner that reads only QR codes and receive the decoded text.
 * requestScan starts the scanner at once if camera permission is already granted. Otherwise it
 * asks for the permission, and onRequestPermissionsResult starts the scanner when the grant
 * arrives. The scanner's reply comes back through onActivityResult, which hands the contents to
 * the subclass's onScanResult.
 */
package com.garvetor.dmarketwallet.g.d.qrscan

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.garvetor.dmarketwallet.ui.activity.capture.CaptureActivity
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.base.ViewEvent
import com.garvetor.dmarketwallet.base.ViewResult
import com.garvetor.dmarketwallet.base.ViewState
import com.garvetor.dmarketwallet.util.emptyString
import com.google.zxing.integration.android.IntentIntegrator

/**
 * Base class for fragments that need to scan QR-code
 */
internal abstract class BaseScanFragment<VM: BaseViewModel<VS, VE>, VS : ViewState, VE : ViewEvent, VR : ViewResult> :
    BaseFragment2<VM, VS, VE, VR>() {

    /**
     * Starts the QR-code scanner, asking for the camera permission first if it is not granted
     */
    protected fun requestScan() {
        // Does nothing when the fragment has no context, so a call made while detached neither
        // asks for permission nor scans.
        context?.let {
            if (ContextCompat.checkSelfPermission(it, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(cameraPermissions, CAMERA_REQUEST_CODE)
            } else {
                startScanner()
            }
        }
    }

    private fun startScanner() {
        // Built for this fragment so the result returns to this fragment's onActivityResult, using
        // the app's capture screen with a locked orientation, no beep and an empty prompt.
        val integrator = IntentIntegrator.forSupportFragment(this)
        integrator.setCaptureActivity(CaptureActivity::class.java)
        integrator.setOrientationLocked(true)
        integrator.setBeepEnabled(false)
        integrator.setPrompt(String.emptyString)
        integrator.setDesiredBarcodeFormats("QR_CODE")
        integrator.initiateScan()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // request code under which the scanner delivers its result
        if (requestCode == 49374) {
            val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
            // A null parse result skips onScanResult entirely, while the contents passed on may
            // themselves be null.
            scanResult?.let { onScanResult(it.contents) }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == CAMERA_REQUEST_CODE) {
            // Only the first entry is checked because only the camera permission is requested; a
            // denial or an empty result array leaves the scanner unstarted without feedback.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScanner()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    protected abstract fun onScanResult(result: String?)

    companion object {
        private const val CAMERA_REQUEST_CODE = 1000
        private val cameraPermissions = arrayOf(Manifest.permission.CAMERA)
    }
}
