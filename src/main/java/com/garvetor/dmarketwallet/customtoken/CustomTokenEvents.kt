package com.garvetor.dmarketwallet.customtoken

/** A token was changed or removed: the parent goes back to the token list. */
object ResetEvent : CustomTokenEvent()

/** The scan button: the QR scanner starts, after the camera permission if needed. */
object RequestScanEvent : CustomTokenEvent()

object HideKeyboardEvent : CustomTokenEvent()

/** The action bar's back button. */
object BackPressEvent : CustomTokenEvent()

/** A new token was added: the screen closes. */
object CloseEvent : CustomTokenEvent()

/** Saving or removing failed for a reason other than a taken contract or symbol. */
object ShowErrorDialogEvent : CustomTokenEvent()
