/*
 * Setup event carrying a request id, forced flag and bundle for an update prompt.
 */
package com.garvetor.dmarketwallet.ui.activity.setup

import android.os.Bundle

class UpdatePromptEvent(
    val requestId: Int,
    val forced: Boolean,
    val data: Bundle
) : SetupEvent()
