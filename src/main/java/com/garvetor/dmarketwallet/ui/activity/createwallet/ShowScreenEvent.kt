/*
 * An event asking the activity to show the fragment for the given step.
 */
package com.garvetor.dmarketwallet.ui.activity.createwallet

class ShowScreenEvent(val screen: CreateWalletStep) : CreateWalletEvent()
