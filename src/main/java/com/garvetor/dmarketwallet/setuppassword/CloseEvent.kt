/*
 * Event telling the password screen to close, carrying the view id.
 */
package com.garvetor.dmarketwallet.setuppassword

class CloseEvent(val viewId: String) : SetupPasswordEvent()
