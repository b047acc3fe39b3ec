package com.garvetor.dmarketwallet.ui.activity.main

import android.os.Bundle

/**
 * Emitted by [MainPresenter].
 *
 * @property screen enum type
 * @property bundle contains arguments for initializing the desired screen
 * @property selected selection flag of the screen
 * @property parentScreen screen that the desired screen belongs to, if any
 */
class MainScreen2(
    val screen: MainScreen,
    val bundle: Bundle? = null,
    val selected: Boolean = true,
    val parentScreen: MainScreen? = null,
) : MainEvent()
