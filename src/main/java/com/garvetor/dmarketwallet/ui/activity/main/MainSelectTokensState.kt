package com.garvetor.dmarketwallet.ui.activity.main

/**
 * Posted by [MainPresenter] right after the select-tokens screen, when that screen was opened to
 * tell the user about it.
 */
object MainSelectTokensState : MainEvent()
