/*
 * When invoked, puts the button's saved text back, clears the saved copy and makes the button
 * clickable again.
 */
package com.garvetor.dmarketwallet.ui.view

/**
 * Reset button text and click permission.
 */
private class StickingButtonResetAction(
        private val button: StickingButton
) : () -> Unit {
    override fun invoke() {
        button.text = button.savedText
        button.savedText = null
        button.isClickable = true
    }
}
