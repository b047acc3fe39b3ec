package com.garvetor.dmarketwallet.ui.activity.main

/**
 * Emitted by [MainPresenter].
 *
 * @property url Desired URL to open
 */
class OpenUrlScreen(val url: String) : MainEvent()
