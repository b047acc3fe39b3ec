/*
 * Checked exception with no fields or constructors beyond the default one.
 */
package com.garvetor.dmarketwallet.password;

public final class WalletException extends Exception {
}
