/*
 * Checked exception that declares no fields, message or constructors of its own.
 */
package com.garvetor.dmarketwallet.domain.asset.keys;

public final class KeysException extends Exception {
}
