/*
 * A MainEvent carrying an Int destination, a back-stack flag and a Bundle of data.
 */
package com.garvetor.dmarketwallet.ui.activity.main

import android.os.Bundle

class NavigationEvent(val destination: Int, val isAddToBackStack: Boolean, val data: Bundle) : MainEvent()
