package com.garvetor.dmarketwallet.ui.activity.main

import android.os.Bundle

/**
 * Emitted by [MainPresenter] to show a modal screen, with arguments if needed.
 *
 * @property modalScreen enum type
 * @property bundle contains arguments for initializing the desired modal screen
 */
class ModalScreen(val modalScreen: WalletFlowStep, val bundle: Bundle? = null): MainEvent()
