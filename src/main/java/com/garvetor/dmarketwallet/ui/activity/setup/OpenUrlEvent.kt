/*
 * Setup event carrying a URL that SetupActivity opens with startBrowserActivity.
 */
package com.garvetor.dmarketwallet.ui.activity.setup

class OpenUrlEvent(
    val url: String,
) : SetupEvent()
