/*
 * Setup event that tells the view which setup step to show, with optional bundle arguments.
 */
package com.garvetor.dmarketwallet.ui.activity.setup

import android.os.Bundle

class ScreenNavigation(
    val screen: SetupStep,
    val bundle: Bundle? = null
) : SetupEvent()
