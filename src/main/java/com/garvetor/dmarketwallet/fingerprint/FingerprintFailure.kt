/*
 * Declares the failure type reported when a fingerprint scan ends with an error.
 */
package com.garvetor.dmarketwallet.fingerprint

class FingerprintFailure(message: String) : FailureException(message)
