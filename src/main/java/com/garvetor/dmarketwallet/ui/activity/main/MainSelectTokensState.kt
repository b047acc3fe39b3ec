package com.garvetor.dmarketwallet.ui.activity.main

/**
 * Posted right after the token selection screen is shown, when the user is also to be told about
 * it.
 */
object MainSelectTokensState : MainEvent()
