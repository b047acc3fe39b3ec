/*
 * Declares an empty abstract base type with no members, for subclasses to extend.
 */
package com.garvetor.dmarketwallet.fingerprint

abstract class Outcome
