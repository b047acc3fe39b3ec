/*
 * A synchronous contract to store and read back one string, plus an enabled check.
 */
package com.garvetor.dmarketwallet.storage;

public interface KeyStorage {

    boolean isEnabled();

    void save(String value);

    String get();

}
