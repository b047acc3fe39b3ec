/*
 * Event posted once the entered password yields a token, carrying the view id.
 */
package com.garvetor.dmarketwallet.currentpassword

class CurrentPasswordVerified(val viewId: String) : CurrentPasswordEvent()
