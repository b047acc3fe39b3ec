/*
 * A single-method contract that turns a string into an int.
 */
package com.garvetor.dmarketwallet.hashing;

public interface Hasher {

    int hash(String input);

}
