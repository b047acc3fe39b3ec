/*
 * Event posted when Next is clicked, carrying the step's view id.
 */
package com.garvetor.dmarketwallet.currentpassword

class CurrentPasswordNextStep(val viewId: String) : CurrentPasswordEvent()
