/*
 * Event telling the screen the password was accepted, carrying the view id.
 */
package com.garvetor.dmarketwallet.setuppassword

class SubmitEvent(val viewId: String) : SetupPasswordEvent()
