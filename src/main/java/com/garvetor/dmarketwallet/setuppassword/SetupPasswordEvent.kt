/*
 * Closed set of events the password-setup screen can emit to its fragment.
 */
package com.garvetor.dmarketwallet.setuppassword

import com.garvetor.dmarketwallet.base.ViewEvent

sealed class SetupPasswordEvent() : ViewEvent() {

}
