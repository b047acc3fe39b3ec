package com.garvetor.dmarketwallet.fingerprint

sealed class FailureException(message: String? = null) : Exception(message)
