package com.garvetor.dmarketwallet.di.device

import android.content.Context
import android.os.Build
import android.os.VibrationEffect

/**
 * Vibrator backed by the system vibrator service. Without a vibrator (or without the service)
 * calls do nothing.
 */
class AndroidVibrator(context: Context) : Vibrator {

    private val vibrator = context.applicationContext
        .getSystemService(Context.VIBRATOR_SERVICE) as? android.os.Vibrator

    @Suppress("DEPRECATION")
    override fun vibrateOneShot(milliseconds: Long, amplitude: Int?) {
        val systemVibrator = vibrator?.takeIf { it.hasVibrator() } ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            systemVibrator.vibrate(
                VibrationEffect.createOneShot(milliseconds, amplitude ?: VibrationEffect.DEFAULT_AMPLITUDE)
            )
        } else {
            systemVibrator.vibrate(milliseconds)
        }
    }
}
