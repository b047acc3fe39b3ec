package com.garvetor.dmarketwallet.fingerprint

sealed class Outcome
