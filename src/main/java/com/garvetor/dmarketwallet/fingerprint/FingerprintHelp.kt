/*
 * Wraps a help message from the fingerprint sensor as an Outcome value.
 */
package com.garvetor.dmarketwallet.fingerprint

class FingerprintHelp(val message: String) : Outcome()
