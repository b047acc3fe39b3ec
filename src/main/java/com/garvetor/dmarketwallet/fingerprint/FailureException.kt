package com.garvetor.dmarketwallet.fingerprint

/**
 * Abstract base exception whose message is optional and defaults to null.
 */
abstract class FailureException(message: String? = null) : Exception(message)
